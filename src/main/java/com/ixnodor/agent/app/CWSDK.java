package com.ixnodor.agent.app;

import android.content.Context;

import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.mobile.anr.AnrListener;

/**
 * The SDK's start: an app calls init once, from its Application, before using the other classes.
 */
public class CWSDK {
    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        // Kept as the application context so no activity is held; getAppContext returns null until
        // init runs.
        appContext = context.getApplicationContext();
        DBManager.initDB(appContext);
        new AnrListener(appContext).start();
    }
}
