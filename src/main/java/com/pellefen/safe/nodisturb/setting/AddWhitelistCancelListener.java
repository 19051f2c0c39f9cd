/*
 * Closes the manual whitelist-add screen without setting a result, so WhiteListActivity gets null
 * data and adds nothing.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;

class AddWhitelistCancelListener implements View.OnClickListener {

	final AddWhitelistManualActivity activity;

	AddWhitelistCancelListener(AddWhitelistManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
