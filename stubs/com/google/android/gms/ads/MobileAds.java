// Stand-in for the AdMob SDK's MobileAds: initialize only keeps the app id; nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static String appId = null;

    private MobileAds() {
    }

    /** Nothing to start here. */
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
