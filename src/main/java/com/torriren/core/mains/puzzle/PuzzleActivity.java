/*
 * Decodes the chosen photos with ProcessActivity.decodePhotos and sizes the puzzle view from their
 * aspect ratios. It stacks them in a single-column layout. The filter strip reports a matrix to
 * onColorSelected, which sets it on every piece. Saving goes through ProcessActivity.save into the
 * "Splicing" folder.
 */
package com.torriren.core.mains.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torriren.core.mains.ProcessActivity;
import com.torriren.core.mains.layout.PuzzleLayoutInfo;
import com.uil.cls.edit.R;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splicing: the photos of extra "paths" one under another in one long image, a strip of colour
 * filters applied to all of them, and a save button.
 */
public class PuzzleActivity extends Activity implements ColorFilterAdapter.OnColorSelectedListener {
    /**
     * Each of R, G and B becomes 0.299 R + 0.587 G + 0.114 B, so all three channels come out
     * equal. Alpha passes through unchanged.
     */
    static final float[] GREY = {
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * Each output channel mixes all three inputs. The row sums of about 1.35, 1.20 and 0.94 make
     * red the strongest and blue the weakest, and results above 255 are clamped.
     */
    static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * Each colour channel becomes 255 minus itself, so red 200 turns into 55. Alpha is unchanged.
     */
    static final float[] INVERT = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private PuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        List<Drawable> drawables = ProcessActivity.decodePhotos(this, getIntent().getStringArrayListExtra("paths"), bitmaps);

        // Every photo gets a row of the screen's width, as high as the photos are on average.
        float heights = 0;
        // Sums height/width per photo. For example, 0.75 for a 4:3 landscape plus 1.333 for a 3:4
        // portrait gives 2.083, so on a 1080-px-wide screen the view is at least 2250 px high.
        for (Bitmap bitmap : bitmaps) {
            heights += (float) bitmap.getHeight() / bitmap.getWidth();
        }
        puzzleView = findViewById(R.id.puzzle_view);
        puzzleView.setMinimumHeight(Math.round(getResources().getDisplayMetrics().widthPixels * heights));
        // Single column: one area per photo, stacked, each taking an equal share of the height.
        puzzleView.setPuzzleLayout(new PuzzleLayoutInfo(PuzzleLayoutInfo.COLUMN, drawables.size()));
        puzzleView.addPieces(drawables);

        ColorFilterAdapter adapter = new ColorFilterAdapter(null, getLayoutInflater(), Arrays.asList(GREY, SEPIA, INVERT));
        adapter.setListener(this);
        ((RecyclerView) findViewById(R.id.puzzle_filters)).setAdapter(adapter);

        findViewById(R.id.puzzle_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessActivity.save(puzzleView, "Splicing");
            }
        });
    }

    /** Filters every photo through the matrix; null takes the filter off. */
    @Override
    public void onColorSelected(float[] fs) {
        for (Drawable piece : puzzleView.getPieces()) {
            // Every piece gets its own ColorMatrixColorFilter built from the same matrix.
            piece.setColorFilter(fs == null ? null : new ColorMatrixColorFilter(fs));
        }
        // Redraws so the new filters show at once.
        puzzleView.invalidate();
    }

    @Override
    protected void onDestroy() {
        // Recycled only here, because the pieces draw from these bitmaps until the screen is gone.
        super.onDestroy();
        for (Bitmap bitmap : bitmaps) {
            BitmapUtil.recycle(bitmap);
        }
    }
}
