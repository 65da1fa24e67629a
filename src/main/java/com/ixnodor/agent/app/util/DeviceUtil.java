package com.ixnodor.agent.app.util;

import android.content.Context;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.log.CLog;

public class DeviceUtil {

    /**
     * The host app's versionName; "" before the SDK has a context or when it can't be read.
     */
    public static String getAppVersion() {
        try {
            Context context = CWSDK.getAppContext();
            // versionName is null when the package declares none, which the next line maps to "".
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            CLog.w("get app version exception = ", e);
        }
        return "";
    }

    /**
     * The JVM's os.arch property, or "" when that property is not set.
     */
    public static String getCpuArch() {
        return System.getProperty("os.arch", "");
    }
}
