/*
 * Serves the main grid from two static arrays, names and icons, both indexed by position, so they
 * must stay the same length and order. getView inflates a fresh item layout on every call and does
 * not reuse convertView. For position 0 it rereads the setting_center preferences each time, so a
 * saved rename appears on the next redraw.
 */
package com.pellefen.safe.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellefen.safe.R;

/**
 * The six items of the main grid, in the order MainActivity.onItemClick handles them. Item 0
 * shows the name saved under "lostName" when there is one.
 */
public class MainGridAdapter extends BaseAdapter {

	private static final String[] names = { "黑名单", "白名单", "电话记录", "设置中心", "关于我们", "使用说明" };
	private static final int[] icons = { R.drawable.grid_blacklist, R.drawable.grid_whitelist,
			R.drawable.grid_callrecord, R.drawable.grid_setting, R.drawable.grid_about, R.drawable.grid_manual };
	private final Context context;

	public MainGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.main_grid_item, null);
		((ImageView) view.findViewById(R.id.iv_main_icon)).setImageResource(icons[position]);
		String name = names[position];
		// Only the first item can be renamed; its fixed name is the fallback when no lostName is
		// stored.
		if (position == 0) {
			name = context.getSharedPreferences("setting_center", Context.MODE_PRIVATE).getString("lostName", name);
		}
		((TextView) view.findViewById(R.id.tv_main_name)).setText(name);
		return view;
	}
}
