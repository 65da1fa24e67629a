/*
 * Defines the schema of events.db. It has an events table with an autoincrement id, event text,
 * type and timestamp, and a userid table with uuid and val text columns. Any version change drops
 * both tables and recreates them, so stored events and the user ID are lost on upgrade.
 */
package com.ixnodor.agent.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
    public static final String TABLE_EVENTS = "events";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_EVENT = "event";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TYPE = "type";
    // UUID
    public static final String TABLE_UUID = "userid";
    public static final String ID_COLUMN_UUID = "uuid";
    public static final String ID_COLUMN_VAL = "val";

    private static final String DATABASE_NAME = "events.db";
    /**
     * Raising this number triggers onUpgrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Columns are created in the order that the datasource reads them by index.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_EVENTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, "+ COLUMN_EVENT +" text not null,"+COLUMN_TYPE+" text not null,"+ COLUMN_TIMESTAMP + " long not null);";

    public MySQLiteHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
        // 创建UUID Table
        String CreateUUID = "create table "+TABLE_UUID+" ("+ID_COLUMN_UUID+" text not null,"+ID_COLUMN_VAL+" text not null);";
        db.execSQL(CreateUUID);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: data from the old version is discarded before onCreate rebuilds
        // the tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UUID);
        onCreate(db);
    }
}
