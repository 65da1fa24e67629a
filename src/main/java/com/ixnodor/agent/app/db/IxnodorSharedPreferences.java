/*
 * Gives read access to string values in a private preferences file opened from the SDK's
 * application context.
 */
package com.ixnodor.agent.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.log.CLog;

/**
 * Lazily created singleton over the "Ixnodor_Crash_ANR" preferences file.
 */
public class  IxnodorSharedPreferences {
    private static SharedPreferences mSharedPreferences = null;
    private static IxnodorSharedPreferences mCWSharedPreferences = null;

    private IxnodorSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = CWSDK.getAppContext().getSharedPreferences("Ixnodor_Crash_ANR", Context.MODE_PRIVATE);
        }
    }

    /**
     * The instance and the preferences handle are both static, so the file is opened on the first
     * getInstance call and reused afterwards.
     */
    public static IxnodorSharedPreferences getInstance() {
        if (mCWSharedPreferences == null) {
            mCWSharedPreferences = new IxnodorSharedPreferences();
        }
        return mCWSharedPreferences;
    }

    /**
     * Returns null, not an empty string, when the key is absent or the handle was never obtained.
     */
    public String getString(String key) {
        String value = null;
        if (mSharedPreferences != null) {
            value = mSharedPreferences.getString(key, null);
        } else {
            CLog.d("mSharedPreferences is null.");
        }
        return value;
    }
}
