/*
 * Loads the photo from extra "source" into a mutable bitmap scaled to fit the screen. Every edit
 * draws straight into that bitmap with a Canvas, so edits cannot be undone on this screen. Taps
 * are mapped back to bitmap coordinates and kept in point, and stickers, picked pictures and typed
 * text are all placed there, or at the centre when there is no tap. mode is static, so the last
 * open panel carries over into the next editor.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.uil.cls.edit.R;
import com.xinlan.imageeditlibrary.editimage.adapter.AddPictureAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.AssetStickerAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.ColorPanelAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerCategoryAdapter;
import com.xinlan.imageeditlibrary.editimage.fragment.ColorPanelHost;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerHost;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerSelectionListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The photo editor: draws stickers, pictures and coloured text onto the photo in extra "source"
 * (at the point last tapped on it, else the centre) and saves it as PNG to extra "output".
 */
public class EditImageActivity extends Activity implements StickerHost, StickerSelectionListener,
        ColorPanelHost, ColorPanelAdapter.ColorPanelListener, View.OnClickListener {
    /**
     * Cleared in onDestroy only if it still points at this instance, so destroying an older editor
     * does not wipe a newer one's entry.
     */
    public static EditImageActivity instance = null;
    /** The open panel: 0 none, 1 stickers, 2 text. */
    public static int mode = 0;
    /**
     * Request code that ties the picture picker's result back to onActivityResult.
     */
    private static final int PICK_PICTURE = 11;
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * MORE_COLORS and MORE_NAMES are parallel arrays, so dialog item which uses MORE_COLORS[which]
     * and the name at the same index.
     */
    private static final int[] MORE_COLORS = {0xFFFF9800, 0xFF9C27B0, 0xFF795548, 0xFF9E9E9E, Color.CYAN, Color.MAGENTA};
    private static final String[] MORE_NAMES = {"Orange", "Purple", "Brown", "Grey", "Cyan", "Magenta"};

    private Bitmap photo;
    private ImageView image;
    private EditText text;
    private AssetStickerAdapter stickers;
    /**
     * Bitmap coordinates of the last tap that landed inside the photo. It stays null until such a
     * tap.
     */
    private float[] point = null;
    /**
     * Starts as black, the first entry of COLORS.
     */
    private int textColor = Color.BLACK;

    /**
     * The caller gets the result in its onActivityResult under requestCode, with the saved path in
     * "output".
     */
    public static void start(Activity context, String sourcePath, String outputPath, int requestCode) {
        context.startActivityForResult(new Intent(context, EditImageActivity.class).putExtra("source", sourcePath).putExtra("output", outputPath), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_edit);
        // The screen size bounds the decoded photo, so text size and pasted sizes, being relative
        // to the photo, follow the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        try {
            // An unreadable source shows a toast and ends the screen before any view is wired.
            photo = decode(getIntent().getStringExtra("source"), width, height);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        image = findViewById(R.id.edit_image);
        image.setImageBitmap(photo);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // View coordinates back through the fitCenter matrix give the bitmap's.
                float[] tap = {event.getX() - image.getPaddingLeft(), event.getY() - image.getPaddingTop()};
                Matrix inverse = new Matrix();
                image.getImageMatrix().invert(inverse);
                inverse.mapPoints(tap);
                // Taps outside the displayed image map outside the bitmap and are ignored, so
                // point keeps its previous value.
                if (tap[0] >= 0 && tap[1] >= 0 && tap[0] < photo.getWidth() && tap[1] < photo.getHeight()) {
                    point = tap;
                }
                // Returning true consumes the gesture, so later move events also reach this
                // listener and can move the point.
                return true;
            }
        });
        text = findViewById(R.id.edit_text);
        ((RecyclerView) findViewById(R.id.edit_add_picture)).setAdapter(new AddPictureAdapter(this));
        ((RecyclerView) findViewById(R.id.edit_categories)).setAdapter(new StickerCategoryAdapter(this));
        stickers = new AssetStickerAdapter(this);
        ((RecyclerView) findViewById(R.id.edit_stickers)).setAdapter(stickers);
        // The strip opens on pack 1, since index 0 of stickerPaths is not a pack.
        stickers.loadAssets(StickerCategoryAdapter.stickerPaths[1]);
        ((RecyclerView) findViewById(R.id.edit_colors)).setAdapter(new ColorPanelAdapter(this, COLORS, this));
        for (int id : new int[]{R.id.edit_stickers_btn, R.id.edit_text_btn, R.id.edit_apply, R.id.edit_save}) {
            findViewById(id).setOnClickListener(this);
        }
        // Restores the panel that was open in the previous editor, because mode is static.
        showPanel(mode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void showPanel(int panel) {
        // Any value other than 1 or 2 hides both panels.
        mode = panel;
        findViewById(R.id.edit_sticker_panel).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_text_panel).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_stickers_btn:
                // Pressing the button of the open panel closes it; otherwise it switches to that
                // panel.
                showPanel(mode == 1 ? 0 : 1);
                break;
            case R.id.edit_text_btn:
                showPanel(mode == 2 ? 0 : 2);
                break;
            case R.id.edit_apply:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(textColor);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                // The text height is a tenth of the photo width; for example, 108 px on a
                // 1080-px-wide photo.
                paint.setTextSize(photo.getWidth() / 10f);
                paint.setTextAlign(Paint.Align.CENTER);
                float[] at = at();
                // With centre alignment, x marks the text's middle. Moving the baseline down a
                // third of the size, 36 px at size 108, centres the text roughly on the point.
                new Canvas(photo).drawText(text.getText().toString(), at[0], at[1] + paint.getTextSize() / 3, paint);
                // The bitmap changed in place, so the view must redraw it.
                image.invalidate();
                break;
            case R.id.edit_save:
                String output = getIntent().getStringExtra("output");
                // try-with-resources closes the stream in every case. An IOException keeps the
                // screen open with a toast and no result.
                try (FileOutputStream out = new FileOutputStream(output)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("output", output));
                finish();
                break;
        }
    }

    /** The point last tapped on the photo, else its centre. */
    private float[] at() {
        // Returns point itself when it is set; otherwise it returns a new centre array on each
        // call.
        return point != null ? point : new float[]{photo.getWidth() / 2f, photo.getHeight() / 2f};
    }

    /** Draws a picture centred on the point, fitted into a third of the photo's shorter side. */
    private void paste(Bitmap picture) {
        // Worked example: on a 1080x1440 photo the box is 360. A 500x250 sticker scales by
        // min(0.72, 1.44) = 0.72 to 360x180 and is drawn 180 px either side of the point across
        // and 90 px down.
        float box = Math.min(photo.getWidth(), photo.getHeight()) / 3f;
        float scale = Math.min(box / picture.getWidth(), box / picture.getHeight());
        float w = picture.getWidth() * scale / 2, h = picture.getHeight() * scale / 2;
        float[] at = at();
        // Parts of the rectangle beyond the photo's edges are clipped by the canvas.
        new Canvas(photo).drawBitmap(picture, null, new RectF(at[0] - w, at[1] - h, at[0] + w, at[1] + h),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        image.invalidate();
    }

    /** Decodes a photo file into a mutable bitmap no larger than width x height. */
    private static Bitmap decode(String path, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size only while the halved image would still be at least width by
        // height, so decoding never drops below the target. For example, 4000x3000 into 1080x1920
        // stays at 1, since 3000 / 2 = 1500 < 1920.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source;
        try (InputStream in = new FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in, null, options);
        }
        // The scale is capped at 1, so small images are not enlarged. For example, 4000x3000 into
        // 1080x1920 gives min(0.27, 0.64) = 0.27, a 1080x810 bitmap.
        float scale = Math.min(1, Math.min((float) width / source.getWidth(), (float) height / source.getHeight()));
        // A bitmap from createBitmap is mutable, which the Canvas drawing in onClick and paste
        // needs. BitmapFactory returns immutable bitmaps unless asked otherwise.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(source, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK) {
            // The picked picture is first bounded by a square of the photo's shorter side; paste
            // then shrinks it to a third of that.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            try {
                // The picker runs in single mode, so the first entry of "select_result" is the
                // chosen path.
                paste(decode(data.getStringArrayListExtra("select_result").get(0), side, side));
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addSticker(String assetPath) {
        // The asset is decoded at full size and pasted at the point; the stream is closed
        // afterwards either way.
        try (InputStream in = getAssets().open(assetPath)) {
            paste(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showStickerCategory(String folder) {
        // Reloads the sticker strip with the files of another pack's folder.
        stickers.loadAssets(folder);
    }

    @Override
    public void onAddPictureClicked() {
        // Single pick without the camera; the result comes back through onActivityResult with
        // PICK_PICTURE.
        MultiImageSelector.create().showCamera(false).single().start(this, PICK_PICTURE);
    }

    @Override
    public void onStickerSelected(String assetPath) {
        addSticker(assetPath);
    }

    @Override
    public void onColorChanged(int position, int color) {
        // position is not used. The colour is used for both the drawn text and the input field, so
        // what is typed previews in that colour.
        textColor = color;
        text.setTextColor(color);
    }

    @Override
    public void onMoreClicked(int position) {
        // The dialog lists MORE_NAMES and passes the chosen index to onColorChanged with the
        // matching colour.
        new AlertDialog.Builder(this).setTitle(R.string.edit_more_colors).setItems(MORE_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onColorChanged(which, MORE_COLORS[which]);
            }
        }).show();
    }
}
