// Stand-in for the AdMob SDK's holder of ready-made ad sizes; e is the standard 320x50 banner.
package com.google.android.gms.ads;

public final class d {

    public static final AdSize e = new AdSize(320, 50);

    private d() {
    }
}
