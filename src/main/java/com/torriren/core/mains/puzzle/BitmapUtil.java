/*
 * Releases a bitmap's pixel memory, but only when the bitmap exists and has not already been
 * recycled.
 */
package com.torriren.core.mains.puzzle;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static void recycle(Bitmap b) {
        if (b != null && b != null && !b.isRecycled()) {
            b.recycle();
        }
    }
}
