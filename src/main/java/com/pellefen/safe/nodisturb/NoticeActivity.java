package com.pellefen.safe.nodisturb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellefen.safe.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Floating window listing new missed calls from the system call log; it closes by itself when
 * there are none.
 */
public class NoticeActivity extends Activity {

	/**
	 * Each entry is a map with the keys "name", "number", "date" and "type"; the adapter binds the
	 * first, third and fourth, and NoticeItemListener reads "number".
	 */
	ArrayList records;
	private SharedPreferences settings;

	/**
	 * visible is true between onResume and onPause, so a background load stops early and its
	 * result is ignored once the window is hidden.
	 */
	boolean hasRecords, visible;
	private ListView listView;

	/**
	 * Any type not listed here keeps the default label.
	 */
	String typeLabel(int type) {
		String label = "未接通";
		switch (type) {
		case Calls.OUTGOING_TYPE:
			label = "已拨";
			break;
		case Calls.INCOMING_TYPE:
			label = "已接";
			break;
		case Calls.MISSED_TYPE:
			label = "未接";
			break;
		}

		return label;
	}

	String formatDate(long date_millis) {
		Date date = new Date(date_millis);
		return DateFormat.format(isToday(date) ? "a\nh:mm"
				: "MM-dd", date).toString();
	}

	/**
	 * Runs on the NoticeLoadTask worker thread and selects only missed calls still flagged new.
	 */
	void loadRecords() {
		records = new ArrayList();

		Cursor cursor = this
				.getApplicationContext()
				.getContentResolver()
				.query(Calls.CONTENT_URI,
						new String[] { Calls.CACHED_NAME, Calls.NUMBER,
								Calls.DATE, Calls.TYPE }, "new=? AND type=?",
						new String[] { "1", String.valueOf(Calls.MISSED_TYPE) },
						Calls.DEFAULT_SORT_ORDER);

		// Stops reading rows once the activity pauses, and in that case hasRecords reflects only
		// the rows read so far.
		while (visible && cursor.moveToNext()) {
			HashMap map = new HashMap();

			String name = cursor.getString(0);
			// Falls back to the number when the contact has no cached name.
			if (name == null || name.length() == 0) {
				name = cursor.getString(1);
			}
			map.put("name", name);
			map.put("number", cursor.getString(1));
			map.put("date", formatDate(cursor.getLong(2)));
			map.put("type", typeLabel(cursor.getInt(3)));
			records.add(map);
		}
		if (records.size() > 0) {
			hasRecords = true;
		} else {
			hasRecords = false;
		}
		cursor.close();
	}

	void dial(String number) {
		Uri mUri;
		Intent iDial;

		mUri = Uri.parse("tel:" + number);
		iDial = new Intent(Intent.ACTION_CALL, mUri);
		startActivity(iDial);
	}

	boolean isToday(Date d) {
		boolean is_today = false;

		Date now = new Date(System.currentTimeMillis());
		if (now.getYear() == d.getYear() && now.getMonth() == d.getMonth()
				&& now.getDate() == d.getDate()) {
			is_today = true;
		}

		return is_today;
	}

	/**
	 * Clears the new flag on the same set of rows that loadRecords selects, so these calls will
	 * not be listed again.
	 */
	void markRead() {
		ContentValues values = new ContentValues();
		values.put(Calls.NEW, 0);

		this.getApplicationContext()
				.getContentResolver()
				.update(Calls.CONTENT_URI, values, "new=? AND type=?",
						new String[] { "1", String.valueOf(Calls.MISSED_TYPE),

						});
	}

	void showRecords() {
		SimpleAdapter adapter = new SimpleAdapter(this.getApplicationContext(),
				records, R.layout.notice_loglist, new String[] { "name",
						"date", "type" }, new int[] { R.id.name, R.id.date,
						R.id.type });
		listView.setAdapter(adapter);
	}

	/**
	 * Marking read runs in the background, so it may still be running after finish returns.
	 */
	public void onClick(View v) {
		// 标记为已读
		new NoticeLoadTask(this).execute(new String[] { "2" });

		finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.notice);
		listView = (ListView) findViewById(R.id.notice_listview);
		listView.setOnItemClickListener(new NoticeItemListener(this));

		settings = getSharedPreferences("setting_center",
				Context.MODE_PRIVATE);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		// Reloads on every resume, so the list reflects calls that arrived while the window was
		// hidden.
		new NoticeLoadTask(this).execute(new String[] { "1" });

		int resource_id = 0;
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
		findViewById(R.id.theme_notice).setBackgroundDrawable(
				getResources().getDrawable(resource_id));
	}
}
