/*
 * Delivers preview frames to the handler registered last, one frame per registration. setHandler
 * arms it, and onPreviewFrame sends the bytes with the preview width in arg1 and height in arg2,
 * then disarms it. A frame that arrives while disarmed is only logged.
 */
package com.dalrerix.phone.jsfpcx.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * Hands one preview frame to a handler per setHandler call, with the camera's width and height.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

  private static final String TAG = PreviewFrameCallback.class.getSimpleName();

  private final CameraConfigurationManager configManager;
  private final boolean usesOneShotPreview;
  private Handler handler;
  private int messageId;

  PreviewFrameCallback(CameraConfigurationManager configManager, boolean usesOneShotPreview) {
    this.configManager = configManager;
    this.usesOneShotPreview = usesOneShotPreview;
  }

  void setHandler(Handler handler, int message) {
    this.handler = handler;
    this.messageId = message;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // A continuous callback is taken off here, so that only one frame is handed on per request.
    if (!usesOneShotPreview) {
      camera.setPreviewCallback(null);
    }
    if (handler != null) {
      Point cameraResolution = configManager.getCameraResolution();
      // Needs initFromCameraParameters to have run, otherwise getCameraResolution returns null.
      // DecodeHandler's decode case reads arg1, arg2 and obj in exactly this layout.
      handler.obtainMessage(messageId, cameraResolution.x, cameraResolution.y, data)
          .sendToTarget();
      handler = null;
    } else {
      Log.d(TAG, "Got preview frame, but no handler for it");
    }
  }
}
