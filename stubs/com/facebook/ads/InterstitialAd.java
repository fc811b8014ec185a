// Stand-in for Audience Network's InterstitialAd: loads nothing; "showing" reports displayed then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener = null;
    private boolean loaded = false;
    private boolean destroyed = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.listener = adListener;
    }

    /** Reports onAdLoaded after a post to the main looper, or onError when the id is empty. */
    public void loadAd() {
        destroyed = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            // Any non-empty id loads here at once, while the Audience Network SDK requests an ad
            // over the network and may get no fill.
            boolean valid = placementId != null && !placementId.isEmpty();
            loaded = valid;
            InterstitialAdListener l = listener;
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

    /** Destroys the ad: it is no longer loaded and reports nothing more. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /**
     * Nothing can be shown, so a loaded ad reports onInterstitialDisplayed and then, after a post to
     * the main looper, onInterstitialDismissed. Returns false when there was nothing loaded to show.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener l = listener;
        if (l != null) {
            l.onInterstitialDisplayed(this);
            new Handler(Looper.getMainLooper()).post(() -> l.onInterstitialDismissed(this));
        }
        return true;
    }
}
