// Stand-in for the AdMob SDK's AdView: a plain coloured view labelled "Ad"; loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final int DEFAULT_HEIGHT_DP = 50;

    private final TextView label;
    private String adUnitId = null;
    private AdListener adListener = null;
    private boolean loading = false;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x42, 0x86, 0xF4));
        label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(dp(DEFAULT_HEIGHT_DP));
        addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sizes the view from the AdSize: a positive value is in dp, -2 wraps, any other width fills
     * the parent and any other height wraps the label (50 dp high). A null size fills the width.
     */
    public void setAdSize(AdSize adSize) {
        int w = adSize != null ? adSize.width : -1;
        int h = adSize != null ? adSize.height : -2;
        int widthPx = w > 0 ? dp(w) : (w == -2 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        int heightPx = h > 0 ? dp(h) : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdLoaded after a post to the main looper, or a failure when the id is empty. */
    public void loadAd(AdRequest adRequest) {
        // The request and size are not checked here, and a missing id only reports a failure,
        // while the AdMob SDK throws IllegalStateException when the size or unit id is unset.
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_ID);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /** True only while a load is pending. */
    public boolean isLoading() {
        return loading;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
