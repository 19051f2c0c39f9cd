/*
 * Keeps the edit screen's processType in step with its radio group: the auto-answer button selects
 * the auto-answer label and any other checked button selects hang-up.
 */
package com.pellefen.safe.nodisturb.setting;

import android.widget.RadioGroup;

import com.pellefen.safe.model.Labels;

class UpdateBlacklistRadioListener implements RadioGroup.OnCheckedChangeListener {

	final UpdateBlacklistActivity activity;

	UpdateBlacklistRadioListener(UpdateBlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getCheckedRadioButtonId() == this.activity.autoAnswerRadio
				.getId())
			this.activity.processType = Labels.autoAnswerLabel;
		else
			this.activity.processType = Labels.hangUpLabel;
	}
}
