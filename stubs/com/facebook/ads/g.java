// Stand-in for Audience Network's interstitial listener g; b() is the dismissal, as FbAdCache treats it.
package com.facebook.ads;

public interface g {

    /** The interstitial loaded. */
    void a(a_2 ad);

    /** The interstitial failed to load. */
    void a(a_2 ad, c error);

    /** The interstitial was dismissed. */
    void b(a_2 ad);

    /** The interstitial was clicked. */
    void c(a_2 ad);

    /** The interstitial was displayed. */
    void d(a_2 ad);

    /** The interstitial logged an impression. */
    void e(a_2 ad);
}
