/*
 * Robolectric tests that press the home screen's buttons and check what ThisActivity launches,
 * broadcasts or shows. JUnit makes a new instance per test, so each test gets a freshly set-up
 * activity in the field home. Photo buttons go through pick(): it checks the picker request, runs
 * MultiImageSelectorActivity via run() on PNGs written by image(), and feeds the result back to
 * home. Plain buttons go through tap(), and the back-key test relies on wall-clock time.
 */
package com.torriren.core.mains;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torriren.core.mains.puzzle.PuzzleActivity;
import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static android.os.Environment.DIRECTORY_DCIM;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThisActivityTest {

    private final ThisActivity home = Robolectric.buildActivity(ThisActivity.class).setup().get();

    /** A small PNG in a public folder, modified at the given time. */
    private static String image(String dir, String name, long time) throws Exception {
        File file = new File(getExternalStoragePublicDirectory(dir), name);
        // The folder may not exist yet, and FileOutputStream cannot create folders, so mkdirs runs
        // first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after writing, because writing updates the time itself; the layout test gives a 2000
        // and b 1000, so a is the newer file.
        file.setLastModified(time);
        return file.getAbsolutePath();
    }

    /** Runs the picker screen, taps the tiles, then done if still open; returns its result. */
    private static Intent run(Intent intent, int... tiles) {
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        // Takes the first child of the content frame as the screen's root; the code expects the
        // grid as its first child and the confirm button as its second.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        for (int tile : tiles) {
            // Position and id both take the tile index; getChildAt counts only views the grid has
            // laid out, so the tapped tiles must be on screen.
            grid.performItemClick(grid.getChildAt(tile), tile, tile);
        }
        // A tap may already have finished the picker; the confirm button is clicked only when it
        // has not.
        if (!picker.isFinishing()) {
            root.getChildAt(1).performClick();
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    /** Taps the button, checks the picker request, picks for real, hands the result back. */
    private IntentForResult pick(int button, int requestCode, int mode, int count, int... tiles) {
        home.findViewById(button).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals(mode, started.intent.getIntExtra("select_count_mode", -1));
        assertEquals(count, started.intent.getIntExtra("max_select_count", -1));
        // receiveResult matches the request by the same started intent and calls home's
        // onActivityResult with the picker's result.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, run(started.intent, tiles));
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        // Runs work the click posted to the main looper, so any activity it launches is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void layoutSendsThePickedPathsToProcess() throws Exception {
        String a = image(DIRECTORY_DCIM, "a.png", 2000), b = image(DIRECTORY_DCIM, "b.png", 1000);
        // Request 474, mode 1, at most 9, tiles 2 then 1 tapped. The expected order b, a means
        // tile 2 holds the older b and tile 1 the newer a, and the paths keep tap order.
        Intent next = pick(R.id.layout, 474, 1, 9, 2, 1).intent;
        assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(b, a), next.getStringArrayListExtra("paths"));
    }

    @Test
    public void splicingSendsThePathsAndNumberZeroToPuzzle() throws Exception {
        String a = image(DIRECTORY_DCIM, "a.png", 0);
        Intent next = pick(R.id.splicing, 258, 1, 5, 1).intent;
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(a), next.getStringArrayListExtra("paths"));
        assertEquals(0, next.getIntExtra("number", -1));
    }

    @Test
    public void editOpensTheEditorForThePickedPhoto() throws Exception {
        String a = image(DIRECTORY_DCIM, "a.png", 1000);
        // Preset to a non-zero value, so the check below proves the edit path sets it back to 0.
        EditImageActivity.mode = 3;
        IntentForResult editor = pick(R.id.edit, 987, 0, 9, 1);
        assertEquals(0, EditImageActivity.mode);
        assertEquals(EditImageActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(9, editor.requestCode);
        assertEquals(a, editor.intent.getStringExtra("source"));
        String out = editor.intent.getStringExtra("output");
        // Only prefix and suffix are fixed; out is passed as the failure message so the actual
        // path is shown.
        assertTrue(out, out.startsWith(CameraFileUtil.getCameraDir() + "/tietu") && out.endsWith(".png"));
    }

    @Test
    public void editWithoutACameraFolderSavesInTheAppsFiles() {
        home.findViewById(R.id.edit).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        // Storage is made unavailable only after the picker request, so only the choice of output
        // folder sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        ShadowEnvironment.setExternalStorageDirectory(new File(home.getFilesDir(), "absent").toPath());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/a.png"));
        // A hand-made picker result under the select_result key, without running the picker
        // screen.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        String out = shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("output");
        assertTrue(out, out.startsWith(home.getFilesDir() + "/tietu"));
    }

    @Test
    public void cameraSendsImageCapture() {
        assertEquals("android.media.action.IMAGE_CAPTURE", tap(R.id.this_carmer).getAction());
    }

    @Test
    public void storeButtonsAndGiftOpenStorePagesAndGiftSendsAd15() {
        // Each pair is a button id and the top extra it must carry; the default 0 makes a missing
        // extra fail.
        for (int[] c : new int[][]{{R.id.this_store, 1}, {R.id.this_store2, 2}, {R.id.this_gift, 1}}) {
            Intent next = tap(c[0]);
            assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getIntExtra("top", 0));
        }
        // Checked once after all taps: at least one broadcast from the application must have this
        // action and id 15.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "GlAd.appin.showAd".equals(i.getAction()) && "15".equals(i.getStringExtra("id"))));
    }

    @Test
    public void settingsOpensSysSet() {
        assertEquals(SysSetActivity.class.getName(), tap(R.id.this_sys).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() throws Exception {
        String text = home.getString(R.string.clickbacktxt);
        // The first press only shows the toast and consumes the key.
        assertTrue(home.onKeyDown(KEYCODE_BACK, null));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // timed by System.currentTimeMillis: real time here
        ShadowToast.reset();
        // More than two seconds later the window has passed, so this press counts as a first press
        // again.
        home.onKeyDown(KEYCODE_BACK, null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Right after the previous press, within two seconds: the activity finishes and starts the
        // launcher's home intent.
        home.onKeyDown(KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertTrue(Intent.ACTION_MAIN.equals(launcher.getAction()) && launcher.hasCategory(Intent.CATEGORY_HOME));
    }
}
