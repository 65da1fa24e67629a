/*
 * Provides a user ID for outgoing data. It uses the in-memory value when one is set, and otherwise
 * reads the "user_id" entry of a private preferences file that is opened lazily from the SDK's
 * application context.
 */
package com.ixnodor.agent.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.base.AbstractRetryThread;
import com.ixnodor.agent.app.log.CLog;

public class UserInfoSendWorker extends AbstractRetryThread {
    private static String userInfoID = null;
    private static SharedPreferences userIdSp = null;

    protected UserInfoSendWorker() {
        super(null);
    }

    public static String getUserInfoID() {
        try {
            // Without an in-memory value, each call rereads preferences. A missing key or any
            // exception yields an empty string.
            if (userInfoID == null) {
                if (userIdSp == null) {
                    userIdSp =  CWSDK.getAppContext().getSharedPreferences("com.ixnodor.sdk.mobile.sdk_config_user_id", Context.MODE_PRIVATE);
                }
                return userIdSp.getString("user_id", "");
            } else {
                return userInfoID;
            }
        } catch (Exception e) {
            CLog.w("get user info exception = ", e);
        }
        return "";
    }
}
