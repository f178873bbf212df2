/*
 * Helpers shared by the tests: they point the app at a local InvoiceServer through system
 * properties, fake the active network, wait out the query thread, and move from one activity to
 * the one it started. started consumes the next started intent, so each launch can be followed
 * only once.
 */
package com.dalrerix.phone.jsfpcx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.InvoiceServer;

/** What the tests ask of the host: a network, the server replacement, the main looper. */
final class TestHost {

	static InvoiceServer startServer(Path data) throws Exception {
		// Port 0 lets the system pick a free port, which port() reads back for the base URL.
		InvoiceServer server = new InvoiceServer(0, data);
		String base = "http://127.0.0.1:" + server.port();
		System.setProperty("jsfpcx.query.url", base + "/servlet/ServletTest");
		System.setProperty("jsfpcx.report.url", base + "/Webxm/servlet/FpjbServlet");
		return server;
	}

	/** A named Wi-Fi network, as a device has, or none. */
	static void network(boolean connected) {
		NetworkInfo wifi = null;
		if (connected) {
			wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// Set by reflection so the network info reports WIFI as its type name.
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		}
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing null when not connected leaves no active network.
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	/** Waits for a query thread, then runs what it posted to the main thread. */
	static void finish(Thread query) throws InterruptedException {
		// Gives up after 30 seconds without failing; the idle then runs whatever the thread posted
		// to the main looper.
		query.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the given one started last, from its intent. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An intent naming another class fails the test here.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
