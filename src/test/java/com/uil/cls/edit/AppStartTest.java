/*
 * Checks that the app starts correctly. The Robolectric application must be MyApplication and the
 * same object CoreHelper returns, and the package's launch intent must name ThisActivity. The home
 * screen built from that intent must show its layout, splicing and edit buttons.
 */
package com.uil.cls.edit;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.SeltaNix.Shell.Core.CoreHelper;
import com.torriren.core.mains.ThisActivity;
import com.torriren.core.mains.longview.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheHomeScreenWithItsButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, CoreHelper.getContext());

        // The package manager builds this from the manifest's launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ThisActivity.class.getName(), launch.getComponent().getClassName());
        ThisActivity home = Robolectric.buildActivity(ThisActivity.class, launch).setup().get();
        // Only visibility is checked here; ThisActivityTest covers the clicks.
        for (int id : new int[]{R.id.layout, R.id.splicing, R.id.edit}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }
}
