// Stand-in for the AdMob SDK's InterstitialAd: loads nothing; "showing" reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId = null;
    private AdListener adListener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdLoaded after a post to the main looper, or a failure when the id is empty. */
    public void loadAd(AdRequest adRequest) {
        // A missing id only reports a failure here, while the AdMob SDK throws
        // IllegalStateException when no ad unit id was set.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = adUnitId != null && !adUnitId.isEmpty();
            loaded = valid;
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_ID);
            }
        });
    }

    /** True once a load has succeeded and the ad has not been shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing can be shown, so a loaded ad reports onAdOpened and then, after a post to the main
     * looper, onAdClosed. An ad is shown at most once per load.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        listener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(listener::onAdClosed);
    }
}
