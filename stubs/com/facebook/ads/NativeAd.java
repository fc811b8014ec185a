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

public class NativeAd implements a_2 {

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
    private d listener = null;
    private boolean loaded = false;
    private View registeredView = null;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a(d adListener) {
        this.listener = adListener;
    }

    /** Reports a(ad) (loaded) after a post to the main looper, or a(ad, error) when the id is empty. */
    public void a(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = placementId != null && !placementId.isEmpty();
            loaded = valid;
            d l = listener;
            if (l == null) {
                return;
            }
            if (valid) {
                l.a(this);
            } else {
                l.a(this, new c(c.NO_FILL, "No fill: empty placement id"));
            }
        });
    }

    /** True once a load has succeeded. */
    public boolean d() {
        return loaded;
    }

    /** The icon, or null before a load has succeeded. */
    public Image e() {
        return loaded ? new Image(ICON_COLOR) : null;
    }

    /** The title, or null before a load has succeeded. */
    public String g() {
        return loaded ? "Ad " + placementId : null;
    }

    /** The body text, or null before a load has succeeded. */
    public String h() {
        return loaded ? "Sponsored (" + placementId + ")" : null;
    }

    /** The call-to-action text, or null before a load has succeeded. */
    public String i() {
        return loaded ? "Open" : null;
    }

    /** Prepares the ad for display; there is nothing to prepare here. */
    public void t() {
    }

    /** Unregisters the views kept by a(View, List) / registerViewForInteraction. */
    public void c() {
        registeredView = null;
        clickableViews.clear();
    }

    /** Keeps the view and its clickable parts (null entries allowed); nothing is clicked through. */
    public void a(View view, List<View> views) {
        registeredView = view;
        clickableViews.clear();
        if (views != null) {
            clickableViews.addAll(views);
        }
    }

    public void registerViewForInteraction(View view, List<View> views) {
        a(view, views);
    }

    /** Fills the ImageView with the icon's plain colour (grey when there is no icon). */
    public static void a(Image image, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(image != null ? image.color : NO_ICON_COLOR));
        }
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        a(image, imageView);
    }
}
