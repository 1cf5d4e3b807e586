/*
 * Gates debug toasts and error logs behind one static switch, which is never set true, so both
 * methods do nothing.
 */
package com.norbetro.qqddx;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UnitMes {

	private static boolean isToastOpen = false;

	public static void ToastMsg(Context context, String msg) {
		if (isToastOpen) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	public static void LogMsg(Context context, String msg) {
		if (isToastOpen) {
			Log.e(context.toString(), msg);
		}
	}

}
