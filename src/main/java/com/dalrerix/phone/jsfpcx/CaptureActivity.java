/*
 * Runs a barcode scan screen. When the preview surface exists, initCamera opens the shared
 * CameraManager driver on it and builds a DecodeHandler, which getHandler exposes. handleDecode
 * takes a decoded Result, plays the prepared beep, vibrates, and finishes the activity with result
 * code 1 and the text under the extra "fptxm". Camera and handler are set up in onResume or
 * surfaceCreated and torn down in onPause, with hasSurface deciding which of the two opens the
 * camera. CameraManager.init runs in onCreate, before any getInstance call.
 */
package com.dalrerix.phone.jsfpcx;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.dalrerix.phone.jsfpcx.camera.CameraManager;
import com.dalrerix.phone.jsfpcx.decoding.DecodeHandler;
import com.dalrerix.phone.jsfpcx.decoding.InactivityTimer;
import com.dalrerix.phone.jsfpcx.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. onResume reads it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and handed to the DecodeHandler constructor together with
	 * characterSet.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private ViewfinderView viewfinderView;
	private TextView statusView;
	private DecodeHandler decodeHandler;

	/**
	 * If opening the driver throws an IOException or RuntimeException, the method returns before
	 * any DecodeHandler exists, so no decoding is set up. onPause nulls the handler, so a new one
	 * is built once per resume.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (decodeHandler == null) {
			decodeHandler = new DecodeHandler(this, decodeFormats,
					characterSet);
		}
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Beeps, vibrates for 200 ms, and then finishes with the value of result.getText(). Vibration
	 * ignores the ringer mode.
	 */
	public final void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.resetTimer();
		viewfinderView.drawResultBitmap(barcode);
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
		statusView.setText(result.getText());
		Intent route = new Intent();
		route.putExtra("fptxm", result.getText());
		// Result code 1 together with the "fptxm" extra is exactly what
		// InvoVerifyActivity.onActivityResult checks for request 1.
		CaptureActivity.this.setResult(1, route);
		CaptureActivity.this.finish();
	}

	public final Handler getHandler() {
		return decodeHandler;
	}

	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.captureactivity);
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		statusView = (TextView) findViewById(R.id.txtResult);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.stop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is quit and nulled before the driver closes, so the next initCamera builds a
		// fresh one.
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the pause lets the camera open right away. Otherwise this
		// activity registers as the callback, and surfaceCreated opens the camera later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent or vibrate mode turns it off for this
		// resume, while vibrate stays true.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is built once, kept across resumes and released in onDestroy.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			// The raw beep is read through its file descriptor, start offset and length. If
			// setDataSource or prepare throws an IOException, mediaPlayer becomes null and
			// handleDecode skips the beep.
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays at one tenth of full volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
		vibrate = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard ensures initCamera runs only once per created surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			CaptureActivity.this);
}
