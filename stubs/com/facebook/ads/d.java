// Stand-in for Audience Network's ad listener d (native ads): loaded, error, clicked, impression.
package com.facebook.ads;

public interface d {

    /** The ad loaded. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c error);

    /** The ad was clicked. */
    void b(a_2 ad);

    /** The ad logged an impression. */
    void c(a_2 ad);
}
