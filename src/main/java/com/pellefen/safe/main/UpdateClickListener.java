/*
 * Update-offer button listener: any click starts the download through SplashActivity.startUpdate,
 * whichever button reports it.
 */
package com.pellefen.safe.main;

import android.content.DialogInterface;

class UpdateClickListener implements android.content.DialogInterface.OnClickListener {

	final SplashActivity activity;
	UpdateClickListener(SplashActivity ac){
		this.activity=ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startUpdate();
	}

}
