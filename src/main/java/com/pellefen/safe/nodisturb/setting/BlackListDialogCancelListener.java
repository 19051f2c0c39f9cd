/*
 * Dismisses the blacklist add-source dialog on its cancel button, leaving the blacklist and its
 * stored entries unchanged.
 */
package com.pellefen.safe.nodisturb.setting;

import android.content.DialogInterface;

class BlackListDialogCancelListener implements DialogInterface.OnClickListener {

	final BlackListActivity activity;

	BlackListDialogCancelListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
