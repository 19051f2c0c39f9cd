/*
 * Stand-ins for the phone's contacts and call-log providers, which Robolectric lacks. Each keeps
 * its rows in an in-memory SQLite table with just the columns the app reads and writes, and
 * answers queries, inserts and updates with the caller's own selection and arguments.
 */
package com.pellefen.safe.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

public class TableProvider extends ContentProvider {

    /** The contacts' phone numbers (ContactsContract's Phone.CONTENT_URI). */
    public static class Contacts extends TableProvider {
        public Contacts() {
            super("phones", "display_name text, data1 text");
        }
    }

    /** The call log (CallLog.Calls.CONTENT_URI). */
    public static class CallLog extends TableProvider {
        public CallLog() {
            super("calls", "name text, number text, date integer, type integer, new integer");
        }
    }

    /** Registers both under the authorities that the app's URIs name. */
    public static void install() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLog.class, "call_log");
    }

    private final String table;
    private final String columns;
    private SQLiteDatabase db;

    TableProvider(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table " + table + " (_id integer primary key autoincrement, " + columns + ")");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table, values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
