/*
 * Static helpers that choose where images are saved and write a snapshot of a PuzzleView to disk.
 * capturePuzzle draws the view into a new bitmap, and saveBitmapToFile compresses that bitmap as
 * JPEG into a given file, adds it to MediaStore, asks the media scanner to index it and reports
 * through SaveCallback. createPhotoFile goes through getCameraFile and getCameraDir, which fall
 * back from DCIM/Camera to the external storage root. createImageFile uses a folder under
 * DCIM/Camera or, failing that, the app's files directory.
 */
package com.torriren.core.mains;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraFileUtil {
  /**
   * The bitmap takes the view's current size, so the view must already be laid out:
   * Bitmap.createBitmap throws for a zero width or height. With ARGB_8888 at four bytes a pixel, a
   * 1080 x 1080 view needs 4,665,600 bytes.
   */
  public static Bitmap capturePuzzle(PuzzleView puzzleView) {
    puzzleView.clearHandling();
    puzzleView.invalidate();
    Bitmap bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    puzzleView.draw(canvas);
    return bitmap;
  }

  public static File createPhotoFile() {
    // Only the name is built here; the result is null when getCameraFile finds no existing
    // directory.
    String name = "tietu" + System.currentTimeMillis() + ".png";
    return getCameraFile(name);
  }

  public static File createImageFile(Context context, String folder) {
    // Millisecond names, so two saves within the same second give two files.
    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    String storageDir = "";
    // Without external storage, or if the public directory cannot be created, the app's files
    // directory is used instead.
    String publicDir = isSdCardMounted() ? getPublicDirPath(folder) : "";
    if (!publicDir.isEmpty()) {
      storageDir = publicDir + File.separator + timestamp + ".jpg";
    } else {
      storageDir = context.getFilesDir().getPath() + File.separator + timestamp + ".jpg";
    }
    File image = null;
    if (!TextUtils.isEmpty(storageDir)) {
      image = new File(storageDir);
    }
    return image;
  }

  public static String getPublicDirPath(String folder) {
    // For folder "X" this is DCIM/Camera/X under public external storage. The empty string
    // returned on a failed mkdirs is what makes createImageFile fall back.
    File cameraPath = new File(Environment.getExternalStoragePublicDirectory("DCIM/Camera"), folder);
    if (!cameraPath.exists()) {
      boolean mkdirs = cameraPath.mkdirs();
      if (mkdirs == false) {
        return "";
      }
    }
    return cameraPath.getAbsolutePath();
  }

  public static void saveBitmapToFile(PuzzleView puzzleView, File savePath, int quality, SaveCallback saveCallback) {
    Bitmap result = null;
    FileOutputStream outputStream = null;
    try {
      result = capturePuzzle(puzzleView);
      // quality goes straight to Bitmap.compress, which takes 0 to 100. If the path cannot be
      // opened, FileOutputStream throws FileNotFoundException, which ends in onSaveFailed.
      outputStream = new FileOutputStream(savePath);
      result.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
      // If the file is missing after writing, the method returns without calling either callback;
      // the finally block still recycles the bitmap and closes the stream.
      if (!savePath.exists()) {
        Log.e("FileUtil", "notifySystemGallery: the file do not exist.");
        return;
      }
      try {
        // A failed MediaStore insert is only logged; the scan broadcast and onSaved still follow.
        MediaStore.Images.Media.insertImage(puzzleView.getContext().getContentResolver(), savePath.getAbsolutePath(), savePath.getName(), null);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      puzzleView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savePath)));
      if (saveCallback != null) {
        saveCallback.onSaved();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      if (saveCallback != null) {
        saveCallback.onSaveFailed();
      }
    } finally {
      if (result != null) {
        result.recycle();
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static File getCameraDir() {
    // 获取默认的相册目录
    File dirAlbum = null;
    // The result is the "Camera" folder under DCIM.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      dirAlbum = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    } else {
      dirAlbum = Environment.getExternalStorageDirectory();
    }
    // Each failure lands on the external storage root: a null DCIM directory, or a Camera
    // directory that mkdirs cannot create.
    if (dirAlbum == null) {
      dirAlbum = Environment.getExternalStorageDirectory();
    } else {
      dirAlbum = new File(dirAlbum, "Camera");
      if (!dirAlbum.exists()) {
        // 如果同名的是文件，则刪除
        if (dirAlbum.isFile()) {
          dirAlbum.delete();
        }
        // 並建立目录
        if (!dirAlbum.mkdirs()) {
          dirAlbum = Environment.getExternalStorageDirectory();
        }
      }
    }
    return dirAlbum;
  }

  /**
   * 取得指定檔名的相机图像档路径
   */
  public static File getCameraFile(String name) {
    File dir = getCameraDir();
    if (dir != null) {
      if (dir.exists()) {
        return new File(dir, name);
      }
    }
    return null;
  }

  private static boolean isSdCardMounted() {
    // Only the fully mounted state counts; read-only or absent storage counts as not mounted.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }
}
