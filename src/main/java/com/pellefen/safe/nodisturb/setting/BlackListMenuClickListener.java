/*
 * Handles a choice in the blacklist add-source dialog. Only the first choice opens
 * AddBlacklistManualActivity for a result; every other index just shows a notice. Each branch
 * dismisses the dialog itself.
 */
package com.pellefen.safe.nodisturb.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellefen.safe.model.Labels;
import com.pellefen.safe.stats.Logger;

class BlackListMenuClickListener implements DialogInterface.OnClickListener {

	final BlackListActivity activity;

	BlackListMenuClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Logger.error("添加黑名单", "手动添加");
			Bundle bundle = new Bundle();
			// which is 0 here, so the first source label goes to the add screen under the key
			// ruletype.
			bundle.putString("ruletype", Labels.sourceLabels[which]);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, AddBlacklistManualActivity.class);
			// Request code 10 tags the result that the add screen returns on save.
			activity.startActivityForResult(intent, 10);
			dialog.dismiss();
			return;
		case 1:
			Toast.makeText(activity, "正在完善功能，敬请关注", Toast.LENGTH_SHORT).show();
			Logger.error("添加黑名单", "按地区添加");
			dialog.dismiss();
			return;
		case 2:
			Toast.makeText(activity, "正在完善功能，敬请关注", Toast.LENGTH_SHORT).show();
			Logger.error("添加黑名单", "从联系人添加");
			dialog.dismiss();
			return;
		default:
			Toast.makeText(activity, "正在完善功能，敬请关注", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}
}
