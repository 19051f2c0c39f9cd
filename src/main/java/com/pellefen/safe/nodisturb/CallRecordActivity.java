package com.pellefen.safe.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pellefen.safe.R;
import com.pellefen.safe.dao.CallRecordDao;
import com.pellefen.safe.model.CallRecord;
import com.pellefen.safe.stats.Logger;

import java.util.Date;
import java.util.List;

/**
 * Shows blocked-call records from CallRecordDao in a list; tapping a row offers to dial the
 * number, and the context menu deletes a record.
 */
public class CallRecordActivity extends Activity {

	private CallRecordAdapter adapter;
	private CallRecordDao dao;

	ListView listView;
	/**
	 * Holds CallRecord objects; the adapter and the dial listeners read it by list position, so it
	 * must be reassigned whenever the stored records change.
	 */
	List<CallRecord> records;
	/**
	 * Set only once onCreate finishes without an exception.
	 */
	private boolean ready;
	private SharedPreferences settings;

	private void deleteRecord(String recordId) {

		try {
			if (dao.contains(recordId)) {

				dao.delete(recordId);
				// Reloads the list so positions line up with the stored rows again before the
				// adapter is told to redraw.
				records = dao.getAll();
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(this, "此记录不存在，无法删除", Toast.LENGTH_LONG).show();
				Logger.error("删除拦截记录", "删除失败：此记录不存在，无法删除");
				return;
			}
		} catch (SQLException e) {
			Toast.makeText(this, "无法删除", Toast.LENGTH_LONG).show();
			Logger.error("删除拦截记录", "删除失败：" + e.getMessage());
			return;
		}
		
		Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
		Logger.error("删除拦截记录", "删除成功");
	}

	/**
	 * Times from today show as hour and minute with an AM/PM marker; older times show month and
	 * day.
	 */
	String formatDate(long date_millis) {
		Date date = new Date(date_millis);
		return DateFormat.format(isToday(date) ? "a h:mm"
				: "MM月dd日", date).toString();
	}

	/**
	 * Returns "minutes:seconds:milliseconds" with no zero padding, so 125500 ms becomes "2:5:500".
	 * Argument order does not matter because the difference is taken as an absolute value.
	 */
	String formatDuration(long timeStart, long timeEnd) {
		long minutes = 0;
		long second;
		long millisecond;

		// 计算分钟
		long time_offset = Math.abs(timeEnd - timeStart);
		minutes = time_offset / 1000 / 60;

		// 计算秒
		second = time_offset % (1000 * 60) / 1000;

		// 计算毫秒
		millisecond = time_offset % (1000 * 60) % 1000;

		return minutes + ":" + second + ":" + millisecond;
	}

	void dial(String number) {
		Uri mUri;
		Intent iDial;

		mUri = Uri.parse("tel:" + number);
		iDial = new Intent(Intent.ACTION_CALL, mUri);
		startActivity(iDial);
	}

	/**
	 * Compares calendar year, month and day in the device's local time zone, not a 24-hour window.
	 */
	boolean isToday(Date d) {
		boolean is_today = false;

		Date now = new Date(System.currentTimeMillis());
		if (now.getYear() == d.getYear() && now.getMonth() == d.getMonth()
				&& now.getDate() == d.getDate()) {
			is_today = true;
		}

		return is_today;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.delete_record:
			// menuInfo.id is the adapter's item id, which is the list position, so it indexes
			// records directly.
			String recordId = records.get((int)menuInfo.id).getId();
			deleteRecord(recordId);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			setContentView(R.layout.call_record);

			settings = getSharedPreferences(
					"setting_center", Context.MODE_PRIVATE);

			dao = new CallRecordDao(this);

			// If this throws, the exception is caught below, records stays null and the adapter's
			// getCount would then fail.
			records = dao.getAll();

			if (records == null || records.size() == 0) {
				Toast.makeText(this, "无拦截记录", Toast.LENGTH_LONG).show();
			}

			adapter = new CallRecordAdapter(this);
			listView = (ListView) findViewById(R.id.call_record_listview);
			listView.setOnItemClickListener(new CallRecordItemListener(this));
			listView.setAdapter(adapter);

			registerForContextMenu(listView);

			// Every view and field above must already be set up when this flag is raised.
			ready = true;
		} catch (Exception e) {
			Logger.error("拦截记录", e.getMessage());
			Toast.makeText(this, "获取拦截记录失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.call_record, menu);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		int resource_id = 0;
		// A theme value outside 0 to 4 leaves resource_id at 0, which is passed to getDrawable
		// unchanged.
		switch (settings.getInt("theme", 0)) {
		case 0:
			resource_id = R.drawable.theme0;
			break;
		case 1:
			resource_id = R.drawable.theme1;
			break;
		case 2:
			resource_id = R.drawable.theme2;
			break;
		case 3:
			resource_id = R.drawable.theme3;
			break;
		case 4:
			resource_id = R.drawable.theme4;
			break;
		}
		findViewById(R.id.theme_call_record).setBackgroundDrawable(
				getResources().getDrawable(resource_id));
	}

}
