package com.pellefen.safe.nodisturb.setting;

import android.widget.RadioGroup;

import com.pellefen.safe.model.Labels;

/**
 * Keeps selectedProcessType in step with the radio group. Any button other than auto-answer means
 * hang up.
 */
class AddBlacklistRadioListener implements RadioGroup.OnCheckedChangeListener {

	final AddBlacklistManualActivity activity;

	AddBlacklistRadioListener(AddBlacklistManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getCheckedRadioButtonId() == activity.autoAnswerRadio.getId()) {
			activity.selectedProcessType = Labels.autoAnswerLabel;
		} else {
			activity.selectedProcessType = Labels.hangUpLabel;
		}
	}
}
