/*
 * Closes the manual blacklist-add screen on click without setting a result, so nothing is sent
 * back.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;

class AddBlacklistCancelListener implements View.OnClickListener {

	final AddBlacklistManualActivity activity;

	AddBlacklistCancelListener(AddBlacklistManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
