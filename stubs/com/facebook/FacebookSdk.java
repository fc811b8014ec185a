// Stand-in for the Facebook SDK's FacebookSdk: setApplicationId(appId) only keeps the app id.
package com.facebook;

public final class FacebookSdk {

    private static String appId = null;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        appId = applicationId;
    }
}
