/*
 * Mirrors the blacklist DAO for the whitenumber table, with the same columns, the same duplicate
 * check and the same open and close of the database on every call. Whitelist entries carry only a
 * number and a name. insert and update therefore always write empty strings into ruleType and
 * processtype, while getAll still reads those columns into each WhiteListEntry.
 */
package com.pellefen.safe.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellefen.safe.model.WhiteListEntry;
import com.pellefen.safe.stats.DatabaseHelper;
import com.pellefen.safe.stats.Logger;

import java.util.ArrayList;
import java.util.List;

public class WhiteNumberDao {

    private SQLiteOpenHelper dbHelper;

    public WhiteNumberDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public List<WhiteListEntry> getAll() {
        List<WhiteListEntry> whitelist;
        try{
            // The list is created inside the try block, so an SQLiteException replaces it with
            // null. A database that is not open leaves the list empty.
            whitelist = new ArrayList<WhiteListEntry>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if(db.isOpen()){
                // Positions 0 to 3 must stay in step with the getString indexes passed to
                // WhiteListEntry.
                Cursor cursor = db.rawQuery("select number, name, ruleType, processtype, id from whitenumber", null);
                while(cursor.moveToNext()){
                    whitelist.add(new WhiteListEntry(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
                }
                cursor.close();
                db.close();
            }
        }catch(SQLiteException e){
            whitelist = null;
            Logger.error("SQLiteException", e.getMessage());
        }
        return whitelist;
    }
    public void insert(String number, String caption){
        // contains closes its handle before the writable one is opened. A number that already
        // exists raises SQLException.
        if(contains(number)){
            throw new SQLException();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // The two rule columns are always written as empty strings; whitelist rows never carry
            // a rule or process type.
            db.execSQL("insert into whitenumber (number, name, ruleType, processtype) values(?, ?, ?, ?)",
                    new Object[]{number,caption,"",""});
            db.close();
        }
    }

    public void update(String oldNumber, String number, String caption){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Matches rows on oldNumber and also resets ruleType and processtype to empty strings.
            db.execSQL("update whitenumber set number = ?, name = ?, ruleType = ?, processtype =? where number = ? ",
                    new Object[]{number, caption, "", "", oldNumber});
            db.close();
        }
    }
    public boolean contains(String number){
        boolean contains = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select number from whitenumber where number = ? ", new String[]{number} );
            // Only the first matching row is looked at.
            if(cursor.moveToNext()){
                contains = true;
            }
            cursor.close();
            db.close();
        }
        return contains;
    }
    public void delete(String number){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // Deleting a number that is not stored does nothing.
            db.execSQL("delete from whitenumber where number = ? ", new Object[]{number});
            db.close();
        }
    }

}
