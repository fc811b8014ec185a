package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;

public class EditImageActivity extends Activity {
    public static EditImageActivity instance = null;
    public static int p = 0;

    public static void a(Activity context, String sourcePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class).putExtra("source", sourcePath).putExtra("output", outputPath);
        context.startActivityForResult(intent, requestCode);
    }
}
