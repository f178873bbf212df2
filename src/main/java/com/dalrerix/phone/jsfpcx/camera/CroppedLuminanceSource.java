package com.dalrerix.phone.jsfpcx.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This object extends the luminance source around an array of YUV data returned from
 * the camera driver, with the option to crop to a rectangle within the full
 * data. This can be used to exclude superfluous pixels around the perimeter and
 * speed up decoding.
 * 
 * It works for any pixel format where the Y channel is planar and appears first.
 */
public final class CroppedLuminanceSource extends LuminanceSource {

	private final byte[] yuvData;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;

	public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
			int left, int top, int width, int height) {
		super(width, height);

		// Only the right and bottom edges are checked against the data size.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException(
					"Crop rectangle does not fit within image data.");
		}

		// The array is kept as given, so later writes to it show up in every read.
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}

	@Override
	public final byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		// When the crop covers all of the data, the backing array itself is returned, so callers
		// must not modify it.
		if (width == dataWidth && height == dataHeight) {
			return yuvData;
		}

		int size = width * height;
		byte[] matrix = new byte[size];
		// Index of the crop's first pixel. Example: top 10, left 20 and dataWidth 640 give 6420.
		int inputOffset = top * dataWidth + left;

		// If the width matches the full width of the underlying data, perform a
		// single copy.
		if (width == dataWidth) {
			System.arraycopy(yuvData, inputOffset, matrix, 0, size);
			return matrix;
		}

		// Otherwise copy one cropped row at a time.
		byte[] yuv = yuvData;
		for (int y = 0; y < height; y++) {
			int outputOffset = y * width;
			System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
			inputOffset += dataWidth;
		}
		return matrix;
	}

	@Override
	public final byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// A row array of at least width bytes is reused; a null or shorter one is replaced.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y of the crop is row y + top of the data, starting at column left.
		int offset = (y + top) * dataWidth + left;
		System.arraycopy(yuvData, offset, row, 0, width);
		return row;
	}

	public final Bitmap renderCroppedBitmap() {
		int width = getWidth();
		int height = getHeight();

		int[] pixels = new int[width * height];
		byte[] yuv = yuvData;
		int row = top * dataWidth + left;

		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// & 0xff turns the signed byte into 0..255, and multiplying by 0x010101 copies it
				// into R, G and B. For example, 0x80 becomes 0xFF808080.
				int grey = yuv[row + x] & 0xff;
				pixels[offset + x] = 0xFF000000 | (grey * 0x00010101);
			}
			row += dataWidth;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
