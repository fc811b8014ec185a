/*
 * Robolectric tests of SysSetActivity: the swipe switch's stored value, choosing a language, and
 * the back arrow. The language test stores a locale in "Ed_Sys_set" and switches the app's
 * resources to German. It checks that the open home screen is recreated in German and that the
 * settings screen shows German when opened again. After each test the preferences are cleared and
 * the resources put back to US English, so other tests see English texts.
 */
package com.torriren.core.mains;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.uil.cls.edit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SysSetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SysSetActivity open() {
        return Robolectric.buildActivity(SysSetActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void backToEnglish() {
        // commit writes synchronously, so the cleared preferences hold before the next test
        // starts.
        app.getSharedPreferences("Ed_Sys_set", 0).edit().clear().commit();
        Resources res = app.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(Locale.US);
        // Applies the US locale to the app's shared resources, undoing the switch the language
        // choice made.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Test
    public void swipeSwitchIsKeptInOption10() {
        View swipe = open().findViewById(R.id.swipe_able);
        SharedPreferences options = app.getSharedPreferences("CoreOptions", 0);
        swipe.performClick();
        assertTrue(options.getBoolean("option10", false));
        swipe.performClick();
        // Each click flips option10 in "CoreOptions": the first sets it true, the second false.
        // The opposite defaults make a missing key fail both checks.
        assertFalse(options.getBoolean("option10", true));
    }

    @Test
    public void choosingDeutschStoresItAndTheScreenComesBackInGerman() {
        ThisActivity home = Robolectric.buildActivity(ThisActivity.class).setup().get();
        // The home screen is built first, in English, so its later recreation in German can be
        // detected.
        assertEquals("Layout", text(home, R.id.layout));
        SysSetActivity set = open();
        assertEquals("Settings", ((Toolbar) set.findViewById(R.id.sysactoolbar)).getTitle().toString());
        set.findViewById(R.id.set_lang).performClick();
        // Idles so the language dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Language", shadowOf(dialog).getTitle().toString());
        // Item 2 of the dialog is the Deutsch entry, as the stored "De" and the label below
        // confirm.
        shadowOf(dialog).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("De", app.getSharedPreferences("Ed_Sys_set", 0).getString("locale", ""));
        assertEquals("Deutsch", text(set, R.id.set_langtxt));
        // The home screen is recreated in German at once.
        assertNotSame(home, ThisActivity.instance);
        assertEquals("Anordnung", text(ThisActivity.instance, R.id.layout));

        // The rebuild after the choice is inflated before the locale is applied: the German
        // texts show when the screen is opened again.
        SysSetActivity again = open();
        assertEquals("Einstellungen", ((Toolbar) again.findViewById(R.id.sysactoolbar)).getTitle().toString());
        assertEquals("Wischen", text(again, R.id.swipe_able));
        assertEquals("Benachrichtigungen", text(again, R.id.noti_able));
        // The first child of the set_lang row holds its "Language" label.
        assertEquals("Sprache", ((TextView) ((ViewGroup) again.findViewById(R.id.set_lang)).getChildAt(0)).getText().toString());
        assertEquals("Deutsch", text(again, R.id.set_langtxt));
    }

    @Test
    public void backArrowClosesWithResultCanceled() {
        SysSetActivity set = open();
        ViewGroup toolbar = set.findViewById(R.id.sysactoolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton child of the toolbar; the toolbar's navigation arrow is such
            // a button.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(set.isFinishing());
        // Leaving by the arrow finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
    }
}
