/*
 * Opens the whitelist add-source dialog when the add button is clicked, passing no preset number.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;

class WhiteListAddClickListener implements View.OnClickListener {

	final WhiteListActivity activity;

	WhiteListAddClickListener(WhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddDialog(null);
	}
}
