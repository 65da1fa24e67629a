package com.ixnodor.agent.app.config;

import android.content.Context;

/**
 * The preferences that keep the view shown when the app quits.
 */
public class SPQuitView {
    private Context mContext = null;

    private SPQuitView(Context context) {
        // Only the application context is kept, so the handle holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * A handle on the application's preferences; it keeps no state of its own.
     */
    public static SPQuitView getInstance(Context context) {
        return new SPQuitView(context);
    }

    public void clearSP() {
        // Removes every key of the quit-view file at once; apply writes in the background.
        mContext.getSharedPreferences("com.ixnodor.sdk.mobile.sdk_quit_view", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
