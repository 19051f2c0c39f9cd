/*
 * Shows the whitelist entries held by the owning WhiteListActivity in a list view, one row per
 * entry with its number, name, rule type and process type. The adapter keeps no copy of the data:
 * count, items and row text are read from activity.whiteList on every call, so that list is the
 * single source the rows follow.
 */
package com.pellefen.safe.nodisturb.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellefen.safe.R;

class WhiteListAdapter extends BaseAdapter
{

	WhiteListAdapter(WhiteListActivity whiteListActivity)
	{
		super();
		activity = whiteListActivity;
	}

	public int getCount()
	{
		// Reads the activity's list on each call, so the row count follows any change to it.
		return activity.whiteList.size();
	}

	public Object getItem(int position)
	{
		return activity.whiteList.get(position);
	}

	public long getItemId(int position)
	{
		// Ids are plain positions, so an entry's id shifts when entries before it are added or
		// removed.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
		{
			// A fresh row is inflated with no parent and filled with the values as stored,
			// untrimmed.
			view = View.inflate(activity, R.layout.whitelist_item, null);
			((TextView)view.findViewById(R.id.tv_number_item_white)).setText(activity.whiteList.get(position).getNumber());
			((TextView)view.findViewById(R.id.tv_name_item_white)).setText(activity.whiteList.get(position).getName());
			((TextView)view.findViewById(R.id.tv_ruletype_item_white)).setText(activity.whiteList.get(position).getRuleType());
			((TextView)view.findViewById(R.id.tv_processtype_item_white)).setText(activity.whiteList.get(position).getProcessType());
		} else
		{
			// Recycled rows show the trimmed values
			((TextView)view.findViewById(R.id.tv_number_item_white)).setText(activity.whiteList.get(position).getNumber().trim());
			((TextView)view.findViewById(R.id.tv_name_item_white)).setText(activity.whiteList.get(position).getName().trim());
			((TextView)view.findViewById(R.id.tv_ruletype_item_white)).setText(activity.whiteList.get(position).getRuleType().trim());
			((TextView)view.findViewById(R.id.tv_processtype_item_white)).setText(activity.whiteList.get(position).getProcessType().trim());
		}
		return view;
	}

	/**
	 * Set once in the constructor; every method reaches the data through its whiteList.
	 */
	final WhiteListActivity activity;
}
