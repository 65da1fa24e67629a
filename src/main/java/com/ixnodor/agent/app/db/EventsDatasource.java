/*
 * Wraps the SQLite database from MySQLiteHelper, which holds an events table of queued records
 * with a type and timestamp and a user-ID table kept to one row. open must be called before use.
 * If opening fails, the database field stays null and the operations return -1, null, 0 or an
 * empty list. Events are read oldest first by id and deleted by id, by age, or by age with one
 * type excluded. Rows are mapped by column position, so allColumns and UserIdAllColumns must stay
 * in step with the mapping methods.
 */
package com.ixnodor.agent.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixnodor.agent.app.log.CLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventsDatasource {
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToEvent reads columns 0 to 3 by index, so this order (id, event, type, timestamp) must
     * be kept.
     */
    private String[] allColumns = { MySQLiteHelper.COLUMN_ID,MySQLiteHelper.COLUMN_EVENT,MySQLiteHelper.COLUMN_TYPE,MySQLiteHelper.COLUMN_TIMESTAMP};
    private String[] UserIdAllColumns = { MySQLiteHelper.ID_COLUMN_UUID, MySQLiteHelper.ID_COLUMN_VAL};
    /**
     * This pool is never used.
     */
    private static ExecutorService es = Executors.newFixedThreadPool(3);
    private IxnodorSharedPreferences mCrash_ANRShared = null;

    public EventsDatasource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() {
        try{
            // A failed writable open leaves database null, which the other methods either check
            // for or absorb in their exception handlers.
            database = dbHelper.getWritableDatabase();
        }catch(SQLException sql){
            database = null;
        }
    }

    /**
     * Synchronized so that concurrent callers insert one at a time. Exceptions and Errors are
     * logged and swallowed, and the built MEvent is not handed back.
     */
    public synchronized void insert(final String event, final String type, final long timestamp) {
                try {
                    insert_(event, type, timestamp);
                } catch (Exception e) {
                    CLog.i("Exception = ", e);
                } catch (Error e) {
                    CLog.e("Error = ", e);
                }
    }

    private MEvent insert_(String event,String type, long timestamp) {
        try{
            if(database == null){
                return null;
            }

            ContentValues values = new ContentValues();
            values.put(MySQLiteHelper.COLUMN_EVENT, event);
            values.put(MySQLiteHelper.COLUMN_TYPE,type);
            values.put(MySQLiteHelper.COLUMN_TIMESTAMP, timestamp);
            long insertId = database.insert(MySQLiteHelper.TABLE_EVENTS, null,values);
            // The new row is read back by its id to build the MEvent. If the insert failed,
            // insertId is -1, the cursor is empty and the mapping throws, which the outer catch
            // turns into null.
            Cursor cursor = database.query(MySQLiteHelper.TABLE_EVENTS, allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,
                    null, null, null);
            try {
                cursor.moveToFirst();
                return cursorToEvent(cursor);
            } finally {
                cursor.close();
            }
        }catch (Exception e){
            CLog.i("Exception = ", e);
            return null;
        }
    }

    public int deleteCommentById(long id) {
        if(database == null){
            return -1;
        }
        try{
            return database.delete(MySQLiteHelper.TABLE_EVENTS, MySQLiteHelper.COLUMN_ID + " = " + id, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public int deleteCommentsByTime(long time){
        if(database == null){
            return -1;
        }
        try{
            // Removes events strictly older than the given timestamp and returns the number of
            // rows deleted.
            return database.delete(MySQLiteHelper.TABLE_EVENTS, MySQLiteHelper.COLUMN_TIMESTAMP + " < " + time, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public int deleteCommentsByTime(long time, String type){
        if(database == null){
            return -1;
        }
        try{
            // Uses the same age cut, but rows whose type equals the argument are kept. The type is
            // bound as a parameter, while the time is concatenated as a number.
            return database.delete(MySQLiteHelper.TABLE_EVENTS, MySQLiteHelper.COLUMN_TIMESTAMP + " < " + time + " and "+MySQLiteHelper.COLUMN_TYPE+" != ?", new String[]{String.valueOf(type)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public List<MEvent> getEvents(int limit){
        List<MEvent> events = new ArrayList<MEvent>();
        Cursor cursor = null;
        try{
            // Rows come back in ascending id order, which is insertion order, capped at limit. A
            // null database or a query error yields whatever was collected so far, usually an
            // empty list.
            cursor = database.rawQuery("select * from "+MySQLiteHelper.TABLE_EVENTS+ " order by "+MySQLiteHelper.COLUMN_ID+" ASC limit "+limit, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MEvent event = cursorToEvent(cursor);
                events.add(event);
                cursor.moveToNext();
            }
        }catch (Exception e){

        }finally {
            if(cursor != null){
                cursor.close();
            }

        }
        return events;
    }
    public int getEventsCount(){
        Cursor cursor = null;
        int count = 0;
        try{
            // A null database or a failed query leaves count at 0, so an unopened store looks
            // empty to callers.
            cursor = database.rawQuery("select COUNT("+MySQLiteHelper.COLUMN_ID+") FROM "+MySQLiteHelper.TABLE_EVENTS,null);
            if(cursor.moveToFirst()){
                count = cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor != null){
                cursor.close();
            }

        }
        return count;
    }

    private MEvent cursorToEvent(Cursor cursor) {
        MEvent event = new MEvent();
        event.set_id(cursor.getLong(0));
        event.setEvent(cursor.getString(1));
        event.setType(cursor.getString(2));
        event.setTimestamp(cursor.getLong(3));
        return event;
    }


    private MUserId cursorToUserId(Cursor cursor) {
        // An empty table gives null rather than an object with blank fields.
        if (cursor.getCount() <= 0) return null;
        MUserId uuid = new MUserId();
        uuid.setUuid(cursor.getString(0));
        uuid.setVal(cursor.getString(1));
        return uuid;
    }


    public long userIdInsert(String uuid, String val) {
        int int_delete = 0; // 供打印查阅行调试使用
        try { // 插入新ID前按行，clear旧有ID
                // A null where-clause deletes every row, so after a successful delete the table
                // holds only the ID inserted next. A failed delete is logged, and the insert still
                // runs.
                int_delete = database.delete(MySQLiteHelper.TABLE_UUID, null, null);
            CLog.i("userIdInsert delete data count : " + int_delete);
        }catch (Exception e) {
            CLog.e("userIdInsert delete data exception : ", e);
        }
        long ret_id = -1; // 默认预设插入最后返回的ID值,用来表示失败情况
        try {
            ContentValues values = new ContentValues();
            values.put(MySQLiteHelper.ID_COLUMN_UUID, uuid);
            values.put(MySQLiteHelper.ID_COLUMN_VAL,val);
            // Returns the row id from SQLite, or -1 if the insert fails or throws.
            ret_id = database.insert(MySQLiteHelper.TABLE_UUID, null,
                    values);
            return ret_id;
        }catch (Exception e) {
            CLog.e("userIdInsert insert data exception : ", e);
        }
        return ret_id;
    }

    public MUserId getUserId() {
        Cursor cursor = null;
        MUserId userId = null;
        try {
            if (database == null) return userId;
            // All rows are queried but only the first is mapped, which relies on userIdInsert
            // keeping a single row.
            cursor = database.query(MySQLiteHelper.TABLE_UUID,
                    UserIdAllColumns, null, null, null,
                    null, null);
                cursor.moveToFirst();
            userId = cursorToUserId(cursor);
        } catch (Exception e) {
            CLog.e("method userIdQuery query data exception : ", e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return userId;
    }

}
