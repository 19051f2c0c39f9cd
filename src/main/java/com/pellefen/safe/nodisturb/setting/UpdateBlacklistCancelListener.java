/*
 * Closes the blacklist edit screen without setting a result, so no changes are sent back.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;

class UpdateBlacklistCancelListener implements View.OnClickListener {

	final UpdateBlacklistActivity activity;

	UpdateBlacklistCancelListener(UpdateBlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
