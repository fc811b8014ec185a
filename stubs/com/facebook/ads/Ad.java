// Stand-in for Audience Network's Ad, which NativeAd and InterstitialAd implement.
package com.facebook.ads;

public interface Ad {
}
