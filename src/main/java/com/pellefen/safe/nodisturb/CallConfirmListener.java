package com.pellefen.safe.nodisturb;

import android.content.DialogInterface;

/**
 * Dials the number of the row the item listener last recorded.
 */
class CallConfirmListener implements DialogInterface.OnClickListener {
	final CallRecordItemListener itemListener;

	CallConfirmListener(CallRecordItemListener listener) {
		itemListener = listener;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
		// Reads records at confirm time, so a delete made while the dialog is open can shift or
		// remove the row.
		itemListener.activity.dial(itemListener.activity.records.get(itemListener.position).getNumber());
	}

}
