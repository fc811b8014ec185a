// Stand-in for Audience Network's interstitial ad e: loads nothing; "showing" reports displayed then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e implements a_2 {

    private final Context context;
    private final String placementId;
    private g listener = null;
    private boolean loaded = false;
    private boolean destroyed = false;

    public e(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a(g adListener) {
        this.listener = adListener;
    }

    /** Reports a(ad) (loaded) after a post to the main looper, or a(ad, error) when the id is empty. */
    public void a() {
        destroyed = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            boolean valid = placementId != null && !placementId.isEmpty();
            loaded = valid;
            g l = listener;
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

    /** Destroys the ad: it is no longer loaded and reports nothing more. */
    public void b() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /**
     * Nothing can be shown, so a loaded ad reports d(ad) (displayed) and then, after a post to the
     * main looper, b(ad) (dismissed). Returns false when there was nothing loaded to show.
     */
    public boolean c() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        final g l = listener;
        if (l != null) {
            l.d(this);
            new Handler(Looper.getMainLooper()).post(() -> l.b(this));
        }
        return true;
    }
}
