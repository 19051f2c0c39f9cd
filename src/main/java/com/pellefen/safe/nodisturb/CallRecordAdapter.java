package com.pellefen.safe.nodisturb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellefen.safe.R;

/**
 * Adapter over CallRecordActivity.records; it reads the activity field every time, so reassigning
 * that list is enough to update the view.
 */
class CallRecordAdapter extends BaseAdapter {
	final CallRecordActivity activity;

	CallRecordAdapter(CallRecordActivity a) {
		this.activity = a;
	}

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, which onContextItemSelected relies on when it indexes
		// records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The call time and end time strings are parsed as epoch milliseconds; text that is
			// not a number throws NumberFormatException here.
			convertView = View.inflate(activity, R.layout.call_record_item,
					null);
			((TextView) convertView.findViewById(R.id.tv_call_record_number))
					.setText(activity.records.get(position).getNumber());
			((TextView) convertView.findViewById(R.id.tv_call_record_name))
					.setText(activity.records.get(position).getName());
			((TextView) convertView.findViewById(R.id.tv_call_record_calltime))
					.setText(activity.formatDate(Long.parseLong(
							activity.records.get(position).getCallTime().trim())));
			((TextView) convertView.findViewById(R.id.tv_call_record_endtime))
					.setText(activity.formatDate(Long.parseLong(
							activity.records.get(position).getEndTime().trim())));
			((TextView) convertView.findViewById(R.id.tv_call_record_calltype))
					.setText(activity.records.get(position).getCallType());
			((TextView) convertView.findViewById(R.id.tv_call_record_duration))
					.setText(activity.formatDuration(
							Long.parseLong(activity.records.get(position).getEndTime().trim()),
							Long.parseLong(activity.records.get(position).getCallTime().trim())));
		} else {
			((TextView) convertView.findViewById(R.id.tv_call_record_number))
					.setText(activity.records.get(position).getNumber().trim());
			((TextView) convertView.findViewById(R.id.tv_call_record_name))
					.setText(activity.records.get(position).getName().trim());
			((TextView) convertView.findViewById(R.id.tv_call_record_calltime))
					.setText(activity.formatDate(Long.parseLong(
							activity.records.get(position).getCallTime().trim())));
			((TextView) convertView.findViewById(R.id.tv_call_record_endtime))
					.setText(activity.formatDate(Long.parseLong(
							activity.records.get(position).getEndTime().trim())));
			((TextView) convertView.findViewById(R.id.tv_call_record_calltype))
					.setText(activity.records.get(position).getCallType().trim());
			((TextView) convertView.findViewById(R.id.tv_call_record_duration))
					.setText(activity.formatDuration(
							Long.parseLong(activity.records.get(position).getEndTime().trim()),
							Long.parseLong(activity.records.get(position).getCallTime().trim())));
		}
		// A recycled view takes the same bindings as a new one, except that its strings are also
		// trimmed, so a null name, number or call type throws only on recycled rows.
		return convertView;
	}

}
