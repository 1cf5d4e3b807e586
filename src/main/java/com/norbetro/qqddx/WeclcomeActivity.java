/*
 * Shows the welcome screen. Three seconds after creation it swaps the background and reveals the
 * enter image, whose tap opens the game activity and closes this one. Back opens the billing SDK
 * exit dialog, where confirming ends the process.
 */
package com.norbetro.qqddx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.yd.qqddx.R;

public class WeclcomeActivity  extends BaseActivity {
	ImageView image;
	RelativeLayout relat;
	/**
	 * Any message runs the reveal; only the delayed empty message from onCreate is ever sent.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			relat.setBackgroundResource(R.drawable.blackground_qz);
			image.setVisibility(View.VISIBLE);
		}
		
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, and relat and image must be found before the
		// delayed message fires.
		setContentView(R.layout.activity_weclcome);
		
		relat = findViewById(R.id.relat);
		image = findViewById(R.id.img_enter);
		
		handler.sendEmptyMessageDelayed(0, 3000);
		
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeclcomeActivity.this, QqddxActivity.class);
				startActivity(intent);
				finish();
				// Called right after startActivity and finish, so the zoom animations apply to
				// this switch.
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				GameInterface.exit(this, new GameInterface.GameExitCallback() {
					
					@Override
					public void onConfirmExit() {
						Toast.makeText(WeclcomeActivity.this, "退出", Toast.LENGTH_SHORT).show();
						WeclcomeActivity.this.finish();
						System.exit(0);
					}
					
					@Override
					public void onCancelExit() {
						Toast.makeText(WeclcomeActivity.this, "取消退出", Toast.LENGTH_SHORT).show();
					}
					
				});
				break;
		}
		// Returning false leaves the key unconsumed, so other Back handling may still run after
		// the dialog opens.
		return false;
				
	}
}
