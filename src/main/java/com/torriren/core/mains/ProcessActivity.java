/*
 * Decodes the chosen photos at reduced size and builds the set of layouts that fits their count.
 * It places the photos into the puzzle view with the first layout and fills the layout strip with
 * the same layouts and drawables. decodePhotos and save are static, so the splicing screen reuses
 * them. The bitmaps are kept so onDestroy can recycle them.
 */
package com.torriren.core.mains;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.torriren.core.mains.layout.PuzzleLayoutInfo;
import com.torriren.core.mains.puzzle.BitmapUtil;
import com.uil.cls.edit.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collage: the photos of extra "paths" in a square puzzle view, a strip of the layouts for their
 * count (tapping one lays them out that way) and a save button.
 */
public class ProcessActivity extends Activity implements PuzzleLayoutAdapter.OnLayoutClickListener {
    /**
     * Bitmaps behind the pieces' drawables, filled by decodePhotos and recycled in onDestroy.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private PuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        List<Drawable> drawables = decodePhotos(this, getIntent().getStringArrayListExtra("paths"), bitmaps);
        // Uses the count of decoded photos rather than of the paths passed, because unreadable
        // photos are dropped. With three or more photos, the first layout is the grid.
        List<PuzzleLayout> layouts = PuzzleLayoutInfo.getLayouts(drawables.size());

        puzzleView = findViewById(R.id.process_puzzle);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setPuzzleLayout(layouts.get(0));
        puzzleView.addPieces(drawables);

        PuzzleLayoutAdapter adapter = new PuzzleLayoutAdapter();
        adapter.setNeedDrawLine(true);
        adapter.setNeedDrawOuterLine(true);
        adapter.setItemClickListener(this);
        adapter.setData(layouts, drawables);
        ((RecyclerView) findViewById(R.id.process_layouts)).setAdapter(adapter);

        findViewById(R.id.process_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(puzzleView, "Collage");
            }
        });
    }

    /**
     * The position in the strip is not needed, since the layout object itself is applied.
     */
    @Override
    public void onLayoutClick(PuzzleLayout layout, int position) {
        puzzleView.setPuzzleLayout(layout);
    }

    /**
     * Recycling waits until the screen is destroyed, because the puzzle view's drawables draw from
     * these bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Bitmap bitmap : bitmaps) {
            BitmapUtil.recycle(bitmap);
        }
    }

    /**
     * Decodes each photo halved until it fits the screen's longer side; the bitmaps go into out,
     * their drawables are returned. Photos that cannot be decoded are left out.
     */
    public static List<Drawable> decodePhotos(Context context, List<String> paths, List<Bitmap> out) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        List<Drawable> drawables = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Worked example: a 4000x3000 photo on a 1080x2340 screen (maxSide 2340) exceeds it at
            // 1, fits at 2 (2000x1500), and is decoded at half size.
            while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A file that fails to decode gives null and is skipped, so the returned list can be
            // shorter than paths.
            if (bitmap != null) {
                out.add(bitmap);
                drawables.add(new BitmapDrawable(context.getResources(), bitmap));
            }
        }
        return drawables;
    }

    /** Saves the view as a JPEG under DCIM/Camera/folder and tells the result in a toast. */
    public static void save(final PuzzleView view, String folder) {
        // The toasts use the view's own context, so any screen holding a PuzzleView can call this.
        final Context context = view.getContext();
        CameraFileUtil.saveBitmapToFile(view, CameraFileUtil.createImageFile(context, folder), 100, new SaveCallback() {
            @Override
            public void onSaved() {
                Toast.makeText(context, R.string.puzzle_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSaveFailed() {
                Toast.makeText(context, R.string.puzzle_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
