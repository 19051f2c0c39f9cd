/*
 * Runs the launch flow. onCreate creates the SplashHandler, then starts a background thread
 * running checkUpdate and a SplashThread. checkUpdate fills the shared updateInfo field.
 * isUpToDate either lets the flow go on or shows the update offer, whose buttons lead to
 * startUpdate or to ExitClickListener. startUpdate shows a progress dialog and downloads the APK
 * on its own UpdateTask thread. installApk hands the saved file to the system installer, and
 * enterMain starts MainActivity and finishes this screen so Back does not return to it.
 */
package com.pellefen.safe.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.pellefen.safe.R;
import com.pellefen.safe.model.UpdateInfo;
import com.pellefen.safe.stats.Logger;
import com.pellefen.safe.update.UpdateChecker;

import java.io.File;

/**
 * Launcher: shows the splash screen while update.xml is fetched, then either enters
 * MainActivity or offers the update.
 */
public class SplashActivity extends Activity {

	SplashHandler handler;
	/**
	 * Written by checkUpdate on the background thread, and read by startUpdate for the APK URL.
	 */
	UpdateInfo updateInfo;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		handler = new SplashHandler(this);
		new Thread(new UpdateCheckTask(this)).start();
		new SplashThread(this).start();
	}

	// 在后台线程中获取更新信息，失败时 updateInfo 保持为 null
	void checkUpdate() {
		try {
			updateInfo = new UpdateChecker(this).fetchUpdateInfo(R.string.update_url);
		} catch (Exception e) {
			Logger.error("检查更新", "检查更新失败：" + e.getMessage());
		}
	}

	/**
	 * Returns true when there is nothing to offer: either no info, or a version string exactly
	 * equal to the installed versionName, so "1.0" and "1.0.0" count as different. Otherwise it
	 * shows a dialog that Back cannot dismiss and returns false.
	 */
	boolean isUpToDate(UpdateInfo info) {
		if (info == null || info.getVersion().equals(getVersionName())) {
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本");
		builder.setMessage(info.getDescription());
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new UpdateClickListener(this));
		builder.setNegativeButton("取消", new ExitClickListener(this));
		builder.create().show();
		return false;
	}

	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	void startUpdate() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新");
		progressDialog.show();
		// The APK goes to update.apk at the external storage root, and the download runs off the
		// UI thread so the progress dialog keeps updating.
		String savePath = new File(Environment.getExternalStorageDirectory(), "update.apk").getPath();
		new Thread(new UpdateTask(this, updateInfo.getApkUrl(), savePath)).start();
	}

	void enterMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	void cancelUpdate() {
		enterMain();
	}

	/**
	 * ACTION_VIEW with the APK MIME type on a file URI lets the system package installer open the
	 * file.
	 */
	void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
