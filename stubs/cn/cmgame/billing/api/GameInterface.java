/*
 * initializeApp answers 1 at once; doBilling answers 1 when the static paid flag is set, else 2;
 * exit asks through a yes/no dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the China Mobile game billing SDK, which is not rebuilt. Billing answers unpaid.
 */
public class GameInterface {
	public interface ILoginCallback {
		void onResult(int result, String userId, Object extra);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** Only tests set this. */
	public static boolean paid = false;

	public static void initializeApp(Activity activity, String gameName, String providerName,
			String serviceTel, String startTone, ILoginCallback callback) {
		callback.onResult(1, null, null);
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(paid ? 1 : 2, billingIndex, "");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
