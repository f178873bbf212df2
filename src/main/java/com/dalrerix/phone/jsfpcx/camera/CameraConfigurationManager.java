/*
 * Learns the display size and the camera's preview settings once, then writes a chosen preview
 * size back to the camera. initFromCameraParameters must run before setDesiredCameraParameters or
 * any getter, because every field except context stays unset until then. PreviewFrameCallback
 * reads getCameraResolution for each frame it hands on.
 */
package com.dalrerix.phone.jsfpcx.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen size and the camera's preview sizes, and picks the preview size nearest to the
 * screen.
 */
final class CameraConfigurationManager {

  private static final String TAG = CameraConfigurationManager.class.getSimpleName();

  private final Context context;
  private Point screenResolution;
  private Point cameraResolution;
  private int previewFormat;
  private String previewFormatString;

  CameraConfigurationManager(Context context) {
    this.context = context;
  }

  void initFromCameraParameters(Camera camera) {
    Camera.Parameters parameters = camera.getParameters();
    previewFormat = parameters.getPreviewFormat();
    previewFormatString = parameters.get("preview-format");
    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = manager.getDefaultDisplay();
    // Display.getWidth and getHeight give the size in the current rotation, so a rotated screen
    // swaps x and y here.
    screenResolution = new Point(display.getWidth(), display.getHeight());

    // The supported size with the least difference from the screen, else the current one.
    Camera.Size current = parameters.getPreviewSize();
    cameraResolution = new Point(current.width, current.height);
    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
    if (sizes != null) {
      // diff is the width distance plus the height distance. For a screen of 800x480, 640x480
      // scores 160 and 800x600 scores 120, so 800x600 wins. On a tie the earlier size stays,
      // because the test is strict. A null or empty list keeps the current size.
      int best = Integer.MAX_VALUE;
      for (Camera.Size size : sizes) {
        int diff = Math.abs(size.width - screenResolution.x)
            + Math.abs(size.height - screenResolution.y);
        if (diff < best) {
          best = diff;
          cameraResolution = new Point(size.width, size.height);
        }
      }
    }
    Log.d(TAG, "Screen " + screenResolution + ", preview " + cameraResolution);
  }

  void setDesiredCameraParameters(Camera camera) {
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
    camera.setParameters(parameters);
  }

  Point getScreenResolution() {
    return screenResolution;
  }

  Point getCameraResolution() {
    return cameraResolution;
  }

  int getPreviewFormat() {
    return previewFormat;
  }

  String getPreviewFormatString() {
    return previewFormatString;
  }
}
