/*
 * Robolectric tests of ProcessActivity's collage saving, run with native graphics so bitmaps hold
 * real pixels. Helpers write solid-colour PNGs into the emulated DCIM folder and pass their paths
 * in the "paths" extra. They tap save, decode the single JPEG written under DCIM/Camera/folder,
 * and check sampled pixels against the expected colours with a tolerance. Because save deletes the
 * file it read, a second save in the same test again finds exactly one file. The last test binds
 * the layout preview adapter on its own, with no photos.
 */
package com.torriren.core.mains;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torriren.core.mains.layout.PuzzleLayoutInfo;
import com.uil.cls.edit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessActivityTest {

    @Before
    public void mount() {
        // Runs before each test, so the public external storage directories the helpers and the
        // activity write into are reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Solid-colour photos in DCIM, as the picker hands them over. */
    public static ArrayList<String> photos(int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            // Files are named by their index (0.png, 1.png, …), so each call overwrites the files
            // an earlier call wrote at the same positions.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths.size() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The path order follows the colour arguments, which is the order the tests expect the
            // photos to fill the layout's areas.
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Taps save and reads back (and removes) the one JPEG it wrote under DCIM/Camera/folder. */
    public static Bitmap save(Activity activity, int button, String folder) throws Exception {
        activity.findViewById(button).performClick();
        // The success toast is checked first, so a failed save stops here rather than at the file
        // count.
        assertEquals(activity.getString(R.string.puzzle_saved), ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStoragePublicDirectory("DCIM/Camera"), folder).listFiles();
        // Exactly one file must be present; a JPEG left over from an earlier save would make this
        // two.
        assertEquals(1, files.length);
        try (FileInputStream in = new FileInputStream(files[0])) {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Deleted in finally, so the file is removed even if decoding throws and the next save
            // still sees one file.
            files[0].delete();
        }
    }

    /** The pixel at fractions (x, y) of the image is the colour, give or take JPEG's error. */
    public static void assertColor(int color, Bitmap image, double x, double y) {
        // Fractions must be below 1. For example, 0.25 of a 1000-pixel-wide image samples column
        // 250, with the cast truncating any remainder.
        int pixel = image.getPixel((int) (x * image.getWidth()), (int) (y * image.getHeight()));
        // Shifts 0, 8 and 16 compare the blue, green and red bytes; alpha is not checked. Each
        // must differ by under 24, so an expected 255 passes from 232 up.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 255) - (color >> shift & 255)) < 24);
        }
    }

    private static ProcessActivity start(ArrayList<String> paths) {
        return Robolectric.buildActivity(ProcessActivity.class,
                new Intent().putExtra("paths", paths)).setup().get();
    }

    @Test
    public void savesEachPhotoInItsAreaAndAnotherLayoutMovesThem() throws Exception {
        ProcessActivity activity = start(photos(Color.RED, Color.GREEN, Color.BLUE));

        Bitmap grid = save(activity, R.id.process_save, "Collage");
        // With three photos the first layout gives a square image. Red and green sit in the
        // top-left and top-right quarters, and blue fills the bottom half, sampled at its centre.
        assertEquals(grid.getWidth(), grid.getHeight());
        assertColor(Color.RED, grid, 0.25, 0.25);
        assertColor(Color.GREEN, grid, 0.75, 0.25);
        assertColor(Color.BLUE, grid, 0.5, 0.75);

        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.process_layouts);
        // Three photos offer three layout previews. The third stacks them in a column, so red,
        // green and blue are sampled at heights 0.15, 0.5 and 0.85.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(2).performClick();
        Bitmap column = save(activity, R.id.process_save, "Collage");
        assertColor(Color.RED, column, 0.5, 0.15);
        assertColor(Color.GREEN, column, 0.5, 0.5);
        assertColor(Color.BLUE, column, 0.5, 0.85);
    }

    @Test
    public void aSaveThatCannotBeWrittenReportsFailure() throws Exception {
        ProcessActivity activity = start(photos(Color.RED, Color.GREEN));
        // A file where the folder should be: the JPEG's path cannot be opened.
        File folder = new File(Environment.getExternalStoragePublicDirectory("DCIM/Camera"), "Collage");
        folder.getParentFile().mkdirs();
        // createNewFile returns true only when nothing was there yet, so a plain file, not a
        // folder, is sure to occupy the save folder's path.
        assertTrue(folder.createNewFile());

        activity.findViewById(R.id.process_save).performClick();
        assertEquals(activity.getString(R.string.puzzle_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layoutPreviewsBindWithoutPhotos() {
        PuzzleLayoutAdapter adapter = new PuzzleLayoutAdapter();
        adapter.setData(PuzzleLayoutInfo.getLayouts(2), new ArrayList<Drawable>());
        RecyclerView strip = new RecyclerView(RuntimeEnvironment.getApplication());
        strip.setAdapter(adapter);
        // Two layouts with an empty drawable list must still produce two bound children.
        assertEquals(2, strip.getChildCount());
    }
}
