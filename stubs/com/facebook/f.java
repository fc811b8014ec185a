// Stand-in for the Facebook SDK's start-up class f: a(appId) only keeps the app id.
package com.facebook;

public final class f {

    private static String appId = null;

    private f() {
    }

    public static void a(String applicationId) {
        appId = applicationId;
    }
}
