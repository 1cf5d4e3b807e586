/*
 * Records each shadowed Umeng call as a string in one static list instead of reaching Umeng, so
 * tests can compare what the app reported and in what order. The list outlives a test, so tests
 * clear it first. Both classes must be named in @Config shadows.
 */
package com.norbetro.qqddx;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadows that record the calls the app makes into Umeng analytics.
 */
@Implements(MobclickAgent.class)
public class ShadowUmeng {
	/**
	 * Name and arguments are joined by spaces in Java's default formatting, so pay(2, 30, 5)
	 * records "pay 2.0 30.0 5".
	 */
	static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void onResume(Context context) {
		calls.add("onResume");
	}

	@Implementation
	protected static void onPause(Context context) {
		calls.add("onPause");
	}

	@Implementation
	protected static void onEvent(Context context, String event) {
		calls.add("onEvent " + event);
	}

	@Implements(UMGameAgent.class)
	public static class Game {
		@Implementation
		protected static void startLevel(String level) {
			calls.add("startLevel " + level);
		}

		@Implementation
		protected static void failLevel(String level) {
			calls.add("failLevel " + level);
		}

		@Implementation
		protected static void finishLevel(String level) {
			calls.add("finishLevel " + level);
		}

		@Implementation
		protected static void use(String item, int amount, double price) {
			calls.add("use " + item + " " + amount + " " + price);
		}

		@Implementation
		protected static void pay(double money, double coin, int source) {
			calls.add("pay " + money + " " + coin + " " + source);
		}
	}
}
