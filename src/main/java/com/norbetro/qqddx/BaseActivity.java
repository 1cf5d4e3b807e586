/*
 * On creation, starts the GameInterface billing SDK with a login callback and initializes
 * OBilling, before any subclass setup runs.
 */
package com.norbetro.qqddx;

import android.app.Activity;
import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;

public class BaseActivity  extends Activity {
	
	boolean flag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!flag){
		GameInterface.initializeApp(this, null, null, null, null, new GameInterface.ILoginCallback() {
			
			@Override
			public void onResult(int result, String userId, Object extra) {
				// Only login results 1 and 2 set flag, which starts false for each new instance.
				if(result==2||result==1){
					flag=true;
				}
			}
		});
		
		OBilling.init(this);
		}
		
	}

}
