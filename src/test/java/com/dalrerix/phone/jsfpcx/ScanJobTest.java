/*
 * Drives the barcode scanner and its camera code with synthetic preview frames. Each test builds a
 * CaptureActivity and calls its surface callbacks by hand so the camera opens. It then passes NV21
 * frames to the shadow camera's preview callback. Results come back through the main looper, so
 * await sleeps and idles it until they show. CameraManager's private camera and callback state is
 * read by reflection, and setUp clears its singleton so no test inherits a camera.
 */
package com.dalrerix.phone.jsfpcx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalrerix.phone.jsfpcx.camera.CameraManager;
import com.dalrerix.phone.jsfpcx.camera.CroppedLuminanceSource;
import com.dalrerix.phone.jsfpcx.result.DefpActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubs.InvoiceServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class ScanJobTest {

	private static final String CODE = "132001000000000000000001";

	private InvoiceServer server;

	@Before
	public void setUp() throws Exception {
		// One process per test: the camera singleton starts anew, as on a device.
		ReflectionHelpers.setStaticField(CameraManager.class, "instance", null);
		// Any data source reports a 100 ms duration and no preparation delay, so a media player
		// the scanner creates needs no real file.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		server = TestHost.startServer(Paths.get("stubs/invoices.xml"));
		TestHost.network(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The scanner as the host brings it up: created, resumed, then its surface made. */
	private static ActivityController<CaptureActivity> scanner(Intent intent) {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		SurfaceView surface = controller.get().findViewById(R.id.preview_view);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	private static Camera camera() {
		return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
	}

	/** An NV21 frame of the camera's preview size, white, with CODE as Code 128 inside the framing rectangle. */
	private static byte[] frame(boolean withBarcode) {
		Camera.Size size = camera().getParameters().getPreviewSize();
		// NV21 holds a full-size luminance plane followed by chroma at half that size, so 640x480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (withBarcode) {
			Rect rect = CameraManager.getInstance().getFramingRectInPreview();
			// The barcode is twenty pixels narrower than the framing rectangle and half its
			// height, so with the 384x360 preview rectangle it is 364x180.
			BitMatrix code = new Code128Writer().encode(CODE, BarcodeFormat.CODE_128, rect.width() - 20, rect.height() / 2);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Drawn into the luminance plane at row*width+column, offset 10 pixels in
						// and a quarter down, so it spans rows 150 to 329 from column 138.
						frame[(rect.top + rect.height() / 4 + y) * size.width + rect.left + 10 + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	private static boolean frameRequested() {
		Object callback = ReflectionHelpers.getField(CameraManager.getInstance(), "previewCallback");
		// The tests expect this handler to be null just after a frame is delivered and set again
		// once another frame is asked for.
		return ReflectionHelpers.getField(callback, "handler") != null;
	}

	/** Runs the main looper until the condition holds, or ten seconds pass. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void scannedBarcodeFillsTheCodeFieldAndStartsTheQuery() throws Exception {
		InvoVerifyActivity main = Robolectric.setupActivity(InvoVerifyActivity.class);
		main.findViewById(R.id.button1).performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		CaptureActivity scanner = scanner(scan).get();

		shadowOf(camera()).invokePreviewCallback(frame(true));
		await(scanner::isFinishing);
		assertEquals(1, shadowOf(scanner).getResultCode());
		assertEquals(200, shadowOf((Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals(CODE, TestHost.text(main, R.id.editText1));
		// The received code starts main's queryThread against the stub server. finish waits for it
		// and runs its posted work before the next screen is checked.
		TestHost.finish(main.queryThread);
		assertEquals(DefpActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void frameWithoutABarcodeAsksForTheNextFrame() throws Exception {
		CaptureActivity scanner = scanner(new Intent()).get();
		shadowOf(camera()).invokePreviewCallback(frame(false));
		// The delivered frame cleared the request, so the failed decode must then ask for another
		// frame on its own.
		assertFalse(frameRequested());
		await(ScanJobTest::frameRequested);
		assertTrue(frameRequested());
		assertFalse(scanner.isFinishing());

		shadowOf(camera()).invokePreviewCallback(frame(true));
		await(scanner::isFinishing);
		assertEquals(CODE, shadowOf(scanner).getResultIntent().getStringExtra("fptxm"));
	}

	@Test
	public void pauseReleasesTheCameraAndResumeOpensItAgain() {
		ActivityController<CaptureActivity> controller = scanner(new Intent());
		Camera first = camera();
		controller.pause();
		assertTrue(shadowOf(first).isReleased());
		controller.resume();
		assertNotSame(first, camera());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertTrue(frameRequested());
	}

	@Test
	public void framingRectanglesSitInTheMiddleOfTheScreenAndOfThePreview() {
		// Three quarters of 800x480 is 600x360, capped to 480 wide. Centred, left is (800-480)/2 =
		// 160 and top is (480-360)/2 = 60.
		scanner(new Intent());
		// Screen 800x480: three quarters, at most 480x360, centred; preview 640x480, the nearest.
		assertEquals(new Rect(160, 60, 640, 420), CameraManager.getInstance().getFramingRect());
		// Preview x scales by 640/800, so 160 and 640 become 128 and 512. y scales by 480/480,
		// keeping 60 and 420.
		assertEquals(new Rect(128, 60, 512, 420), CameraManager.getInstance().getFramingRectInPreview());
	}

	@Test
	public void croppedSourceReadsTheRowsAndMatrixOfItsRectangle() {
		byte[] data = new byte[6 * 4];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		// Arguments are the data, its 6x4 size, then left 1, top 2, width 3 and height 2, so crop
		// row 0 starts at data index 2*6+1 = 13.
		CroppedLuminanceSource crop = new CroppedLuminanceSource(data, 6, 4, 1, 2, 3, 2);
		assertArrayEquals(new byte[] { 13, 14, 15 }, crop.getRow(0, null));
		assertArrayEquals(new byte[] { 19, 20, 21 }, Arrays.copyOf(crop.getRow(1, new byte[5]), 3));
		assertArrayEquals(new byte[] { 13, 14, 15, 19, 20, 21 }, crop.getMatrix());
		// A crop as wide as the data is one contiguous run: data row 2, indexes 12 to 17.
		assertArrayEquals(new byte[] { 12, 13, 14, 15, 16, 17 },
				new CroppedLuminanceSource(data, 6, 4, 0, 2, 6, 1).getMatrix());
		assertSame(data, new CroppedLuminanceSource(data, 6, 4, 0, 0, 6, 4).getMatrix());
		// Luminance 13 is 0x0D, rendered as an opaque grey with 0x0D in each colour channel.
		assertEquals(0xFF0D0D0D, crop.renderCroppedBitmap().getPixel(0, 0));
	}
}
