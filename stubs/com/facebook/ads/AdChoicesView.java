// Stand-in for Audience Network's AdChoicesView: a small plain marker square; opens nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdChoicesView extends View {

    private static final int SIZE_DP = 16;

    private final NativeAd nativeAd;

    /**
     * expandable is ignored, so this view never expands.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
        setBackgroundColor(Color.rgb(0x00, 0x7A, 0xCC));
        int size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }
}
