/*
 * Robolectric tests of CoreHelper's ad commands, the receiver set up at app start, and push
 * notifications. Shadows replace the AdMob and Facebook interstitials, so each load or creation
 * only appends the network's name to the static asked string, and noFill decides whether AdMob
 * then reports failure. Intents go through CoreHelper.sendAdIntent and the main looper is idled,
 * so work the receiver posts has run before any assertion. The static fields and CoreHelper's
 * interval and notification switch are shared between tests, so the ad test sets asked and noFill
 * itself before it sends anything.
 */
package com.SeltaNix.Shell.Core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.SeltaNix.AdMobMul.proto.AdMobManager;
import com.SeltaNix.FbMul.proto.FbAdCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torriren.core.mains.ThisActivity;
import com.uil.cls.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CoreHelperTest.AdMobAd.class, CoreHelperTest.FbAd.class})
public class CoreHelperTest {

    /** Networks asked for an interstitial. AdMob fails with noFill; Facebook gets no id, so fails. */
    static String asked = "";
    // When true, every AdMob load fails at once with code 3 through the ad's own listener. When
    // false, the load only records the ask and no callback follows.
    static boolean noFill;

    @Implements(InterstitialAd.class)
    public static class AdMobAd {
        @RealObject InterstitialAd ad;

        @Implementation
        protected void loadAd(AdRequest request) {
            asked += "AdMob ";
            // Reads the private adListener field by reflection, so the failure reaches whatever
            // listener the code under test set on the real ad.
            if (noFill) ReflectionHelpers.<AdListener>getField(ad, "adListener").onAdFailedToLoad(3);
        }
    }

    @Implements(com.facebook.ads.InterstitialAd.class)
    public static class FbAd {
        @Implementation
        protected void __constructor__(Context context, String placementId) {
            asked += "Facebook ";
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        CoreHelper.sendAdIntent(app, intent);
        // Runs the tasks the delivery posted to the main looper before the caller checks their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void command(String id, String tp) {
        send(new Intent("GlAd.appin.showAd").putExtra("id", id).putExtra("tp", tp).putExtra("ed", 0));
    }

    @Test
    public void appStartRecordsPlacementsAndRegistersReceiver() {
        assertTrue(FbAdCache.getInstance().hasSlot(2));
        assertTrue(AdMobManager.getInstance().hasAdConfig(2));
        assertEquals(16, CoreHelper.getConfigsByType(3).size());
        for (String action : new String[]{"GlAd.appin.showAd", "EmAd.appin.showAd"}) {
            assertTrue(shadowOf(app).getReceiversForIntent(new Intent(action)).get(0) instanceof CoreReceiver);
        }
    }

    @Test
    public void adCommandAsksItsNetworkThenOnceTheOtherOnFailureAndHoldsTheInterval() {
        noFill = false;
        asked = "";
        command("5", "2");
        command("5", "1"); // within setAdInterval(20): skipped
        assertEquals("AdMob ", asked);
        CoreHelper.setAdInterval(0);
        noFill = true;
        command("5", "1");
        command("6", "2");
        // Traced: tp "2" asks AdMob first, then the tp "1" command is skipped. With the interval
        // at 0, tp "1" asks Facebook, which fails, then AdMob once, which fails with no further
        // retry. Then tp "2" asks AdMob, then Facebook once.
        assertEquals("AdMob Facebook AdMob AdMob Facebook ", asked);
    }

    @Test
    public void pushIsNotifiedOpeningHomeUnlessDisabled() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        send(new Intent(CoreHelper.ACTION_PUSH).putExtra("msg", "New stickers"));
        // The first notification posted by the push; its small icon and the activity its tap opens
        // are checked.
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.pushicon, n.getSmallIcon().getResId());
        assertEquals(ThisActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        CoreHelper.setNotificationEnabled(false);
        send(new Intent(CoreHelper.ACTION_PUSH).putExtra("msg", "Sale"));
        // Once notifications are disabled, the second push adds none, so the count stays at one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
