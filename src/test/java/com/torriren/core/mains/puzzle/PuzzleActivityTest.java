/*
 * Robolectric test with native graphics for PuzzleActivity, given two one-colour photos (red, then
 * blue) and number 0. It saves the joined image three times through helpers shared with
 * ProcessActivityTest: unfiltered, with filter 1, then with filter 0. Each time it samples the
 * same two points.
 */
package com.torriren.core.mains.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import com.uil.cls.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import static com.torriren.core.mains.ProcessActivityTest.assertColor;
import static com.torriren.core.mains.ProcessActivityTest.photos;
import static com.torriren.core.mains.ProcessActivityTest.save;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {

    @Test
    public void joinsPhotosOneUnderAnotherAndSavesThemFiltered() throws Exception {
        // Set before the activity is built, so storage already reads as mounted when it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, new Intent()
                .putExtra("paths", photos(Color.RED, Color.BLUE)).putExtra("number", 0)).setup().get();

        Bitmap joined = save(activity, R.id.puzzle_save, "Splicing");
        // 0.25 and 0.75 of the height fall in the top and bottom halves: red above, blue below.
        assertColor(Color.RED, joined, 0.5, 0.25);
        assertColor(Color.BLUE, joined, 0.5, 0.75);

        ViewGroup filters = (ViewGroup) activity.findViewById(R.id.puzzle_filters);
        filters.getChildAt(1).performClick();
        Bitmap grey = save(activity, R.id.puzzle_save, "Splicing");
        assertColor(Color.rgb(76, 76, 76), grey, 0.5, 0.25);
        assertColor(Color.rgb(29, 29, 29), grey, 0.5, 0.75);

        // Filter 0 brings back the original colours, so a new filter replaces the previous one
        // instead of adding to it.
        filters.getChildAt(0).performClick();
        Bitmap plain = save(activity, R.id.puzzle_save, "Splicing");
        assertColor(Color.RED, plain, 0.5, 0.25);
        assertColor(Color.BLUE, plain, 0.5, 0.75);
    }
}
