/*
 * Stores and reads call log rows in the callrecord table through a DatabaseHelper. Each method
 * opens a database handle, runs one bound SQL statement and closes the handle again. Rows are
 * looked up and deleted by their id column. insert writes only the other five columns and leaves
 * id to the database. getAll turns each row into a CallRecord and reports a database failure as
 * null.
 */
package com.pellefen.safe.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellefen.safe.model.CallRecord;
import com.pellefen.safe.stats.DatabaseHelper;
import com.pellefen.safe.stats.Logger;

import java.util.ArrayList;
import java.util.List;

public class CallRecordDao {
    private SQLiteOpenHelper dbHelper;

    public CallRecordDao(Context context){
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 拉取所有通话记录
     * @return 通话记录列表，数据库异常时为 null
     */
    public List<CallRecord> getAll(){
        try{
            List<CallRecord> callRecords = new ArrayList<CallRecord>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if(db.isOpen()){
                // Column order matters here: getString indexes 0 to 5 feed number, name, calltime,
                // endtime, calltype and id into the CallRecord constructor in that order.
                Cursor cursor = db.rawQuery("select number, name, calltime, endtime, calltype, id from callrecord",null);
                while(cursor.moveToNext()){
                    callRecords.add(new CallRecord(cursor.getString(0),cursor.getString(1),cursor.getString(2),
                            cursor.getString(3),cursor.getString(4),cursor.getString(5)));
                }
                cursor.close();
                db.close();
                return callRecords;
            }
            // Reached when the database is not open. The result is an empty list, which is
            // distinct from the null returned after an SQLiteException.
            return callRecords;
        }catch(SQLiteException e){
            Logger.error("CallRecordDao", "\u6570\u636e\u5e93\u5f02\u5e38 " + e.getMessage());
        }
        return null;
    }

    /**
     * 插入一条通话记录
     */
    public void insert(String number, String caption, String callTime, String endTime, String callType){
        // Unlike the blacklist insert, there is no duplicate check here, so each call adds a new
        // row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.execSQL("insert into callrecord (number, name, calltime, endtime, calltype) values(?, ?, ?, ?, ?)",
                    new Object[]{number,caption,callTime,endTime,callType});
            db.close();
        }
    }
    /**
     * 通话记录中是否存在该 id 的记录
     *
     * @param callId 记录 id
     */
    public boolean contains(String callId){
        boolean contains = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            // The id is bound as a string argument. The result is true when at least one row
            // matches.
            Cursor cursor = db.rawQuery("select number from callrecord where id = ? ", new String[]{callId} );
            if(cursor.moveToNext()){
                contains = true;
            }
            cursor.close();
            db.close();
        }
        return contains;
    }
    /**
     * 删除指定 id 的通话记录
     *
     * @param callId 记录 id
     */
    public void delete(String callId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // An unknown id deletes nothing and raises no error.
            db.execSQL("delete from callrecord where id = ? ", new Object[]{callId});
            db.close();
        }
    }
}
