// Stand-in for the AdMob SDK's MobileAds: a(Context, appId) only keeps the app id; nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static String appId = null;

    private MobileAds() {
    }

    public static void a(Context context, String applicationId) {
        appId = applicationId;
    }
}
