/*
 * Dismisses the whitelist add-source dialog on its cancel button, leaving the list and stored
 * numbers unchanged.
 */
package com.pellefen.safe.nodisturb.setting;

import android.content.DialogInterface;

class WhiteListDialogCancelListener implements DialogInterface.OnClickListener {

	final WhiteListActivity activity;

	WhiteListDialogCancelListener(WhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
