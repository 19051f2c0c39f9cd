/*
 * Shows the stored whitelist in a list view and lets the user add, edit and delete numbers through
 * a chooser dialog, child screens and a long-press menu. Numbers live in a WhiteNumberDao. After
 * each change the in-memory whiteList is replaced by a fresh getAll() and the adapter is notified.
 * Adds come back under request code 10 and edits under 13, both handled in onActivityResult, while
 * deletes run directly from the context menu. onResume applies the theme background chosen in the
 * setting_center preferences.
 */
package com.pellefen.safe.nodisturb.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pellefen.safe.R;
import com.pellefen.safe.dao.WhiteNumberDao;
import com.pellefen.safe.model.Labels;
import com.pellefen.safe.model.WhiteListEntry;
import com.pellefen.safe.stats.Logger;

import java.util.List;

public class WhiteListActivity extends Activity {

	private Button addButton;
	/**
	 * Package-visible list of the current entries. Context menu lookups index into it, so it must
	 * be reloaded after every store change.
	 */
	List<WhiteListEntry> whiteList;
	private ListView whiteListView;
	private WhiteNumberDao whiteListStore;
	private WhiteListAdapter whiteListAdapter;
	private SharedPreferences preferences;

	/**
	 * Deletes only when the store already holds the number; otherwise the user is told it does not
	 * exist. A SQLException is caught and reported, and the screen stays open.
	 */
	private void deleteNumber(String number) {
		try {
			if (whiteListStore.contains(number)) {
				whiteListStore.delete(number);
				// Reloading instead of removing in place keeps whiteList identical to the stored
				// rows used by later lookups.
				whiteList = whiteListStore.getAll();
				whiteListAdapter.notifyDataSetChanged();
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				Logger.error("删除白名单", "删除成功");
			} else {
				Toast.makeText(this, "此号码不存在，无法删除", Toast.LENGTH_LONG).show();
				Logger.error("删除白名单", "删除失败");
			}
		} catch (SQLException e) {
			Toast.makeText(this, "无法删除", Toast.LENGTH_LONG).show();
			Logger.error("删除白名单",
					"删除失败：" + e.getMessage());
		}
	}

	/**
	 * Passes the selected entry under the keys oldnumber and oldname; the edit screen returns to
	 * onActivityResult under request code 13.
	 */
	private void startUpdateActivity(String number, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("oldnumber", number);
		bundle.putString("oldname", name);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, UpdateWhitelistActivity.class);
		startActivityForResult(intent, 13);
	}

	/**
	 * Builds the add-source chooser with the first source preselected. A tap goes to
	 * WhiteListMenuClickListener, and the negative button only dismisses the dialog.
	 */
	final void showAddDialog(String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("添加白名单");
		builder.setSingleChoiceItems(Labels.sourceLabels, 0,
				new WhiteListMenuClickListener(this));
		builder.setNegativeButton("取消", new WhiteListDialogCancelListener(this));
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the request code, not the result code. A child screen closed without a
		// result yields null data, which each branch skips.
		switch (requestCode) {
		case 10:
			if (data != null) {
				Bundle bundle = data.getExtras();
				String number = bundle.getString("phoneNumber");
				String name = bundle.getString("phoneName");
				try {
					// A number already stored is rejected with a toast, so duplicates are never
					// inserted through this path.
					if (whiteListStore.contains(number)) {
						Toast.makeText(this, "此号码已存在，请重新输入", Toast.LENGTH_LONG).show();
					} else {
						whiteListStore.insert(number, name);
						whiteList = whiteListStore.getAll();
						whiteListAdapter.notifyDataSetChanged();
						Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
					}
				} catch (SQLException e) {
					Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
					Logger.error("添加白名单", "添加失败：" + e.getMessage());
				}
			}
			break;
		case 13:
			if (data != null) {
				Bundle bundle = data.getExtras();
				String oldNumber = bundle.getString("oldNumber");
				String newNumber = bundle.getString("newNumber");
				String newName = bundle.getString("newName");
				try {
					// An empty oldNumber is refused. If oldNumber is no longer stored, nothing is
					// updated and no message appears.
					if (TextUtils.isEmpty(oldNumber)) {
						Toast.makeText(this, "添加号码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						try {
							if (whiteListStore.contains(oldNumber)) {
								whiteListStore.update(oldNumber, newNumber, newName);
								whiteList = whiteListStore.getAll();
								whiteListAdapter.notifyDataSetChanged();
								Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(this, "修改失败", Toast.LENGTH_LONG).show();
							Logger.error("修改白名单", "修改失败：" + e.getMessage());
						}
					}

				} catch (SQLException e) {
					Toast.makeText(this, "修改失败", Toast.LENGTH_LONG).show();
					Logger.error("修改白名单", "修改失败：" + e.getMessage());
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		switch (menuItem.getItemId()) {
		case R.id.update_whitelist:
			// info.id is cast to int and used as the index into whiteList, so it must equal the
			// row's position.
			startUpdateActivity(whiteList.get((int) info.id).getNumber()
					, whiteList.get((int) info.id).getName());
			break;
		case R.id.delete_whitelist:
			deleteNumber(whiteList.get((int) info.id).getNumber());
			break;
		default:
			break;
		}
		return super.onContextItemSelected(menuItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.whitelist);
		preferences = getSharedPreferences("setting_center",
				Context.MODE_PRIVATE);
		whiteListStore = new WhiteNumberDao(this);
		whiteList = whiteListStore.getAll();
		// A missing or empty list only shows a hint toast; setup continues.
		if ((whiteList == null) || (whiteList.size() == 0)) {
			Toast.makeText(this, "无白名单，请添加", Toast.LENGTH_LONG).show();
		}
		whiteListAdapter = new WhiteListAdapter(this);
		whiteListView = ((ListView) findViewById(R.id.lv_number_white));
		whiteListView.setAdapter(whiteListAdapter);
		// Registering the list view makes a long press open the whitelist menu built in
		// onCreateContextMenu.
		registerForContextMenu(whiteListView);
		addButton = (Button) findViewById(R.id.bt_number_add_white);
		addButton.setOnClickListener(new WhiteListAddClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.whitelist, menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An incoming "number" extra opens the add dialog once; it is then taken off the intent.
		String phoneNumber = getIntent().getStringExtra("number");
		getIntent().removeExtra("number");
		if (phoneNumber != null) {
			showAddDialog(phoneNumber);
		}
		// The theme preference picks a background drawable. For example, theme 2 selects
		// R.drawable.theme2, and 0 is the default when unset.
		int theme = preferences.getInt("theme", 0);
		int id = 0;
		switch (theme) {
		case 0:
			id = R.drawable.theme0;
			break;
		case 1:
			id = R.drawable.theme1;
			break;
		case 2:
			id = R.drawable.theme2;
			break;
		case 3:
			id = R.drawable.theme3;
			break;
		case 4:
			id = R.drawable.theme4;
			break;
		default:
			break;
		}
		View layout = findViewById(R.id.theme_whitelist);
		layout.setBackgroundDrawable(getResources().getDrawable(id));
	}
}
