/*
 * OK-button handler of the rename dialog. It reads the typed text and rejects an empty string with
 * a toast. Otherwise it stores the text under "lostName" in the main activity's preferences and
 * shows it on the pressed grid cell.
 */
package com.pellefen.safe.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.safe.R;

class NameSaveListener implements android.content.DialogInterface.OnClickListener {
	private final EditText input;
	private final View itemView;
	final MainItemLongClickListener owner;
	NameSaveListener(MainItemLongClickListener owner, EditText et, View itemView) {
		this.owner =  owner;
		this.input = et;
		this.itemView = itemView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String lostName =input.getText().toString();
		if(lostName.equals("")){
			Toast.makeText(owner.activity, "输入内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
			//保存修改
			SharedPreferences.Editor editor=owner.activity.prefs.edit();
			editor.putString("lostName", lostName);
			// commit writes synchronously, so the new name is saved before the label and adapter
			// are updated.
			editor.commit();
			
			//显示修改后的名称
			TextView tv = (TextView) itemView.findViewById(R.id.tv_main_name);
			tv.setText(lostName);
			//更新主界面
			owner.activity.adapter.notifyDataSetChanged();
			
		}
	}
}
