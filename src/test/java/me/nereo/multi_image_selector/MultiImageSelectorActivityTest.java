package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static android.os.Environment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {

    /** A small PNG in a public folder (DCIM, Pictures), modified at the given time. */
    public static String image(String dir, String name, long time) throws Exception {
        File file = new File(getExternalStoragePublicDirectory(dir), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file.getAbsolutePath();
    }

    /** Runs the picker screen, taps the tiles, then done if still open; returns its result. */
    public static Intent run(Intent intent, int... tiles) {
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        for (int tile : tiles) {
            grid.performItemClick(grid.getChildAt(tile), tile, tile);
        }
        if (!picker.isFinishing()) {
            root.getChildAt(1).performClick();
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void listsDcimAndPicturesAndReturnsPicksInOrderUpToTheCount() throws Exception {
        String a = image(DIRECTORY_DCIM, "Camera/a.jpg", 4000);
        String b = image(DIRECTORY_PICTURES, "b.png", 3000);
        String c = image(DIRECTORY_DCIM, "c.png", 2000);
        image(DIRECTORY_PICTURES, "notes.txt", 1000);
        Activity host = Robolectric.setupActivity(Activity.class);
        a_2.a().a(true).c().b(7).a(2).a(host, 5);
        assertEquals(Arrays.asList(a, b, c), MultiImageSelectorActivity.findImages());
        // Tile 0 is the camera, then a, b, c; the third pick is over the count.
        Intent result = run(shadowOf(host).getNextStartedActivity(), 3, 2, 1);
        assertEquals(Arrays.asList(c, b), result.getStringArrayListExtra("select_result"));
        assertEquals(7, result.getIntExtra("number", 0));
    }
}
