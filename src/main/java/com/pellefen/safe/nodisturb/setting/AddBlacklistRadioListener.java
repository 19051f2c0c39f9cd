package com.pellefen.safe.nodisturb.setting;

import android.widget.RadioGroup;

import com.pellefen.safe.model.Labels;

/**
 * Keeps selectedRuleType in step with the radio group. Any button other than auto-answer means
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
			activity.selectedRuleType = Labels.autoAnswerLabel;
		} else {
			activity.selectedRuleType = Labels.hangUpLabel;
		}
	}
}
