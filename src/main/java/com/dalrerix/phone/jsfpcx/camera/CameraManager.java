/*
 * Process-wide holder of the camera device that opens and configures it, runs the preview, and
 * feeds frames and auto-focus results to a caller's Handler. init must run before getInstance
 * returns non-null. openDriver must precede startPreview, and requestPreviewFrame and
 * requestAutoFocus act only while previewing. Frames are cropped to a centered framing rectangle,
 * scaled into preview coordinates, by buildLuminanceSource.
 */
package com.dalrerix.phone.jsfpcx.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dalrerix.phone.jsfpcx.R;

import java.io.IOException;

public final class CameraManager {

  private static final String TAG = CameraManager.class.getSimpleName();

  /**
   * Parsed SDK level, set once in the static block below; it is 10000 when the SDK string is not a
   * number.
   */
  static final int sdkVersion;

  private final Context context;
  private final CameraConfigurationManager configManager;
  private Camera camera;
  /**
   * Set on the first successful open, so camera-derived settings are read only once per manager,
   * even across close and reopen.
   */
  private boolean initialized;
  private boolean previewing;
  /**
   * When true, each requestPreviewFrame delivers a single frame, so the caller must request again
   * for the next one.
   */
  private final boolean usesOneShotPreview;
  private final PreviewFrameCallback previewCallback;
  private final AutoFocusHandler autoFocusCallback;
  private Rect framingRect;
  private Rect framingRectInPreview;
  
  /**
   * Created by the first init call and kept for the life of the process; later init calls, even
   * with another Context, change nothing.
   */
  private static CameraManager instance;

  public static void init(Context context) {
    if (instance == null) {
      instance = new CameraManager(context);
    }
  }

  public static CameraManager getInstance() {
    return instance;
  }

  private CameraManager(Context context) {
    this.context = context;
    this.configManager = new CameraConfigurationManager(context);
    // One-shot preview callbacks are used above SDK level 3.
    usesOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;
    previewCallback = new PreviewFrameCallback(configManager, usesOneShotPreview);
    autoFocusCallback = new AutoFocusHandler();
  }

  public final void openDriver(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      // Opens only when no camera is held, so repeated calls reuse the open device.
      camera = Camera.open();
      if (camera == null) {
        throw new IOException();
      }
      camera.setPreviewDisplay(holder);
      
      // Set camera config
      if (!initialized) {
        initialized = true;
        configManager.initFromCameraParameters(camera);
      }
      
      // Applied on every open, unlike initFromCameraParameters, which runs only the first time.
      configManager.setDesiredCameraParameters(camera);
      CameraDeviceHooks.onOpened();
    }
  }

  public final void closeDriver() {
    if (camera != null) {
      CameraDeviceHooks.onReleasing();
      camera.release();
      camera = null;
    }
  }

  public final void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public final void stopPreview() {
    if (camera != null && previewing) {
      // A repeating callback must be cleared before stopping; a one-shot callback is already spent
      // after its frame.
      if (!usesOneShotPreview) {
        camera.setPreviewCallback(null);
      }
      camera.stopPreview();
      previewCallback.setHandler(null, 0);
      // With a null handler the auto-focus callback only logs, so a focus result arriving after
      // stop is dropped.
      autoFocusCallback.setHandler(null, 0);
      previewing = false;
    }
  }
  
  /**
   * Asks the camera hardware to perform an autofocus.
   *
   * @param handler The Handler to notify when the autofocus completes.
   */
  public final void requestAutoFocus(Handler handler) {
    if (camera != null && previewing) {
      autoFocusCallback.setHandler(handler, R.id.auto_focus);
      camera.autoFocus(autoFocusCallback);
    }
  }

  public final void requestPreviewFrame(Handler handler) {
    if (camera != null && previewing) {
      previewCallback.setHandler(handler, R.id.decode);
      if (usesOneShotPreview) {
        camera.setOneShotPreviewCallback(previewCallback);
      } else {
        camera.setPreviewCallback(previewCallback);
      }
    }
  }

  public final Rect getFramingRect() {
    Point screenResolution = configManager.getScreenResolution();
    // Computed once and cached. Before the camera opens it returns null without caching anything.
    if (framingRect == null) {
      if (camera == null) {
        return null;
      }

      // 控制预览框大小，跟屏幕分辨率有关
      int width = screenResolution.x * 3 / 4;
      if (width < 240) {
        width = 240;
      } else if (width > 480) {
        width = 480;
      }
      int height = screenResolution.y * 3 / 4;
      if (height < 240) {
        height = 240;
      } else if (height > 360) {
        height = 360;
      }
      int leftOffset = (screenResolution.x - width) / 2;
      int topOffset = (screenResolution.y - height) / 2;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
      Log.d(TAG, "Calculated framing rect: " + framingRect);
    }
    return framingRect;
  }

  /**
   * Like {@link #getFramingRect} but coordinates are in terms of the preview frame,
   * not UI / screen.
   */
  public final Rect getFramingRectInPreview() {
    if (framingRectInPreview == null) {
      Rect rect = new Rect(getFramingRect());
      Point cameraResolution = configManager.getCameraResolution();
      Point screenResolution = configManager.getScreenResolution();
      // Scales screen coordinates by the camera-to-screen ratio on each axis, truncating. With a
      // 640x480 preview on that 800x480 screen, left 160 becomes 128, right 640 becomes 512, and
      // top and bottom stay 60 and 420.
      rect.left = rect.left * cameraResolution.x / screenResolution.x;
      rect.right = rect.right * cameraResolution.x / screenResolution.x;
      rect.top = rect.top * cameraResolution.y / screenResolution.y;
      rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
      framingRectInPreview = rect;
    }
    return framingRectInPreview;
  }

  /**
   * A factory method to build the appropriate luminance source object based on the format
   * of the preview buffers.
   *
   * @param data A preview frame.
   * @param width The width of the image.
   * @param height The height of the image.
   * @return A luminance source cropped to the framing rect.
   */
  public final CroppedLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    Rect rect = getFramingRectInPreview();
    int previewFormat = configManager.getPreviewFormat();
    String previewFormatString = configManager.getPreviewFormatString();
    
    CroppedLuminanceSource source = null;
    
    // NV16, NV21 and the "yuv420p" format string all take the same path; any other format throws
    // IllegalArgumentException. CroppedLuminanceSource itself throws if the rectangle extends past
    // the frame.
    switch (previewFormat) {
        // Only the Y channel is read, which both formats store first.
        case ImageFormat.NV16:
        case ImageFormat.NV21:
          source = new CroppedLuminanceSource(data, width, height, rect.left, rect.top,
            rect.width(), rect.height());
          break;
        default:
          if("yuv420p".equals(previewFormatString)) {
            source = new CroppedLuminanceSource(data, width, height, rect.left, rect.top,
                    rect.width(), rect.height());
          } else {
            throw new IllegalArgumentException("Unsupported picture format: " +
              previewFormat + '/' + previewFormatString);
          }
    }
    return source;
  }

  
  static {
	  // Defaults to 10000 so that an unparseable SDK string is treated as a very high level
	  // instead of failing class initialisation.
	  int temp = 10000;
	  try {  
		  temp = Integer.parseInt(Build.VERSION.SDK);
      } catch (NumberFormatException nfe) {}
	  
	  sdkVersion = temp;
  }
}
