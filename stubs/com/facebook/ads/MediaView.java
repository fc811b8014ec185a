// Stand-in for Audience Network's MediaView: a plain view showing a solid colour block.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MediaView extends View {

    private NativeAd nativeAd = null;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xB0, 0xC4, 0xDE));
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
