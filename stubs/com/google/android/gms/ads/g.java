// Stand-in for the AdMob SDK's start-up call g.a(Context): keeps the application context only.
package com.google.android.gms.ads;

import android.content.Context;

public final class g {

    private static Context appContext = null;

    private g() {
    }

    public static void a(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
