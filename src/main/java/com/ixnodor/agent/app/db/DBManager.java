/*
 * Static facade over one shared EventsDatasource, which initDB creates from the application
 * context and opens immediately. Every other method first checks that the datasource exists. If it
 * does not, the method returns a neutral value: -1, 0, an empty list, null or false.
 */
package com.ixnodor.agent.app.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static volatile EventsDatasource db = null;

    public static void initDB(Context context){
        db = new EventsDatasource(context.getApplicationContext());
        db.open();
    }

    public static int deleteCommentsByTime(long time){
        // Deletion is skipped when the table is empty, and -1 is returned in that case as well as
        // when no datasource exists.
        if(db != null && db.getEventsCount() > 0){
            return db.deleteCommentsByTime(time);
        }
        return -1;
    }

    public static int deleteCommentsByTime(long time, String type){
        if(db != null && db.getEventsCount() > 0){
            return db.deleteCommentsByTime(time,type);
        }
        return -1;
    }

    /**
     * Ids are removed one row at a time. The per-row counts are not summed, and -1 is returned in
     * every case.
     */
    public static int deleteCommentsByIds(List<Long> ids){
        if(db != null){
            for(Long id : ids){
                db.deleteCommentById(id);
            }
        }
        return -1;
    }

    public static int getEventsCount(){
        if(db != null){
            return db.getEventsCount();
        }
        return 0;
    }
    public static List<MEvent> getEvents(int limit){
        if(db != null){
            return db.getEvents(limit);
        }
        return new ArrayList<MEvent>();
    }
    /**
     * A true result only means that a datasource existed; insert failures are logged inside the
     * datasource and are not reported here.
     */
    public static boolean insert(String event,String type, long timestamp){
        if ( db != null){
            db.insert(event,type, timestamp);
            return true;
        }
        return false;
    }

    public static MUserId getUUID() {
        if (db != null){
            return db.getUserId();
        }
        return null;
    }

    public static long uuidInsert(String uuid, String val) {
        if (db != null){
            return db.userIdInsert(uuid,val);
        }
        return -1;
    }

}
