/*
 * Hosts the Cocos2d-x game and connects it to billing and analytics. At start it posts channel
 * info to a server and, if the reply's result is not "0", passes colors, rates and a price
 * position to native code on the GL thread. While the activity is started, a 100 ms poll asks
 * native code for a purchase code. 886 exits, while 0 and 999 are ignored. Any other value is
 * stored in needtype and indexes the order, price, star and item tables, and the billing callback
 * reports 1 or 0 back to native code. Static methods post level, item and exit events to the
 * main-thread handler.
 */
package com.norbetro.qqddx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.norbetro.iap.NorbetroJNI;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QqddxActivity extends Cocos2dxActivity {
	String channel = "Q00001000015";
	String appId = "YOUR_APP_ID";
	String umappkey = "YOUR_UMENG_APPKEY";

	boolean flagn = true;
	int neet = 0;
	int needtype = 0;
	int R = 0;
	int G = 0;
	int B = 0;
	int A = 0;
	String res;
	/**
	 * Filled from the server's show_rate array; each entry must parse as an int when message 0
	 * runs setPackage.
	 */
	String[] showRate = new String[3];
	int pricepos = 0;
	static {
		System.loadLibrary("game");
	}

	/**
	 * Sorts billing results: code 1 is success unless obj reads "10", code 2 is failure, and any
	 * other code is a cancel; every path sends 1 or 0 to native code.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result;

			// OBilling sees every result before it is sorted.
			OBilling.rc(resultCode, billingIndex);
			switch (resultCode) {
			case 1:
				// "10" marks an SMS billing timeout
				if ("10".equals(obj.toString())) {
					result = "短信计费超时";
					UMGameAgent.onEvent(QqddxActivity.getContext(), "buyfail");
					NorbetroJNI.sendMessage(0);
					break;
				}
				result = "购买成功！";
				// needtype, set by the poll before billing began, picks the row; e.g. type 4
				// records money 2 and star 30, then event "two".
				UMGameAgent.pay(money[needtype], star[needtype], 5);
				UMGameAgent.onEvent(QqddxActivity.getContext(),daoju[needtype].trim());
				UMGameAgent.onEvent(QqddxActivity.getContext(), "buysuccess");
				NorbetroJNI.sendMessage(1);
				break;
			case 2:
				result = "购买失败！";
				UMGameAgent.onEvent(QqddxActivity.getContext(), "buyfail");
				NorbetroJNI.sendMessage(0);
				break;
			default:
				result = "购买取消！";
				NorbetroJNI.sendMessage(0);
				break;
			}
			Toast.makeText(QqddxActivity.this, result, 3000).show();
		}
	};

	private boolean isStart = false;

	private Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clearing pending what=0 messages first keeps a single 100 ms chain even if onStart
			// posts again.
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), 100);
			int type = NorbetroJNI.getMessage();
			if (type == 886) {
				context.finish();
				System.exit(0);
			}
			// e.g. type 4 bills order "001"; the type must lie in 1..9 to index the ten-entry
			// tables.
			if (type != 0 && type != 999) {
				UnitMes.LogMsg(context, "type=" + type);
				needtype = type;
				// OBilling.startBilling precedes each doBilling, and payCallback later reports the
				// outcome through OBilling.rc.
				OBilling.startBilling(QqddxActivity.this);
				GameInterface.doBilling(QqddxActivity.this, true, true, iapOrder[type],
						null, payCallback);
			}
		}
	};

	/**
	 * Tables indexed by purchase type; index 0 is blank because type 0 never starts billing.
	 */
	private double money[] = new double[] { 0, 12, 15, 20, 2, 4, 6, 8, 10, 0.1 };
	private String[] iapOrder = new String[] { "", "006", "007", "008", "001",
			"002", "003", "004", "005", "009" };

	private double[] star = new double[] { 0, 278, 348, 468, 30, 68, 118, 168,
			228, 15 };
	private String daoju[] = new String[] { "", "xianliang", "tehui",
			"chaozhilibao", "two", "four", "six", "eight", "ten", "xianshi" };
	/**
	 * Set in onCreate; the static methods below post to handler, so they need onCreate to have run
	 * first.
	 */
	private static Activity context;
	private static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, umappkey, channel));
		
		UMGameAgent.setDebugMode(false);
		
		UMGameAgent.init(this);
		UMGameAgent.setPlayerLevel(1);
		
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// handler must exist before dohttpclient, whose reply posts message 0 to it.
		createHandler();
		
		dohttpclient();
	}
	
	/**
	 * Posts channelid, action and appid as JSON. Only when result is neither empty nor "0" does
	 * the listener store R, G, B, A, pricepos and show_rate and post message 0. A non-JSON reply
	 * or a missing key ends in the catch, stopping at the first failing read.
	 */
	private void dohttpclient() {
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("channelid", channel);
		hashMap.put("action", "getwbinfo");
		hashMap.put("appid", appId);
		JSONObject jsonobject = new JSONObject(hashMap);
		
		PostRequest pr = new PostRequest();
		pr.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener(){

			@Override
			public void onReceiveData(String strResult, int statusCode) {
				UnitMes.LogMsg(context, strResult);
				try {
					
					JSONObject js = new JSONObject(strResult);
					res = js.getString("result");
					if(!res.equals("") && !res.equals("0")){
						R = js.getInt("R");
						G = js.getInt("G");
						B = js.getInt("B");
						A = js.getInt("A");
						pricepos = js.getInt("pricepos");
						JSONArray jsa = js.getJSONArray("show_rate");
						showRate[0] = jsa.getString(0);
						showRate[1] = jsa.getString(1);
						showRate[2] = jsa.getString(2);
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					UnitMes.LogMsg(context, "json解析错误:"+e.toString());
				}

			}
			
		});
		pr.iniRequest("",jsonobject);
		pr.execute();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		flagn = true;
		neet = 0;
	}

	public void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onStart() {
		// Starts the purchase poll; onStop removes it, so polling runs only while the activity is
		// started.
		mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(0), 0);
		super.onStart();
	}

	/**
	 * Posts what=1 with number as obj and clog parsed into arg1; a non-numeric clog throws
	 * NumberFormatException before anything is posted.
	 */
	public static void callNumber(String number, String clog) {
		UnitMes.LogMsg(context, number + ";" + clog);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = number;
		msg.arg1 = Integer.parseInt(clog);
		handler.sendMessage(msg);
	}
	
	/**
	 * what selects the handler case: 1 for level start, fail or finish by arg2, 2 for a debug
	 * toast, 3 for item use by arg2, 9 for the exit dialog.
	 */
	public static void umengSet(int what, int arg1, int arg2){
		UnitMes.LogMsg(context, what+";"+arg1+";"+arg2);
		Message msg = new Message();
		msg.what=what;
		msg.arg1=arg1;
		msg.arg2=arg2;
		handler.sendMessage(msg);
	}

	/**
	 * Posts what=9, which opens the billing SDK exit dialog.
	 */
	public static void exitSet() {
		Log.e("log", "退出");
		Message msg = new Message();
		msg.what = 9;
		handler.sendMessage(msg);
	}

	private void createHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// queueEvent runs setPackage on the GL renderer thread; a failure to parse res
					// or a show_rate entry is caught and logged there.
					Cocos2dxGLSurfaceView.getInstance().queueEvent(
							new Runnable() {
								@Override
								public void run() {
									try {
										NorbetroJNI
												.setPackage(
														Integer.parseInt(res),
														R,
														G,
														B,
														A,
														Integer.parseInt(showRate[0]),
														Integer.parseInt(showRate[1]),
														Integer.parseInt(showRate[2]),
														pricepos);
									} catch (Exception e) {
										UnitMes.LogMsg(context, "线程错误"+e.toString());
									}
								}
							});
					break;
				case 1:
					if (msg.arg2 == 1) {
						// Level events are named guan_ plus arg1, e.g. arg1 5 gives guan_5.
						UMGameAgent.startLevel("guan_"+msg.arg1);
					    UnitMes.ToastMsg(context, "开始关卡"+msg.arg1);
					}else if(msg.arg2 == 2){
						UMGameAgent.failLevel("guan_"+msg.arg1);
						UnitMes.ToastMsg(context, "关卡失败"+msg.arg1);
					}else if(msg.arg2 == 3){
						UMGameAgent.finishLevel("guan_"+msg.arg1);
						UnitMes.ToastMsg(context, "通关"+msg.arg1);
					}
					isStart = false;
					break;
				case 9:
					// Confirming finishes the activity and ends the process; cancelling only shows
					// a toast.
					GameInterface.exit(QqddxActivity.getContext(),
							new GameInterface.GameExitCallback() {

								@Override
								public void onConfirmExit() {
									Toast.makeText(QqddxActivity.this, "退出",
											Toast.LENGTH_SHORT).show();
									QqddxActivity.this.finish();
									System.exit(0);
								}

								@Override
								public void onCancelExit() {
									Toast.makeText(QqddxActivity.this, "取消退出",
											Toast.LENGTH_SHORT).show();
								}

							});

					break;
				case 2:
					UnitMes.ToastMsg(context, msg.arg1+";"+msg.arg2);
					break;
				case 3:
					if (msg.arg2 == 1) {
						// arg2 picks the item (1 chuizi, 2 chongpai, 3 fuhuo), passing 1 and arg1
						// as its amounts.
						UMGameAgent.use("chuizi", 1, msg.arg1);
						UnitMes.ToastMsg(context, "使用锤子"+msg.arg1);
					}else if(msg.arg2 == 2){
						UMGameAgent.use("chongpai", 1, msg.arg1);
						UnitMes.ToastMsg(context, "使用重排"+msg.arg1);
					}else if(msg.arg2 == 3){
						UMGameAgent.use("fuhuo", 1, msg.arg1);
						UnitMes.ToastMsg(context, "复活"+msg.arg1);
					}
				    break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onStop() {
		// Stops the poll that onStart began.
		mUpdateHandler.removeMessages(0);
		super.onStop();
	}
}
