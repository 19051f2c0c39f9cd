/*
 * Opens the blacklist add-source dialog when the add button is clicked, with no number passed in.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;

class BlackListAddClickListener implements View.OnClickListener {

	final BlackListActivity activity;

	BlackListAddClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddDialog(null);
	}
}
