package com.torriren.core.mains;

import android.content.Context;

/**
 * Maps lengths of the 1080-px-wide design onto this screen.
 */
public class ScreenUtil {

    public static float ratio = 1.0f;

    public static void init(Context context) {
        // Call before scale, otherwise ratio stays 1. For example, a 720-px-wide screen gives
        // 0.667, so scale(300) is 200.
        ratio = context.getResources().getDisplayMetrics().widthPixels / 1080.0f;
    }

    /**
     * -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) are layout flags and stay as they are.
     */
    public static int scale(int length) {
        if (length == -1 || length == -2) {
            return length;
        }
        return Math.round(length * ratio);
    }
}
