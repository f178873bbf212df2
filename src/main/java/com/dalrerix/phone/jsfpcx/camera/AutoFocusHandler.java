package com.dalrerix.phone.jsfpcx.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Relays one auto-focus result to a handler per setHandler call.
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

  private static final String TAG = AutoFocusHandler.class.getSimpleName();

  private Handler handler;
  private int messageId;

  /**
   * Sets the handler and message id to send when the callback occurs.
   *
   * @param handler the handler to send the message to
   * @param message the desired message id for the callback {@link Message}
   */
  void setHandler(Handler handler, int message) {
    this.handler = handler;
    this.messageId = message;
  }

  /**
   * Delivers a message to the auto-focus callback handler with a delay of
   * 1500 ms that incorporates the result of the auto-focus operation.
   *
   * @param success true if focus was successful, false if it was not
   * @param camera The camera on which auto-focus was called.
   */
  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null) {
      Message message = handler.obtainMessage(messageId, success);
      // Delivery waits 1500 ms, and msg.obj carries the success flag as a Boolean.
      handler.sendMessageDelayed(message, 1500L);
      // Clearing the handler makes the callback one-shot. A further callback is only logged until
      // setHandler is called again.
      handler = null;
    } else {
      Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }
  }

}
