/*
 * Each draw asks CameraManager for the current framing rectangle, so the overlay follows it.
 * drawViewfinder and drawResultBitmap only set or clear the bitmap and request a redraw.
 */
package com.dalrerix.phone.jsfpcx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalrerix.phone.jsfpcx.camera.CameraManager;

/**
 * Lies over the camera preview: dims all but the framing rectangle, outlines it, and shows the
 * decoded frame in it once a barcode is found.
 */
public final class ViewfinderView extends View {

	/**
	 * ARGB: black at alpha 0x60, about 38 percent opaque, so the preview shows through.
	 * FRAME_COLOR is opaque green.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00C000;

	private final Paint paint = new Paint();
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.getInstance().getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four bands cover the view outside the frame without overlapping: top and bottom at full
		// width, left and right only beside the frame. This keeps the dimming even.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			// A null source rectangle scales the whole bitmap into the frame; the outline that
			// follows is drawn on top of it.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
