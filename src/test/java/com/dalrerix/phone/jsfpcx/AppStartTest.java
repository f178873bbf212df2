/*
 * Starts the app the way the launcher would, through the package's launch intent. It checks that
 * the main screen is InvoVerifyActivity, that its input is shown and that its buttons are wired.
 * It then taps the label laid over the verify button through the window, as a finger would, and
 * expects the click to reach the button. With no barcode typed, that tap ends in the barcode
 * format dialog.
 */
package com.dalrerix.phone.jsfpcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherEntryStartsTheMainScreenWithItsControlsWired() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launch entry, so a changed launcher activity fails
		// the assertion below rather than this lookup.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		assertEquals(InvoVerifyActivity.class, activity.getClass());
		assertTrue(activity.findViewById(R.id.editText1).isShown());
		for (int id : new int[] { R.id.button1, R.id.imageButton1, R.id.linkWebButton,
				R.id.input_Query, R.id.btnJb }) {
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		}

		// The word over the verify button is shown, and a tap on it reaches the button.
		TextView word = (TextView) activity.findViewById(R.id.verifyLabel);
		assertEquals("验证", word.getText().toString());
		assertTrue(word.isShown());
		Rect wordArea = new Rect();
		Rect buttonArea = new Rect();
		word.getGlobalVisibleRect(wordArea);
		activity.findViewById(R.id.imageButton1).getGlobalVisibleRect(buttonArea);
		// Containment keeps the label's centre inside the button, so the touch below lands on the
		// button's area.
		assertTrue(!wordArea.isEmpty() && buttonArea.contains(wordArea));
		View window = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				wordArea.exactCenterX(), wordArea.exactCenterY(), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
				wordArea.exactCenterX(), wordArea.exactCenterY(), 0));
		// A view posts its click on touch up; idling the main looper runs it before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals("条形码格式错误", shadowOf(dialog).getTitle().toString());
	}
}
