/*
 * Thin wrappers over android.util.Log that fix the tag, so every SDK message can be filtered under
 * one name.
 */
package com.ixnodor.agent.app.log;

import android.util.Log;

/**
 * The SDK's logger: every message goes to android.util.Log under one tag.
 */
public class CLog {
    private static final String TAG = "IxnodorAgent";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, msg, tr);
    }

    /**
     * String.format uses the default locale. A format that does not match its arguments throws
     * before anything is logged. A call with only a message picks i(String), not this varargs
     * form.
     */
    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
