// Stand-in for Audience Network's NativeAd: loads nothing; its texts and icon colour come from its placement id.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    /** The ad's icon: only a colour, drawn as a plain block. */
    public static final class Image {

        private final int color;

        private Image(int color) {
            this.color = color;
        }
    }

    private static final int ICON_COLOR = Color.rgb(0x42, 0x86, 0xF4);
    private static final int NO_ICON_COLOR = Color.LTGRAY;

    private final Context context;
    private final String placementId;
    private AdListener listener = null;
    private boolean loaded = false;
    private View registeredView = null;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    /** Reports onAdLoaded after a post to the main looper, or onError when the id is empty. */
    public void loadAd(MediaCacheFlag flag) {
        // The cache flag is ignored and nothing is fetched, while the real SDK requests the ad and
        // caches its media as the flag asks.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = placementId != null && !placementId.isEmpty();
            loaded = valid;
            AdListener l = listener;
            if (l == null) {
                return;
            }
            if (valid) {
                l.onAdLoaded(this);
            } else {
                l.onError(this, new AdError(AdError.NO_FILL, "No fill: empty placement id"));
            }
        });
    }

    /** True once a load has succeeded. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** The icon, or null before a load has succeeded. */
    public Image getAdIcon() {
        return loaded ? new Image(ICON_COLOR) : null;
    }

    /** The title, or null before a load has succeeded. */
    public String getAdTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    /** The body text, or null before a load has succeeded. */
    public String getAdBody() {
        return loaded ? "Sponsored (" + placementId + ")" : null;
    }

    /** The call-to-action text, or null before a load has succeeded. */
    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /** Prepares the ad for display; there is nothing to prepare here. */
    public void t() {
    }

    /** Unregisters the views kept by registerViewForInteraction. */
    public void unregisterView() {
        registeredView = null;
        clickableViews.clear();
    }

    /** Keeps the view and its clickable parts (null entries allowed); nothing is clicked through. */
    public void registerViewForInteraction(View view, List<View> views) {
        registeredView = view;
        clickableViews.clear();
        if (views != null) {
            clickableViews.addAll(views);
        }
    }

    /** Fills the ImageView with the icon's plain colour (grey when there is no icon). */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(image != null ? image.color : NO_ICON_COLOR));
        }
    }
}
