// Stand-in for the image picker library's screen: a grid of the images in DCIM and Pictures, picked one or many.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Request extras are the constants below (a_2 fills them). The result (RESULT_OK) carries
 * ArrayList&lt;String&gt; "select_result", the absolute paths in the order picked, and the int extra
 * "number" handed in unchanged. Back returns RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_RESULT = "select_result";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int DEFAULT_MAX_COUNT = 9;

    private static final int REQUEST_CAMERA = 100;
    private static final String STATE_SELECTED = "selected";
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};
    private static final int MAX_DEPTH = 8;
    private static final int COLUMNS = 3;
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private boolean showCamera;
    private int mode;
    private int maxCount;
    private int number;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageAdapter adapter;
    private Button doneButton;
    private LruCache<String, Bitmap> thumbCache;
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX_COUNT));
        number = intent.getIntExtra(EXTRA_NUMBER, 0);
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (saved != null) {
                selected.addAll(saved);
            }
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        thumbSize = Math.max(1, screenWidth / COLUMNS);
        int cacheKb = (int) Math.max(1024, Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, 32 * 1024));
        thumbCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };

        setContentView(buildViews());
        loadImages();
    }

    private View buildViews() {
        int spacing = dp(2);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF222222);

        FrameLayout gridFrame = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClicked(position);
            }
        });
        TextView empty = new TextView(this);
        empty.setText("No images found");
        empty.setTextColor(Color.LTGRAY);
        empty.setGravity(Gravity.CENTER);
        gridFrame.addView(grid, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridFrame.addView(empty, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setEmptyView(empty);
        root.addView(gridFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (mode == MODE_MULTI) {
            doneButton = new Button(this);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(new ArrayList<>(selected));
                }
            });
            root.addView(doneButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    /** Rescans DCIM and Pictures; picks whose file is gone are dropped. */
    private void loadImages() {
        images.clear();
        images.addAll(findImages());
        selected.retainAll(new HashSet<>(images));
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    /** Image files under DCIM and Pictures (subfolders too, hidden ones skipped), newest first. */
    static List<String> findImages() {
        List<File> files = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0, files, seen);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0, files, seen);
        final int count = files.size();
        final long[] modified = new long[count];
        List<Integer> order = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            modified[i] = files.get(i).lastModified();
            order.add(i);
        }
        order.sort((x, y) -> {
            int byTime = Long.compare(modified[y], modified[x]);
            return byTime != 0 ? byTime : files.get(x).getAbsolutePath().compareTo(files.get(y).getAbsolutePath());
        });
        List<String> paths = new ArrayList<>(count);
        for (int index : order) {
            paths.add(files.get(index).getAbsolutePath());
        }
        return paths;
    }

    private static void collect(File dir, int depth, List<File> out, Set<String> seen) {
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, depth + 1, out, seen);
            } else if (isImage(name) && seen.add(child.getAbsolutePath())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private int cameraOffset() {
        return showCamera ? 1 : 0;
    }

    private void onCellClicked(int position) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        int index = position - cameraOffset();
        if (index < 0 || index >= images.size()) {
            return;
        }
        String path = images.get(index);
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void openCamera() {
        try {
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No camera app: the tile does nothing.
        }
    }

    private void updateDoneButton() {
        if (doneButton != null) {
            doneButton.setText("Done (" + selected.size() + "/" + maxCount + ")");
            doneButton.setEnabled(!selected.isEmpty());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        data.putExtra(EXTRA_NUMBER, number);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A new photo may have been saved under DCIM.
            loadImages();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, new ArrayList<>(selected));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private Bitmap thumbnail(String path) {
        Bitmap cached = thumbCache.get(path);
        if (cached != null) {
            return cached;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap != null) {
            thumbCache.put(path, bitmap);
        }
        return bitmap;
    }

    private class ImageAdapter extends BaseAdapter {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        @Override
        public int getCount() {
            return images.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            if (showCamera && position == 0) {
                return null;
            }
            return images.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                if (convertView instanceof SquareTextView) {
                    return convertView;
                }
                SquareTextView camera = new SquareTextView(MultiImageSelectorActivity.this);
                camera.setText("Camera");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF444444);
                camera.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return camera;
            }
            SquareImageView cell;
            if (convertView instanceof SquareImageView) {
                cell = (SquareImageView) convertView;
            } else {
                cell = new SquareImageView(MultiImageSelectorActivity.this, SELECTED_COLOR, dp(3));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setBackgroundColor(0xFF333333);
                cell.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            String path = images.get(position - cameraOffset());
            cell.setTag(path);
            cell.setImageBitmap(thumbnail(path));
            cell.setPickOrder(mode == MODE_MULTI ? selected.indexOf(path) + 1 : 0);
            return cell;
        }
    }

    /** A grid cell as tall as it is wide. */
    private static class SquareTextView extends TextView {
        SquareTextView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    /** A square thumbnail; when picked it is dimmed, framed and shows its pick order. */
    private static class SquareImageView extends ImageView {
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float frameWidth;
        private int pickOrder;

        SquareImageView(Context context, int color, float frameWidth) {
            super(context);
            this.frameWidth = frameWidth;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(color);
            framePaint.setStrokeWidth(frameWidth);
            badgePaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        /** 1-based pick order, 0 when not picked. */
        void setPickOrder(int pickOrder) {
            this.pickOrder = pickOrder;
            setImageAlpha(pickOrder > 0 ? 150 : 255);
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (pickOrder <= 0) {
                return;
            }
            float half = frameWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
            float radius = Math.max(frameWidth * 3f, getWidth() / 10f);
            float cx = getWidth() - frameWidth - radius;
            float cy = frameWidth + radius;
            canvas.drawCircle(cx, cy, radius, badgePaint);
            textPaint.setTextSize(radius * 1.2f);
            canvas.drawText(String.valueOf(pickOrder), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
