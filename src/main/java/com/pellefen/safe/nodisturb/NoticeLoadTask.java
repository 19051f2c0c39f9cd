package com.pellefen.safe.nodisturb;

import android.os.AsyncTask;

/**
 * Action "1" loads missed calls and shows them or closes the window; action "2" marks them read.
 */
class NoticeLoadTask extends AsyncTask {
	final NoticeActivity activity;

	NoticeLoadTask(NoticeActivity a) {
		this.activity = a;
	}

	protected String runAction(String... action) {
		// 已取消的任务不再加载
		if (action[0] == "1" && !this.isCancelled()) {
			activity.loadRecords();
		} else if (action[0] == "2") {
			activity.markRead();
		}

		return action[0];
	}

	// UI线程
	protected void onResult(String result) {
		super.onPostExecute(result);

		// A result that arrives after onPause is dropped, so a hidden window is neither closed nor
		// refreshed.
		if (result == "1" && activity.visible) {
			// 如果无未接来电，屏幕浮动窗口退出
			if (!activity.hasRecords) {
				activity.finish();
			} else {
				activity.showRecords();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... args) {
		return runAction((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String) result);
	}
}
