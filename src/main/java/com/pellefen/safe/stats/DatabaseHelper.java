/*
 * Creates and opens the SQLite file pellefen.db at schema version 1. It holds three tables:
 * black-list numbers and white-list numbers, each with name, rule type and process type, and a
 * call record log with call time, end time and call type.
 */
package com.pellefen.safe.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Raising this version number is what makes onUpgrade run on databases that already exist.
		super(context, "pellefen.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS blacknumber (id integer primary key autoincrement, number varchar(20), name varchar(100), ruletype varchar(1), processtype varchar(1))");
		db.execSQL("create table IF NOT EXISTS whitenumber (id integer primary key autoincrement, number varchar(20), name varchar(100), ruletype varchar(1), processtype varchar(1))");
		db.execSQL("create table IF NOT EXISTS callrecord  (id integer primary key autoincrement, number varchar(20), name varchar(100), calltime varchar(10), endtime varchar(10), calltype varchar(10))");
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all three tables and rebuilds them through onCreate, so stored
		// rows are lost.
		db.execSQL("DROP TABLE IF EXISTS blacknumber");
		db.execSQL("DROP TABLE IF EXISTS whitenumber");
		db.execSQL("DROP TABLE IF EXISTS callrecord");
		onCreate(db);
	}

}
