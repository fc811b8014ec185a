// Stand-in for the AdMob SDK's AdListener: callbacks an ad reports to; each does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * a() closed, onAdFailedToLoad(code) load failed, b() left the app, c() opened, d() loaded.
 */
public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
