/*
 * Dialog button handler that passes any click to the splash activity's cancelUpdate, whichever
 * button was pressed.
 */
package com.pellefen.safe.main;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {

	final SplashActivity activity;
	ExitClickListener(SplashActivity ac){
		this.activity=ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelUpdate();
	}
	
}
