package com.xinlan.imageeditlibrary.editimage.fragment;

import android.app.Activity;

/**
 * The editor that shows the sticker categories and takes the chosen sticker.
 */
public interface StickerHost {
    Activity getActivity();

    /**
     * Takes the asset path of the sticker the user chose.
     */
    void addSticker(String assetPath);

    void showStickerCategory(String folder);
}
