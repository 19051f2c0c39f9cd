package com.pellefen.safe.nodisturb;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the tapped position so the confirm listener can look the row up after the dialog closes.
 */
class CallRecordItemListener implements AdapterView.OnItemClickListener {
	final CallRecordActivity activity;
	int position;

	CallRecordItemListener(CallRecordActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Replaced on every tap, and the dialog reads it only when it is confirmed.
		this.position = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("呼叫此号码？");
		builder.setPositiveButton("确定", new CallConfirmListener(this));
		builder.setNegativeButton("取消", new CallCancelListener(this));
		builder.create().show();
	}
}
