/*
 * Handles the splash thread's delayed message and enters the main screen only if the update info
 * is judged current.
 */
package com.pellefen.safe.main;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
	{
		final SplashActivity activity;
		SplashHandler(SplashActivity ac){
			super();
			this.activity=ac;
			
		}
		@Override
		public void handleMessage(Message msg) {
				if(activity.isUpToDate(activity.updateInfo)){
					activity.enterMain();
				}
		}
		
	}
