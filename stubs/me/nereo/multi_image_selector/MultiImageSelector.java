// Stand-in for the image picker library's builder: sets up and starts MultiImageSelectorActivity for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private boolean showCamera = false;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private int maxCount = MultiImageSelectorActivity.DEFAULT_MAX_COUNT;
    private int number = 0;

    private MultiImageSelector() {
    }

    /** Makes a builder. */
    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Shows a camera tile first in the grid. */
    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** Many images (multi mode). */
    public MultiImageSelector multi() {
        this.mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /** One image (single mode). */
    public MultiImageSelector single() {
        this.mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /** Handed back unchanged as the result's int extra "number". */
    public MultiImageSelector number(int number) {
        this.number = number;
        return this;
    }

    /** At most this many images in multi mode. */
    public MultiImageSelector count(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Starts the picker screen for a result. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_NUMBER, number);
        activity.startActivityForResult(intent, requestCode);
    }
}
