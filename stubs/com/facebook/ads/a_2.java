// Stand-in for Audience Network's common ad type a_2, which NativeAd and the interstitial e implement.
package com.facebook.ads;

public interface a_2 {
}
