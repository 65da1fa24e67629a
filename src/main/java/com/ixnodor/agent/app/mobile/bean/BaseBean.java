package com.ixnodor.agent.app.mobile.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.log.CLog;

import java.util.List;

/**
 * Parent of every record. A record serializes itself to JSON in toString through the parse
 * helpers below: each entry but the last of an object is written with parseToStringAndMark, which
 * appends the separating comma. Strings are quoted as given, so free text is escaped by the bean.
 */
public abstract class BaseBean {
    /**
     * The network type at the time the record was made, such as "WIFI" or "MOBILE".
     */
    protected String access = "";
    protected long memFree = 0;
    protected long memUsed = 0;

    public abstract long getEffectiveTime();

    public abstract String getLogMark();

    public abstract int getCollectType();

    /**
     * The upload key of the record, such as "anr_infos"; it also types the queued row.
     */
    public abstract String getBeanProName();

    public abstract void correctTime(boolean checkResult, long gapTime);

    public void setAccess(String access) {
        this.access = access;
    }

    /**
     * Reads the network type and the device memory; left at their defaults before the SDK has a
     * context or when they can't be read.
     */
    protected void initBasicIndicators() {
        Context context = CWSDK.getAppContext();
        // Before CWSDK.init there is no context, so access stays "" and memory stays 0.
        if (context == null) {
            return;
        }
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network is written as "NONE".
            access = (info == null) ? "NONE" : info.getTypeName();
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            memFree = memoryInfo.availMem;
            // Used memory is total minus available: 4,000 MB total with 1,500 MB free gives 2,500
            // MB used.
            memUsed = memoryInfo.totalMem - memoryInfo.availMem;
        } catch (Exception e) {
            CLog.w("init basic indicators exception = ", e);
        }
    }

    protected String addBasicIndicators() {
        // Ends with a comma, so it can never be the last entry of an object. memFree and memUsed
        // are not written here.
        return parseToStringAndMark("access", access);
    }

    protected String parseToStringAndMark(String key, String value) {
        return parseToString(key, value) + ",";
    }

    protected String parseToStringAndMark(String key, Object value) {
        return parseToString(key, value) + ",";
    }

    protected String parseToStringAndMark(String key, List<?> value) {
        return parseToString(key, value) + ",";
    }

    /**
     * A string is quoted as given; null is written as JSON null.
     */
    protected String parseToString(String key, String value) {
        return parseToString(key, (Object) (value == null ? null : "\"" + value + "\""));
    }

    /**
     * Numbers, booleans and JSON objects are written as they print.
     */
    protected String parseToString(String key, Object value) {
        // The key is written without escaping; a null value prints as null.
        return "\"" + key + "\":" + value;
    }

    /**
     * Each element is written as it prints (already serialized JSON), in a JSON array.
     */
    protected String parseToString(String key, List<?> value) {
        // An empty list gives []; a null list throws. Two elements {a} and {b} give
        // "key":[{a},{b}].
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < value.size(); i++) {
            builder.append(i == 0 ? "" : ",").append(value.get(i));
        }
        return parseToString(key, (Object) builder.append("]"));
    }
}
