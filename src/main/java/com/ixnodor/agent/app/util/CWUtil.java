/*
 * Text helpers for crash data. One prints stack frames in the usual trace layout. The other
 * rebuilds a stored crash record's JSON into its upload form through MCrashBean.
 */
package com.ixnodor.agent.app.util;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MCrashBean;

import org.json.JSONObject;

public class CWUtil {

    /**
     * One frame a line, as a stack trace prints.
     */
    public static String printStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            // Each frame becomes a line such as "\tat com.example.Foo.bar(Foo.java:12)\n"; an
            // empty array gives "".
            builder.append("\tat ").append(element).append("\n");
        }
        return builder.toString();
    }

    /**
     * Rebuilds a stored crash record (MCrashBean.toString) in its upload form, toResetString.
     * Returns null when the object is no crash record or can't be read.
     */
    public static String getResetCrash(JSONObject crash) {
        try {
            // The presence of crash_type is what marks a crash record; any other object gives
            // null.
            if (!crash.has("crash_type")) {
                return null;
            }
            MCrashBean bean = new MCrashBean();
            bean.setClass_name(crash.optString("class_name"));
            bean.setMethod_name(crash.optString("method_name"));
            bean.setLineNum(crash.optString("lineNum"));
            bean.setSession_id(crash.optString("ses_id"));
            // The opt getters don't throw on a missing key: optString gives "", optLong and optInt
            // give 0, and here crash_type, is_thread_break and is_foreground default to 1.
            bean.setCrash_type(crash.optInt("crash_type", 1));
            bean.setCpu_arch(crash.optString("cpu_arch"));
            bean.setAccess(crash.optString("access"));
            bean.setNative_track(crash.optString("native_track"));
            bean.setTrack_details(crash.optString("track_details"));
            bean.setTarget_name(crash.optString("target_name"));
            bean.setEvent_tag(crash.optString("event_tag"));
            bean.setCrash_name(crash.optString("crash_name"));
            bean.setScreenshot(crash.optString("screenshot"));
            bean.setIs_thread_break(crash.optInt("is_thread_break", 1));
            bean.setTimestamp(crash.optLong("timestamp"));
            bean.setCollect_time(crash.optLong("collect_time"));
            bean.setEvent_id(crash.optString("event_id"));
            bean.setView_id(crash.optString("view_id"));
            bean.setEvent_target_name(crash.optString("event_target_name"));
            bean.setIs_foreground(crash.optInt("is_foreground", 1));
            bean.setIs_launch(crash.optInt("is_launch"));
            bean.setWeb_url(crash.optString("web_url"));
            bean.setStart_id(crash.optString("start_id"));
            bean.setVip_id(crash.optString("vip_id"));
            bean.setSession_start(crash.optLong("ses_start"));
            // isNull is true for a missing key or a JSON null, so the message stays null instead
            // of becoming "" or "null".
            bean.setUserExtraMessage(crash.isNull("extra_byte_data") ? null : crash.optString("extra_byte_data"));
            // optJSONObject gives null when the key is missing or not an object.
            bean.setExtraMessage(crash.optJSONObject("extra_message"));
            bean.setPackage_name(crash.optString("package_name"));
            return bean.toResetString();
        } catch (Exception e) {
            CLog.e("reset crash exception = ", e);
        }
        return null;
    }
}
