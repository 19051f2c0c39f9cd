package com.pellefen.safe.nodisturb;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Dials the tapped missed call and closes the window, without marking it read.
 */
class NoticeItemListener implements AdapterView.OnItemClickListener {
	final NoticeActivity activity;

	NoticeItemListener(NoticeActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Reads the raw number, not the display name, which may be a contact name.
		activity.dial((String)((HashMap)parent.getItemAtPosition(position))
				.get("number"));
		activity.finish();
	}
}
