// Stand-in for the AdMob SDK's AdSize: a width and height in dp (-1 fills the width, -2 wraps).
package com.google.android.gms.ads;

public final class AdSize {

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
