/*
 * Result hooks for CameraFileUtil.saveBitmapToFile: saved, or the file could not be opened.
 */
package com.torriren.core.mains;

public interface SaveCallback {
  void onSaved();

  void onSaveFailed();
}
