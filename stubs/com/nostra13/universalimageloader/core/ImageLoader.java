// Stand-in for the image loader library's loader: decodes "assets://", "file://" or plain-path images into an ImageView.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding is synchronous, on the caller's thread. Files are sampled down to about the view's (or
 * the screen's) size; with memory caching on, bitmaps are kept in a small LRU cache keyed by uri.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final String ASSETS_PREFIX = "assets://";
    private static final String FILE_PREFIX = "file://";

    private static volatile ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;

    private ImageLoader() {
        long maxKb = Runtime.getRuntime().maxMemory() / 1024;
        int cacheKb = (int) Math.max(1024, Math.min(maxKb / 16, 16 * 1024));
        memoryCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        if (view == null) {
            return;
        }
        if (options == null) {
            options = new DisplayImageOptions.Builder().build();
        }
        if (options.getLoadingImageRes() != 0) {
            view.setImageResource(options.getLoadingImageRes());
        } else {
            view.setImageDrawable(null);
        }
        if (uri == null || uri.isEmpty()) {
            return;
        }
        Bitmap bitmap = options.isCacheInMemory() ? memoryCache.get(uri) : null;
        if (bitmap == null) {
            bitmap = decode(view, uri);
            if (bitmap != null && options.isCacheInMemory()) {
                memoryCache.put(uri, bitmap);
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private Bitmap decode(ImageView view, String uri) {
        Context context = view.getContext();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize(view, bounds.outWidth, bounds.outHeight);
            try (InputStream in = open(context, uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot load " + uri, e);
            return null;
        }
    }

    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith(ASSETS_PREFIX)) {
            return context.getAssets().open(uri.substring(ASSETS_PREFIX.length()));
        }
        if (uri.startsWith(FILE_PREFIX)) {
            return new FileInputStream(uri.substring(FILE_PREFIX.length()));
        }
        return new FileInputStream(uri);
    }

    private static int sampleSize(ImageView view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return 1;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int target = Math.max(view.getWidth(), view.getHeight());
        if (target <= 0) {
            target = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
        if (target <= 0) {
            return 1;
        }
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }
}
