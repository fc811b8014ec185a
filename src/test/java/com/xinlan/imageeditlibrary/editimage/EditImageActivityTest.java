/*
 * Robolectric tests with native graphics that drive EditImageActivity through its buttons and item
 * lists and check the saved PNG pixel by pixel. open() writes a white 400x300 photo, resets the
 * static mode, starts the editor through EditImageActivity.start and builds it from the captured
 * intent. save() presses save, checks the result and decodes the written file. Points are given in
 * photo pixels and turned into view touches by tap().
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torriren.core.mains.StoreActivity;
import com.uil.cls.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImageActivityTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private final File out = new File(dir, "edited.png");

    @Test
    public void stickerAndPictureAreDrawnWhereThePhotoWasTappedAndSaved() throws Exception {
        EditImageActivity editor = open();
        click(editor, R.id.edit_stickers_btn);
        assertEquals(1, EditImageActivity.mode);
        // The photo is tapped before the sticker is chosen; the check below expects the sticker's
        // red at that same point.
        tap(editor, 100, 75);
        item(editor, R.id.edit_categories, 1, R.id.icon);
        item(editor, R.id.edit_stickers, 0, R.id.img);
        // The green 80x40 picture added next is expected at this point, while (200, 140), between
        // the two, stays white.
        tap(editor, 300, 200);
        item(editor, R.id.edit_add_picture, 0, R.id.icon);
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("green.png", Color.GREEN, 80, 40));
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Bitmap saved = save(editor);
        assertEquals(0xFFE53935, saved.getPixel(100, 75));
        assertEquals(Color.GREEN, saved.getPixel(300, 200));
        assertEquals(Color.WHITE, saved.getPixel(200, 140));
    }

    @Test
    public void textIsDrawnInTheChosenColoursAndSaved() throws Exception {
        EditImageActivity editor = open();
        click(editor, R.id.edit_text_btn);
        assertEquals(2, EditImageActivity.mode);
        ((EditText) editor.findViewById(R.id.edit_text)).setText("WWW");
        item(editor, R.id.edit_colors, 4, R.id.color_panel_view);
        click(editor, R.id.edit_apply);
        tap(editor, 100, 60);
        item(editor, R.id.edit_colors, 6, R.id.color_panel_more);
        // Picks the first entry of the dialog that the more-colours item opens.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        click(editor, R.id.edit_apply);
        Bitmap saved = save(editor);
        // Each colour must appear only in its own 40-row band: blue in rows 130 to 169, the orange
        // in rows 40 to 79.
        assertTrue(has(saved, Color.BLUE, 130) && has(saved, 0xFFFF9800, 40));
        assertTrue(!has(saved, 0xFFFF9800, 130) && !has(saved, Color.BLUE, 40));
    }

    @Test
    public void firstCategoryOpensTheStore() throws Exception {
        EditImageActivity editor = open();
        click(editor, R.id.edit_stickers_btn);
        item(editor, R.id.edit_categories, 0, R.id.icon);
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("top", 0));
    }

    private EditImageActivity open() throws Exception {
        // Deleted first, so a file left by an earlier test cannot pass the checks.
        out.delete();
        // mode is static and keeps its value across tests unless it is reset here.
        EditImageActivity.mode = 0;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(home, photo("photo.png", Color.WHITE, 400, 300), out.getPath(), 9);
        // Built from the intent start() produced, so the editor gets exactly the extras start()
        // put there.
        return Robolectric.buildActivity(EditImageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private String photo(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file.getPath();
    }

    /** Taps the view where the 400x300 photo's point (x, y) is shown (fitCenter). */
    private void tap(Activity editor, float x, float y) {
        View image = editor.findViewById(R.id.edit_image);
        // fitCenter scale. For example, a 720x480 view gives s = min(1.8, 1.6) = 1.6 and shows the
        // photo at 640x480 with a 40 px margin on each side, so photo point (100, 75) lands at
        // (200, 120).
        float s = Math.min(image.getWidth() / 400f, image.getHeight() / 300f);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (image.getWidth() - 400 * s) / 2 + x * s, (image.getHeight() - 300 * s) / 2 + y * s, 0));
    }

    private void click(Activity editor, int id) {
        // Fails if the control is not visible, which checks that the current mode shows it.
        assertTrue(editor.findViewById(id).isShown());
        editor.findViewById(id).performClick();
    }

    private void item(Activity editor, int list, int position, int id) {
        RecyclerView items = editor.findViewById(list);
        assertTrue(items.isShown());
        // getChildAt(position) is the item at that position because the stub RecyclerView adds
        // every item view in order.
        items.getChildAt(position).findViewById(id).performClick();
    }

    private Bitmap save(EditImageActivity editor) throws Exception {
        click(editor, R.id.edit_save);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(out.getPath(), shadowOf(editor).getResultIntent().getStringExtra("output"));
        try (FileInputStream stream = new FileInputStream(out)) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    /** Whether the colour is in the 40-pixel-high band from row top down. */
    private static boolean has(Bitmap bitmap, int color, int top) {
        // Scans rows top to top + 39 across the whole width and stops at the first exact match.
        for (int y = top; y < top + 40; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
