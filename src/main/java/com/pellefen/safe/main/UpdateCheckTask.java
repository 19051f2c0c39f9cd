/*
 * Runnable that runs SplashActivity.checkUpdate off the UI thread.
 */
package com.pellefen.safe.main;

class UpdateCheckTask implements Runnable {
	final SplashActivity activity;
	UpdateCheckTask(SplashActivity ac){
		this.activity=ac;
	}
	@Override
	public void run() {
		activity.checkUpdate();
	}
}
