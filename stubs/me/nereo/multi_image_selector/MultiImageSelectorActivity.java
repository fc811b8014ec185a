// Stand-in for the image picker library's screen: a grid of the images in DCIM and Pictures, picked one or many.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Request extras are the constants below (MultiImageSelector fills them). The result (RESULT_OK) carries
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

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};
    private static final int COLUMNS = 3;

    private boolean showCamera;
    private int mode;
    private int maxCount;
    private int thumbSize;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final BaseAdapter adapter = new ImageAdapter();
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX_COUNT);
        thumbSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClicked(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mode == MODE_MULTI) {
            doneButton = new Button(this);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(selected);
                }
            });
            root.addView(doneButton);
        }
        setContentView(root);
    }

    /** Scans again on each return, so a photo just taken with the camera tile shows. */
    @Override
    protected void onResume() {
        super.onResume();
        images.clear();
        // This stub finds images by walking only DCIM and Pictures on disk, unlike the library,
        // which reads them from the MediaStore, so images kept in other folders are not listed
        // here.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        images.sort(Comparator.comparingLong((String path) -> new File(path).lastModified()).reversed());
        selected.retainAll(images);
        update();
    }

    /** Adds the image files under dir, subfolders too, hidden ones skipped. */
    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child);
            }
            for (String extension : EXTENSIONS) {
                if (name.endsWith(extension) && child.isFile()) {
                    images.add(child.getAbsolutePath());
                }
            }
        }
    }

    private void onCellClicked(int position) {
        if (showCamera && position == 0) {
            // In this stub the capture intent carries no output file and its result is never read,
            // so a new photo only shows if it is saved in DCIM or Pictures and found on the next
            // onResume; the library's screen instead returns the new photo in the result and
            // finishes.
            startActivity(new Intent("android.media.action.IMAGE_CAPTURE"));
            return;
        }
        String path = images.get(position - (showCamera ? 1 : 0));
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
        } else if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        update();
    }

    private void update() {
        adapter.notifyDataSetChanged();
        if (doneButton != null) {
            doneButton.setText("Done (" + selected.size() + "/" + maxCount + ")");
            doneButton.setEnabled(!selected.isEmpty());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        data.putExtra(EXTRA_NUMBER, getIntent().getIntExtra(EXTRA_NUMBER, 0));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams square = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbSize);
            if (showCamera && position == 0) {
                TextView camera = new TextView(MultiImageSelectorActivity.this);
                camera.setText("Camera");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                camera.setLayoutParams(square);
                return camera;
            }
            String path = images.get(position - (showCamera ? 1 : 0));
            ImageView cell = new ImageView(MultiImageSelectorActivity.this);
            cell.setLayoutParams(square);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (selected.contains(path)) {
                // A picked tile is framed in blue.
                cell.setPadding(thumbSize / 20, thumbSize / 20, thumbSize / 20, thumbSize / 20);
                cell.setBackgroundColor(0xFF2196F3);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options small = new BitmapFactory.Options();
            small.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / thumbSize);
            cell.setImageBitmap(BitmapFactory.decodeFile(path, small));
            return cell;
        }
    }
}
