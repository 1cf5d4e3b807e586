/*
 * Runs the app on Robolectric and prints what it shows instead of asserting anything. Each screen
 * is built from the intent that reached it, given three seconds of looper time, then printed as a
 * view tree. Settings arrive only if the server PostRequest contacts is running; otherwise
 * "setPackage: null" is printed after the wait.
 */
package com.norbetro.qqddx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.iap.ShadowNorbetroJNI;
import com.yd.qqddx.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches the app on Robolectric as Android's launcher does, prints each
 * screen, taps the enter image, waits for the server settings and, given -Drequest=N, has the game
 * ask for purchase N.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = open(launch);
		welcome.findViewById(R.id.img_enter).performClick();
		open(shadowOf(welcome).getNextStartedActivity());
		// Up to 50 rounds of 100 ms give the reply about five seconds, and idling each round lets
		// its onPostExecute run on the main thread.
		for (int i = 0; i < 50 && ShadowNorbetroJNI.settings == null; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		System.out.println("setPackage: " + Arrays.toString(ShadowNorbetroJNI.settings));
		if (System.getProperty("request") != null) {
			ShadowNorbetroJNI.request = Integer.getInteger("request");
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.println("sendMessage: " + ShadowNorbetroJNI.result + " " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static Activity open(Intent intent) throws Exception {
		// asSubclass throws ClassCastException if the started class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Three seconds cover delayed posts, such as the welcome screen showing its enter image.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("open: " + activity.getClass().getName());
		show(activity.findViewById(android.R.id.content), "  ");
		return activity;
	}

	private static void show(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + " "
				+ new String[] { "visible", "invisible", "gone" }[view.getVisibility() / 4]);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			show(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
