package com.dalrerix.phone.jsfpcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherEntryStartsTheMainScreenWithItsControlsWired() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		assertEquals(InvoVerifyActivity.class, activity.getClass());
		assertTrue(activity.findViewById(R.id.editText1).isShown());
		for (int id : new int[] { R.id.button1, R.id.imageButton1, R.id.linkWebButton,
				R.id.input_Query, R.id.btnJb }) {
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		}
	}
}
