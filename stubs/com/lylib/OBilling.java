package com.lylib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OBilling billing reports, which are not rebuilt: each report is logged.
 */
public class OBilling {
	private static final String TAG = "OBilling";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void startBilling(Context context) {
		Log.i(TAG, "startBilling");
	}

	public static void rc(int resultCode, String billingIndex) {
		Log.i(TAG, "rc " + resultCode + " " + billingIndex);
	}
}
