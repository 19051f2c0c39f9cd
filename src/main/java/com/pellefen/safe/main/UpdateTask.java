/*
 * Runnable that downloads the update file to savePath, showing progress in the activity's dialog.
 * It then closes the dialog and passes the file to installApk.
 */
package com.pellefen.safe.main;

import android.widget.Toast;

import com.pellefen.safe.update.FileDownloader;

import java.io.File;

class UpdateTask implements Runnable {
	final SplashActivity activity;
	private String url;
	private String savePath;
	public UpdateTask(SplashActivity ac,String url,String savePath){
		this.activity=ac;
		this.url = url;
		this.savePath = savePath;
	}
    @Override
    public void run() {
        try {
            //更新
            File file =FileDownloader.downloadFile(url, savePath, activity.progressDialog);
            activity.progressDialog.dismiss();//结束掉进度条对话框
            activity.installApk(file);			            
        } catch(Exception e) {
        	e.printStackTrace();
        	activity.progressDialog.dismiss();//结束掉进度条对话框
        	// Any exception from the download or the install lands here. The toast and
        	// cancelUpdate are posted to the UI thread through runOnUiThread.
        	activity.runOnUiThread(() -> {
        	    Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
        	    activity.cancelUpdate();
        	});
        }
    }
}
