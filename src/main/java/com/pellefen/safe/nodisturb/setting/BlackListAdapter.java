/*
 * Feeds BlackListActivity's entries list to a list view, one blacklist_item row per entry showing
 * number, name, rule type and process type. Every call reads activity.entries afresh, so replacing
 * that list and notifying the adapter is enough to refresh the view.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellefen.safe.R;

class BlackListAdapter extends BaseAdapter {

	final BlackListActivity activity;

	BlackListAdapter(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id from a context menu can index entries
		// directly.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled from the entry at the current position, so all four fields
		// are rewritten and no text from its previous row survives.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.blacklist_item, null);
			((TextView) convertView.findViewById(R.id.tv_number_item))
					.setText(activity.entries.get(position).getNumber());
			((TextView) convertView.findViewById(R.id.tv_name_item))
					.setText(activity.entries.get(position).getName());
			((TextView) convertView.findViewById(R.id.tv_ruletype_item))
					.setText(activity.entries.get(position).getRuleType());
			((TextView) convertView.findViewById(R.id.tv_processtype_item))
					.setText(activity.entries.get(position).getProcessType());
		} else {
			((TextView) convertView.findViewById(R.id.tv_number_item))
					.setText(activity.entries.get(position).getNumber().trim());
			((TextView) convertView.findViewById(R.id.tv_name_item))
					.setText(activity.entries.get(position).getName().trim());
			((TextView) convertView.findViewById(R.id.tv_ruletype_item))
					.setText(activity.entries.get(position).getRuleType().trim());
			((TextView) convertView.findViewById(R.id.tv_processtype_item))
					.setText(activity.entries.get(position).getProcessType().trim());
		}
		return convertView;
	}
}
