package com.xinlan.imageeditlibrary.editimage.fragment;

/**
 * Told when "Add Picture" or a sticker is chosen.
 */
public interface StickerSelectionListener {
    void onAddPictureClicked();

    /**
     * Gets the asset path of the sticker that was chosen.
     */
    void onStickerSelected(String assetPath);
}
