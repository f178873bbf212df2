/*
 * Both methods are empty, so calling them in any order changes nothing.
 */
package com.dalrerix.phone.jsfpcx.camera;

/**
 * Points where CameraManager tells that the camera was opened and is about to be released. Nothing
 * is done there yet.
 */
final class CameraDeviceHooks {

  static void onOpened() {
  }

  static void onReleasing() {
  }
}
