/*
 * There are two instances of this class. The public constructor builds the activity's one, with no
 * reader, and starts the decode thread. The package constructor builds the decode thread's one,
 * with a reader and no thread. A frame goes to the decode thread's handler as R.id.decode, and its
 * outcome comes back as decode_succeeded or decode_failed. A failure asks for another frame; a
 * success leaves state at SUCCESS, so this class asks for no more frames.
 */
package com.dalrerix.phone.jsfpcx.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrerix.phone.jsfpcx.CaptureActivity;
import com.dalrerix.phone.jsfpcx.R;
import com.dalrerix.phone.jsfpcx.camera.CameraManager;
import com.dalrerix.phone.jsfpcx.camera.CroppedLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The scanner's two handlers. The activity's one, on the main thread, starts the decode thread and
 * the preview, asks for frames and hands a decoded barcode to the activity. The decode thread's
 * one, on that thread's looper, decodes each frame with zxing and answers the activity's one.
 */
public final class DecodeHandler extends Handler {

	private static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private final MultiFormatReader multiFormatReader;
	/**
	 * SUCCESS lets restartPreviewAndDecode begin a round, PREVIEW keeps auto focus repeating, and
	 * DONE stops both.
	 */
	private ScanState state;

	public DecodeHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
		this.activity = activity;
		this.multiFormatReader = null;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ResultPointCallback() {
					public void foundPossibleResultPoint(ResultPoint point) {
					}
				});
		decodeThread.start();
		// state is set to SUCCESS first so that restartPreviewAndDecode passes its check. The
		// preview has to be running before a frame is requested.
		state = ScanState.SUCCESS;
		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	DecodeHandler(CaptureActivity activity, Hashtable hints) {
		this.activity = activity;
		this.decodeThread = null;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// Focus again and again while the preview runs.
			if (state == ScanState.PREVIEW) {
				CameraManager.getInstance().requestAutoFocus(this);
			}
			break;
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			// Ends the looper of the thread that handles this message. quit sends it to the decode
			// thread's handler before joining that thread.
			Looper.myLooper().quit();
			break;
		case R.id.decode_succeeded:
			state = ScanState.SUCCESS;
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			// No barcode in that frame: ask for the next one.
			state = ScanState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
			break;
		}
	}

	/**
	 * Stops the preview, ends the decode thread and waits for it, and drops what it still sent.
	 */
	public void quit() {
		state = ScanState.DONE;
		CameraManager.getInstance().stopPreview();
		// The order matters. The preview stops first so no new frame is queued. Then the decode
		// thread is told to quit and is joined. Its pending answers are removed last, because a
		// decode still in progress can post one until the join returns.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == ScanState.SUCCESS) {
			state = ScanState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
			CameraManager.getInstance().requestAutoFocus(this);
			activity.drawViewfinder();
		}
	}

	/**
	 * Decodes the framing rectangle of one preview frame, on the decode thread.
	 */
	private void decode(byte[] data, int width, int height) {
		CroppedLuminanceSource source = CameraManager.getInstance()
				.buildLuminanceSource(data, width, height);
		Result result = null;
		try {
			// reset runs in finally, so the reader is cleared after every attempt, found or not,
			// and nothing from one frame carries into the next.
			result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// nothing found in this frame
		} finally {
			multiFormatReader.reset();
		}
		Handler target = activity.getHandler();
		// With no activity handler the outcome is dropped and no further frame is requested.
		if (target == null) {
			return;
		}
		if (result != null) {
			Message message = Message.obtain(target, R.id.decode_succeeded, result);
			Bundle bundle = new Bundle();
			// The cropped bitmap travels in the bundle under BARCODE_BITMAP, and the
			// decode_succeeded case reads it back for the activity.
			bundle.putParcelable(BARCODE_BITMAP, source.renderCroppedBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(target, R.id.decode_failed).sendToTarget();
		}
	}
}
