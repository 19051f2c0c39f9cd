/*
 * Closes the whitelist edit screen without setting a result, so WhiteListActivity receives null
 * data and changes nothing.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;

class UpdateWhitelistCancelListener implements View.OnClickListener {

	final UpdateWhitelistActivity activity;

	UpdateWhitelistCancelListener(UpdateWhitelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
