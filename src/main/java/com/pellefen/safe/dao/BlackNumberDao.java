/*
 * Reads and writes rows of the blacknumber table through a DatabaseHelper, using the number column
 * as the key. Every method opens its own database handle, runs one SQL statement with bound
 * arguments, and closes the handle before it returns, so no connection is kept between calls.
 * insert calls contains first and refuses a number that is already stored. update and delete match
 * rows by number.
 */
package com.pellefen.safe.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellefen.safe.model.BlacklistEntry;
import com.pellefen.safe.stats.DatabaseHelper;
import com.pellefen.safe.stats.Logger;

import java.util.ArrayList;
import java.util.List;

public class BlackNumberDao {

    /**
     * Created once per DAO; each method asks it for a fresh readable or writable database.
     */
    private SQLiteOpenHelper dbHelper;

    public BlackNumberDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 拉取所有黑名单项目
     * @return List<BlacklistEntry> or null
     */
    public List<BlacklistEntry> getAll() {
        List<BlacklistEntry> blacklist;
        try{
            blacklist = new ArrayList<BlacklistEntry>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if(db.isOpen()){
                // Columns are read by position, so the order in this select must match the
                // getString indexes below: 0 is number, 1 is name, 2 is ruleType and 3 is
                // processtype.
                Cursor cursor = db.rawQuery("select number, name, ruleType, processtype, id from blacknumber", null);
                while(cursor.moveToNext()){
                    blacklist.add(new BlacklistEntry(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
                }
                cursor.close();
                db.close();
            }
        }catch(SQLiteException e){
            // A database failure yields null rather than a partial list. Callers must tell null
            // (an error) apart from an empty list (no rows, or the database was not open).
            blacklist = null;
            Logger.error("SQLiteException", e.getMessage());
        }
        return blacklist;
    }

    public void insert(String number, String caption, String ruleType, String processType){
        // The duplicate check opens and closes its own handle before the writable one is opened. A
        // number already present raises SQLException, and nothing is written.
        if(contains(number)){
            throw new SQLException();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.execSQL("insert into blacknumber (number, name, ruleType, processtype) values(?, ?, ?, ?)",
                    new Object[]{number,caption,ruleType, processType});
            db.close();
        }
    }

    public void update(String oldNumber, String number, String caption, String ruleType, String processType){
        // Rewrites every row whose number equals oldNumber. If no row matches, nothing changes and
        // no error is raised.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.execSQL("update blacknumber set number = ?, name = ?, ruleType = ?, processtype =? where number = ? ",
                    new Object[]{number, caption, ruleType, processType, oldNumber});
            db.close();
        }
    }

    public boolean contains(String number){
        boolean contains = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            // Returns true as soon as the query yields a row; only the first row is examined.
            Cursor cursor = db.rawQuery("select number from blacknumber where number = ? ", new String[]{number} );
            if(cursor.moveToNext()){
                contains = true;
            }
            cursor.close();
            db.close();
        }
        return contains;
    }

    public void delete(String number){
        // Removes all rows with this number. If the number is absent, nothing happens.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.execSQL("delete from blacknumber where number = ? ", new Object[]{number});
            db.close();
        }
    }
}
