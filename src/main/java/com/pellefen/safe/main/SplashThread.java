/*
 * Splash screen timer that waits three seconds and then sends message 0 to the activity's handler;
 * an interrupt skips the message.
 */
package com.pellefen.safe.main;

class SplashThread extends Thread
{   
	final SplashActivity activity;
	SplashThread(SplashActivity ac){
		super();
		this.activity=ac;
	}
    @Override
    public void run()
    {   
        try
        {
            Thread.sleep(3000);
            activity.handler.sendEmptyMessage(0);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }   
    }   
    
}
