/*
 * Checks the welcome screen: billing set up on start, the enter image shown after three seconds,
 * the move to the game screen with zoom animations, and the back key's exit dialog. The activity
 * is set up in a field initializer, so JUnit's new instance per test gives each test a fresh
 * screen.
 */
package com.norbetro.qqddx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.yd.qqddx.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeclcomeActivityTest {
	private final WeclcomeActivity activity = Robolectric.buildActivity(WeclcomeActivity.class).setup().get();

	@Test
	public void startInitializesBillingAndShowsEnterAfterThreeSeconds() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertTrue(activity.flag);
		// Each OBilling call logs one entry under its tag, so entry 0 is the first report made.
		assertEquals("init", ShadowLog.getLogsForTag("OBilling").get(0).msg);
		assertEquals(View.INVISIBLE, activity.image.getVisibility());
		// Before the delay runs, the image is invisible and the layout has no background; three
		// seconds of looper time bring both.
		assertNull(activity.relat.getBackground());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, activity.image.getVisibility());
		assertNotNull(activity.relat.getBackground());
	}

	@Test
	public void enterOpensGameWithZoom() {
		activity.findViewById(R.id.img_enter).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(QqddxActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.zoomin, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.zoomout, shadow.getPendingTransitionExitAnimationResourceId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOpensExitDialogAndCancelStays() {
		// onKeyDown is called directly. After the negative button and an idle for its posted work,
		// the cancel toast shows and the activity keeps running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
