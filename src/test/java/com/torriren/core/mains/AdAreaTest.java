package com.torriren.core.mains;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.SeltaNix.BaseMul.Activity.ExitActivity;
import com.SeltaNix.FbMul.proto.FbAdCache;
import com.SeltaNix.Shell.Core.CoreHelper;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.AdView;
import com.uil.cls.edit.R;
import com.uil.cls.edit.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statics such as resumeAdReady, the ad interval and the default Facebook id carry from one test
 * to the next. Each test therefore sets or restores what it relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAreaTest {

    // after the main looper idles, the area shows one ad that is, or directly holds, a view of that kind
    private static boolean shows(ViewGroup area, Class<?> kind) {
        shadowOf(Looper.getMainLooper()).idle();
        View ad = area.getChildAt(0);
        boolean found = kind.isInstance(ad);
        // Looks one level down, so a view of that kind wrapped in a container still counts.
        for (int i = 0; ad instanceof ViewGroup && i < ((ViewGroup) ad).getChildCount(); i++) {
            found |= kind.isInstance(((ViewGroup) ad).getChildAt(i));
        }
        // Exactly one child is required, so an old ad left beside the new one fails the check.
        return area.isShown() && area.getChildCount() == 1 && found;
    }

    // runs step with no Facebook id for positions without one of their own (no manifest default)
    private static void withoutFacebookId(Runnable step) {
        String id = FbAdCache.getInstance().getAdId(1); // position 1 has none: the default
        Application app = TestApp.get();
        // Removing the manifest entry and then rereading it leaves no default id for the step.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("GL_FB_DEFAULT_ADID");
        FbAdCache.getInstance().readDefaultAdId();
        try {
            step.run();
        } finally {
            // finally restores the old default even when an assertion fails, so later tests still
            // get a native ad.
            FbAdCache.setDefaultAdId(id);
        }
    }

    @Test
    public void homeAdAreaShowsNativeAdElseAdMobBanner() {
        ThisActivity.resumeAdReady = true; // static: a previous test's home screen cleared it
        ActivityController<ThisActivity> home = Robolectric.buildActivity(ThisActivity.class).setup();
        ViewGroup area = home.get().findViewById(R.id.adMainView);
        assertTrue(shows(area, AdChoicesView.class));
        withoutFacebookId(() -> {
            ThisActivity.resumeAdReady = true;
            // Pause and resume reload the area. With no Facebook id, the AdMob banner takes its
            // place.
            home.pause().resume();
            assertTrue(shows(area, AdView.class));
        });
    }

    @Test
    public void storeAdStripShowsNativeAdElseAdMobBannerAndGoesOnPause() {
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class).setup();
        ViewGroup strip = store.get().findViewById(R.id.storeadMainView);
        assertTrue(shows(strip, AdChoicesView.class));
        store.pause();
        // Pausing both hides the strip and removes its ad.
        assertFalse(strip.isShown() || strip.getChildCount() > 0);
        withoutFacebookId(() -> {
            store.resume();
            assertTrue(shows(strip, AdView.class));
        });
    }

    @Test
    public void secondBackPressOpensExitScreenUntilExitAdCloses() {
        Application app = TestApp.get();
        CoreHelper.setAdInterval(0); // else the home screen's own start commands hold the exit ad back
        ThisActivity home = Robolectric.buildActivity(ThisActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only arms the exit. The second one finishes the screen.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        Intent exit = null; // run tasks until the command starts ExitActivity (the home intent has no component)
        // The loop is capped at nine tasks. If the command is not found by then, exit stays null
        // or has no component, and the assertion below fails.
        for (int i = 0; i < 9 && (exit == null || exit.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            exit = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).create().get();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // the exit ad loads, shows and closes
        // The exit screen finishes only after its ad has closed.
        assertTrue(screen.isFinishing());
    }
}
