package com.pellefen.safe.nodisturb;

import android.content.DialogInterface;

/**
 * Only closes the dialog; nothing is dialed.
 */
class CallCancelListener implements DialogInterface.OnClickListener {
	final CallRecordItemListener itemListener;

	CallCancelListener(CallRecordItemListener listener) {
		itemListener = listener;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}

}
