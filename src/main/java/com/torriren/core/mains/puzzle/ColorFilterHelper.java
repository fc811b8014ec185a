package com.torriren.core.mains.puzzle;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ColorFilterHelper {
    /**
     * Filters the view's image through a 4x5 colour matrix given row by row.
     */
    public static void applyColorMatrix(ImageView imageView, float[] matrix) {
        // ColorMatrix takes 20 values. Each row gives R, G, B and A as weighted sums of the input
        // channels plus an offset.
        imageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
    }
}
