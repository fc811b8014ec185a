package com.uil.cls.edit;

import android.app.Application;

import com.SeltaNix.Ads.AdManager;
import com.SeltaNix.AdMobMul.proto.AdMobManager;
import com.SeltaNix.FbMul.proto.FbAdCache;
import com.SeltaNix.MopubMul.proto.MopubAdCache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * For tests: the ad managers are singletons keeping the first test's application in a static
 * "context" (activities started or meta-data read through it are lost later); get() re-points
 * them at the current test's application.
 */
public final class TestApp {

    public static Application get() {
        Application app = RuntimeEnvironment.getApplication();
        // Each class must declare a static field named context, or setStaticField throws. Call
        // get() before the test uses any of them.
        for (Class<?> c : new Class<?>[]{FbAdCache.class, AdMobManager.class, MopubAdCache.class, AdManager.class}) {
            ReflectionHelpers.setStaticField(c, "context", app);
        }
        return app;
    }
}
