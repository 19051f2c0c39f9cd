/*
 * Checks the manual blacklist-add form when save is clicked, and either marks the error on screen
 * or returns the entry to the caller. The number field is trimmed, then must be non-empty and pass
 * PhoneNumberChecker. On success it sends back the trimmed number and name, the rule type extra,
 * and the process type that AddBlacklistRadioListener keeps, then closes the screen.
 */
package com.pellefen.safe.nodisturb.setting;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pellefen.safe.R;
import com.pellefen.safe.stats.PhoneNumberChecker;

import java.util.Random;

class AddBlacklistSaveListener implements View.OnClickListener {

	final AddBlacklistManualActivity activity;

	AddBlacklistSaveListener(AddBlacklistManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Both checks use the trimmed text, so input made only of spaces counts as empty and never
		// reaches isValid.
		if ((TextUtils.isEmpty(activity.phoneNumberInput.getText().toString()
				.trim()))
				|| (!PhoneNumberChecker.isValid(activity.phoneNumberInput
						.getText().toString().trim()))) {
			Toast.makeText(activity, "号码输入错误，请重新输入", Toast.LENGTH_SHORT).show();

			// tint the button with a slightly randomised gradient to signal the error
			int factor = new Random().nextInt(100);
			// nextInt(100) gives 0 to 99, added to each fixed colour, so repeated failures shade
			// the button slightly differently.
			int[] colors = { -14329991 + factor, -12684142 + factor,
					factor - 5848883 };
			GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					colors);
			Button button = (Button) activity
					.findViewById(R.id.bt_AddBlackManual_add);
			button.setBackgroundDrawable(bg);

			activity.phoneNumberInput.requestFocus();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", activity.phoneNumberInput.getText()
					.toString().trim());
			bundle.putString("phoneName", activity.phoneNameInput.getText()
					.toString().trim());
			bundle.putString("ruleType", activity.ruleTypeExtra);
			bundle.putString("processType", activity.selectedProcessType);
			Intent intent = new Intent(activity, BlackListActivity.class);
			intent.putExtras(bundle);
			// The intent only carries the bundle back to the caller's onActivityResult; naming
			// BlackListActivity in it does not launch that screen.
			activity.setResult(10, intent);
			activity.finish();
		}
	}
}
