/*
 * Drives QqddxActivity on Robolectric with native calls and Umeng shadowed. setUp resets the
 * static shadow fields and GameInterface.paid, because statics outlive a test. It then runs
 * create, start and resume, which is why every expected Umeng list begins with onResume. A
 * purchase is simulated by setting the request getMessage returns and advancing the main looper.
 */
package com.norbetro.qqddx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.norbetro.iap.ShadowNorbetroJNI;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowUmeng.class, ShadowUmeng.Game.class })
public class QqddxActivityTest {
	private ActivityController<QqddxActivity> controller;

	@Before
	public void setUp() {
		ShadowNorbetroJNI.request = 0;
		ShadowNorbetroJNI.result = null;
		GameInterface.paid = false;
		ShadowUmeng.calls.clear();
		controller = Robolectric.buildActivity(QqddxActivity.class).setup();
	}

	// getMessage hands out request once and then clears it to 0, so a request still at 4 after
	// these 100 ms of looper time means nothing read it.
	private void buy(int type) {
		ShadowNorbetroJNI.request = type;
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void unpaidPurchaseTellsGameFailure() {
		buy(4);
		// doBilling answers 2 while paid is false and passes the index through, giving rc 2 for
		// index 001.
		assertEquals("rc 2 001", ShadowLog.getLogsForTag("OBilling").get(1).msg);
		assertEquals(Integer.valueOf(0), ShadowNorbetroJNI.result);
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPurchaseTellsGameSuccess() {
		GameInterface.paid = true;
		buy(4);
		assertEquals(Integer.valueOf(1), ShadowNorbetroJNI.result);
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("onResume", "pay 2.0 30.0 5", "onEvent two", "onEvent buysuccess"), ShadowUmeng.calls);
	}

	@Test
	public void timeoutAndCancelTellGameFailure() {
		// Called directly to reach answers doBilling never gives. Code 1 with extra "10" must
		// toast a timeout, while doBilling's paid answer is code 1 with extra "", so the activity
		// has to tell them apart by the third argument.
		GameInterface.IPayCallback answer = controller.get().payCallback;
		answer.onResult(1, "001", "10");
		assertEquals(Integer.valueOf(0), ShadowNorbetroJNI.result);
		assertEquals("短信计费超时", ShadowToast.getTextOfLatestToast());
		ShadowNorbetroJNI.result = null;
		answer.onResult(3, "001", null);
		assertEquals(Integer.valueOf(0), ShadowNorbetroJNI.result);
		assertEquals("购买取消！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopEndsPollingAndSessionReachesUmeng() {
		assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// While stopped, request 4 stays unread and nothing is sent, and Umeng records onPause
		// after setup's onResume.
		controller.pause().stop();
		buy(4);
		assertEquals(4, ShadowNorbetroJNI.request);
		assertNull(ShadowNorbetroJNI.result);
		assertEquals(Arrays.asList("onResume", "onPause"), ShadowUmeng.calls);
	}

	@Test
	public void levelAndItemEventsReachUmeng() {
		// umengSet(1, 3, k) reports level guan_3, with k of 1, 2 and 3 giving start, fail and
		// finish. umengSet(3, 2, 1) reports using chuizi, amount 1, at price 2.0, and callNumber
		// adds no call.
		QqddxActivity.umengSet(1, 3, 1);
		QqddxActivity.umengSet(1, 3, 2);
		QqddxActivity.umengSet(1, 3, 3);
		QqddxActivity.umengSet(3, 2, 1);
		QqddxActivity.callNumber("x", "7");
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("onResume", "startLevel guan_3", "failLevel guan_3", "finishLevel guan_3", "use chuizi 1 2.0"), ShadowUmeng.calls);
		assertThrows(NumberFormatException.class, () -> QqddxActivity.callNumber("x", "y"));
	}

	@Test
	public void exitSetOpensExitDialog() {
		QqddxActivity.exitSet();
		shadowOf(getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
	}
}
