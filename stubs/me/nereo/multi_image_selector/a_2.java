// Stand-in for the image picker library's builder: sets up and starts MultiImageSelectorActivity for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    private boolean showCamera = false;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private int maxCount = MultiImageSelectorActivity.DEFAULT_MAX_COUNT;
    private int number = 0;

    private a_2() {
    }

    /** Makes a builder. */
    public static a_2 a() {
        return new a_2();
    }

    /** Shows a camera tile first in the grid. */
    public a_2 a(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** Many images (multi mode). */
    public a_2 c() {
        this.mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /** One image (single mode). */
    public a_2 b() {
        this.mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /** Handed back unchanged as the result's int extra "number". */
    public a_2 b(int number) {
        this.number = number;
        return this;
    }

    /** At most this many images in multi mode. */
    public a_2 a(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Starts the picker screen for a result. */
    public void a(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_NUMBER, number);
        activity.startActivityForResult(intent, requestCode);
    }
}
