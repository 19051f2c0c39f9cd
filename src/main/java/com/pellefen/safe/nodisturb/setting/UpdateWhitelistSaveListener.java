/*
 * Checks the whitelist edit form on save, and either marks a bad number or sends the edit back to
 * WhiteListActivity. The trimmed number must be non-empty and pass PhoneNumberChecker. Otherwise a
 * toast appears, the update button is recoloured and the number field gets focus again.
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

class UpdateWhitelistSaveListener implements View.OnClickListener {

	final UpdateWhitelistActivity activity;

	UpdateWhitelistSaveListener(UpdateWhitelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((TextUtils.isEmpty(this.activity.numberInput.getText()
				.toString().trim()))
				|| (!PhoneNumberChecker.isValid(this.activity.numberInput
						.getText().toString().trim()))) {
			Toast.makeText(this.activity, "号码输入错误，请重新输入", Toast.LENGTH_SHORT)
					.show();
			// tint the button with a slightly randomised gradient to signal the error
			int factor = new Random().nextInt(100);
			// A random 0 to 99 shifts each fixed colour, so repeated failures look slightly
			// different.
			int[] colors = { -14329991 + factor, -12684142 + factor,
					factor - 5848883 };
			GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					colors);
			Button button = (Button) this.activity
					.findViewById(R.id.bt_whitelist_update_update);
			button.setBackgroundDrawable(bg);
			this.activity.numberInput.requestFocus();
		} else {
			Bundle bundle = new Bundle();
			// The request-13 branch of WhiteListActivity.onActivityResult reads these three keys
			// and updates the stored row found by oldNumber.
			bundle.putString("oldNumber", this.activity.oldNumber);
			bundle.putString("newNumber", this.activity.numberInput.getText()
					.toString().trim());
			bundle.putString("newName", this.activity.nameInput.getText()
					.toString().trim());
			Intent intent = new Intent(this.activity, WhiteListActivity.class);
			intent.putExtras(bundle);
			this.activity.setResult(13, intent);
			this.activity.finish();
		}
	}
}
