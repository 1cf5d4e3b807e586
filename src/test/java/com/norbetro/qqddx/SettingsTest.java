/*
 * Checks over real HTTP which settings replies reach the native setPackage call. One
 * SettingsServer serves a temp file to the whole class, and the qqddx.server property points
 * requests at it. Each test rewrites the file, opens a new game screen and runs its background
 * request to the end.
 */
package com.norbetro.qqddx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.norbetro.iap.ShadowNorbetroJNI;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;
import server.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static File settings;
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		settings = File.createTempFile("settings", ".json");
		// Port 0 lets the system pick a free port, which getAddress reads back.
		server = SettingsServer.start(0, settings.getPath());
		System.setProperty("qqddx.server", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("qqddx.server");
	}

	/** Starts the game screen with these settings served, and returns what reaches setPackage. */
	private int[] forwarded(String json) throws Exception {
		Files.write(settings.toPath(), json.getBytes("UTF-8"));
		// Reset so that a null result means setPackage was not called in this run.
		ShadowNorbetroJNI.settings = null;
		// AsyncTasks wait in this executor until runAll runs them, after setup has finished, and
		// idling the main looper then delivers their onPostExecute.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Robolectric.buildActivity(QqddxActivity.class).setup();
		background.runAll();
		shadowOf(getMainLooper()).idle();
		// The GL thread is a single thread, so anything queued on it earlier runs before this
		// countdown; waiting on it flushes that work before settings is read.
		CountDownLatch glThread = new CountDownLatch(1);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(glThread::countDown);
		glThread.await();
		return ShadowNorbetroJNI.settings;
	}

	@Test
	public void settingsReachGame() throws Exception {
		// Reply values land in setPackage order: result 9, then R, G, B, A, the three show_rate
		// entries, then pricepos 8.
		assertArrayEquals(new int[] { 9, 1, 2, 3, 4, 5, 6, 7, 8 }, forwarded(
				"{\"result\":\"9\",\"R\":1,\"G\":2,\"B\":3,\"A\":4,\"pricepos\":8,\"show_rate\":[\"5\",\"6\",\"7\"]}"));
	}

	@Test
	public void resultZeroForwardsNothing() throws Exception {
		assertNull(forwarded(
				"{\"result\":\"0\",\"R\":1,\"G\":2,\"B\":3,\"A\":4,\"pricepos\":8,\"show_rate\":[\"5\",\"6\",\"7\"]}"));
	}

	@Test
	public void replyWithoutShowRateForwardsNothing() throws Exception {
		assertNull(forwarded("{\"result\":\"9\",\"R\":1,\"G\":2,\"B\":3,\"A\":4,\"pricepos\":8}"));
	}
}
