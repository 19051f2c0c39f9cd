/*
 * Handles long presses on the home grid. Only the first cell opens a dialog with a text field for
 * a new name; its OK button saves through NameSaveListener and its cancel button just closes it.
 */
package com.pellefen.safe.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class MainItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MainActivity activity;
	MainItemLongClickListener(MainActivity ac){
		this.activity=ac;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(position==0){
			//弹出对话框提示修改名称
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("设置");
			builder.setMessage("请输入要新的名称");
			final EditText et = new EditText(activity);
			et.setHint("新名称");
			builder.setView(et);
			builder.setPositiveButton(android.R.string.ok, new NameSaveListener(this, et,view));
			builder.setNegativeButton(android.R.string.cancel, new DismissListener(this));
			Dialog dialog = builder.create();
			dialog.show();
		
		}
		
		// Returning true for position 0 consumes the press, so no normal tap follows it; other
		// positions return false.
		return position == 0;
	}

}
