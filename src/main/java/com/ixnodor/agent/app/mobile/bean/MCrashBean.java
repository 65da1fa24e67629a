/*
 * Describes one crash record, Java or native according to crash_type, with its stack text and its
 * session, view and event context, and renders it as a JSON-style object in two ways. toString
 * takes the CPU architecture, current view name, current event name, event target and user id from
 * DeviceUtil, ViewManager and UserInfoSendWorker at the moment it runs, and also writes s_set,
 * s_st, s_et and crash_app_version. toResetString writes the values stored in this bean instead
 * and leaves those four keys out. getBeanProName's crash_infos is the key under which
 * MBasicBean.addList files crash records.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.JsonSpread;

import org.json.JSONObject;

public class MCrashBean extends BaseBean {

    private String class_name = "";
    private String method_name = "";
    private String lineNum = "";
    /**
     * getLogMark reports 1 as Java crash data and 2 as NDK crash data; any other value gets the
     * generic mark.
     */
    private int crash_type = 1;
    private int is_thread_break = 1;
    /**
     * Stamped from IxnodorTimer when the bean is constructed, not when the crash is serialized;
     * setCollect_time replaces it.
     */
    private long collect_time = IxnodorTimer.getIxnodorTimeMilli();
    /**
     * Only toResetString writes this stored value; toString asks DeviceUtil.getCpuArch() on every
     * call.
     */
    private String cpu_arch = "";
    private String track_details = "";
    private String native_track = "";

    private String crash_name = "";
    private String screenshot = "";
    /**
     * Stays 0 until setTimestamp is called, and getEffectiveTime returns it unchanged.
     */
    private long timestamp = 0;
    private int session_setup = 0;
    private long session_start = 0;
    private long session_end = 0;
    /**
     * Defaults to an empty string, not null, so the SessionProcessor fallback in both serializers
     * applies only after setSession_id(null).
     */
    private String session_id = "";
    /**
     * target_name and event_tag are written only by toResetString; toString takes the current view
     * and event names from ViewManager instead.
     */
    private String target_name = "";
    private String event_tag = "";
    private String event_id = "";
    private String view_id = "";
    private int is_foreground = 1;
    private int is_launch = 0;
    private String web_url = "";
    private String start_id = "";
    /**
     * Appears only in toString output, under the key that MBasicBean.addList reads to set the
     * batch version.
     */
    private String crash_app_version = "";
    /**
     * Written only by toResetString; toString uses UserInfoSendWorker.getUserInfoID() instead.
     */
    private String vip_id = "";
    /**
     * Null until setUserExtraMessage is called; it is serialized under extra_byte_data.
     */
    private String userExtraMessage;
    /**
     * Starts as an empty JSONObject, and setExtraMessage replaces the reference rather than
     * merging into it.
     */
    private JSONObject extraMessage = new JSONObject();
    private String package_name = "";
    /**
     * Written only by toResetString; toString reads ViewManager.getEventViewName(), which
     * MEventBean.setTarget_name updates.
     */
    private String event_target_name = "";



    public MCrashBean() {
        initBasicIndicators();
    }


    public void setUserExtraMessage(String extraByteData) {
        this.userExtraMessage = extraByteData;
    }

    public void setExtraMessage(JSONObject extraMessage) {this.extraMessage = extraMessage;}

    public void setEvent_target_name(String event_target_name) {this.event_target_name = event_target_name;}

    public void setVip_id(String vip_id) {this.vip_id = vip_id;}

    public void setCrash_app_version(String crash_app_version) {this.crash_app_version = crash_app_version;}

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setMethod_name(String method_name) {
        this.method_name = method_name;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public void setCrash_type(int crash_type) {
        this.crash_type = crash_type;
    }

    public void setIs_thread_break(int is_thread_break) {
        this.is_thread_break = is_thread_break;
    }

    public void setCollect_time(long collect_time) {
        this.collect_time = collect_time;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setTrack_details(String track_details) {
        this.track_details = track_details;
    }

    public void setNative_track(String native_track) {
        this.native_track = native_track;
    }

    public void setCrash_name(String crash_name) {
        this.crash_name = crash_name;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSession_setup(int session_setup) {
        this.session_setup = session_setup;
    }

    public void setSession_start(long session_start) {
        this.session_start = session_start;
    }

    public void setSession_end(long session_end) {
        this.session_end = session_end;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setIs_foreground(int is_foreground) {
        this.is_foreground = is_foreground;
    }

    public void setIs_launch(int is_launch) {
        this.is_launch = is_launch;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public void setPackage_name(String packageName){
        this.package_name = packageName;
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    /**
     * Maps crash_type to a label. For example, 2 gives NDK Crash Data and 3 falls through to Crash
     * Data.
     */
    @Override
    public String getLogMark() {
        switch (crash_type) {
            case 1:
                return "Java Crash Data";
            case 2:
                return "NDK Crash Data";
        }
        return "Crash Data";
    }

    /**
     * Fixed collect type 1 for crash records; the event bean uses 7.
     */
    @Override
    public int getCollectType() {
        return 1;
    }

    @Override
    public String getBeanProName() {
        return "crash_infos";
    }

    /**
     * When checkResult is true, both times move back by gapTime. With timestamp 10000,
     * collect_time 10500 and gapTime 300, they become 9700 and 10200, and a negative gap moves
     * them forward. Each further call subtracts again; with false nothing changes.
     */
    @Override
    public void correctTime(boolean checkResult, long gapTime) {
        if (checkResult) {
            collect_time = collect_time - gapTime;
            timestamp = timestamp - gapTime;
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(parseToStringAndMark("class_name", class_name));
        stringBuilder.append(parseToStringAndMark("method_name", method_name));
        stringBuilder.append(parseToStringAndMark("lineNum", lineNum));
        // Uses the stored session id unless it is null, in which case it asks SessionProcessor for
        // the current session id at serialization time.
        if(this.session_id!=null) {
            stringBuilder.append(parseToStringAndMark("ses_id", this.session_id));
        } else {
            stringBuilder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        stringBuilder.append(parseToStringAndMark("s_set", session_setup));
        stringBuilder.append(parseToStringAndMark("s_st", session_start));
        stringBuilder.append(parseToStringAndMark("s_et", session_end));
        stringBuilder.append(parseToStringAndMark("crash_type", crash_type));
        stringBuilder.append(parseToStringAndMark("crash_app_version", crash_app_version));
        // The CPU architecture is read live from DeviceUtil here, so the stored cpu_arch field
        // plays no part in this output.
        stringBuilder.append(parseToStringAndMark("cpu_arch", DeviceUtil.getCpuArch()));
        stringBuilder.append(addBasicIndicators());
        // The free-text fields native_track, track_details, crash_name and web_url go through
        // JsonSpread.escape, with null mapped to an empty string. Other strings such as class_name
        // and screenshot are passed as they are.
        stringBuilder.append(parseToStringAndMark("native_track", (native_track == null) ? "" : JsonSpread.escape(native_track)));
        stringBuilder.append(parseToStringAndMark("track_details", (track_details == null) ? "" : JsonSpread.escape(track_details)));
        // The target name, event tag and event target name come from ViewManager at the time
        // toString runs, not from the values stored when the crash was recorded.
        stringBuilder.append(parseToStringAndMark("target_name", ViewManager.getCurrViewName()));
        stringBuilder.append(parseToStringAndMark("event_tag", ViewManager.getCurrEventName()));
        stringBuilder.append(parseToStringAndMark("crash_name", (crash_name == null) ? "" : JsonSpread.escape(crash_name)));
        stringBuilder.append(parseToStringAndMark("screenshot", screenshot));
        stringBuilder.append(parseToStringAndMark("is_thread_break", is_thread_break));
        stringBuilder.append(parseToStringAndMark("timestamp", timestamp));
        stringBuilder.append(parseToStringAndMark("collect_time", collect_time));
        stringBuilder.append(parseToStringAndMark("event_id", event_id));
        stringBuilder.append(parseToStringAndMark("view_id", view_id));
        stringBuilder.append(parseToStringAndMark("event_target_name", ViewManager.getEventViewName()));
        stringBuilder.append(parseToStringAndMark("is_foreground", is_foreground));
        stringBuilder.append(parseToStringAndMark("is_launch", is_launch));
        stringBuilder.append(parseToStringAndMark("web_url", (web_url == null) ? "" : JsonSpread.escape(web_url)));
        stringBuilder.append(parseToStringAndMark("start_id", start_id));
        stringBuilder.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        // session_start is written here a second time under ses_start, in addition to s_st above.
        stringBuilder.append(parseToStringAndMark("ses_start", session_start));
        stringBuilder.append(parseToStringAndMark("extra_byte_data", userExtraMessage));
        stringBuilder.append(parseToStringAndMark("extra_message", extraMessage));
        // package_name is the final entry, so it uses parseToString, like the last entry of every
        // object in these beans.
        stringBuilder.append(parseToString("package_name", package_name));
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Same layout as toString, but cpu_arch, target_name, event_tag, event_target_name and vip_id
     * come only from stored fields. It omits s_set, s_st, s_et and crash_app_version, so its
     * output does not depend on the view, event or user state at call time. The session id still
     * falls back to SessionProcessor when session_id is null.
     */
    public String toResetString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(parseToStringAndMark("class_name", class_name));
        stringBuilder.append(parseToStringAndMark("method_name", method_name));
        stringBuilder.append(parseToStringAndMark("lineNum", lineNum));
        if(this.session_id!=null) {
            stringBuilder.append(parseToStringAndMark("ses_id", this.session_id));
        } else {
            stringBuilder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        stringBuilder.append(parseToStringAndMark("crash_type", crash_type));
        stringBuilder.append(parseToStringAndMark("cpu_arch", cpu_arch));
        stringBuilder.append(addBasicIndicators());
        stringBuilder.append(parseToStringAndMark("native_track", (native_track == null ? "" : JsonSpread.escape(native_track))));
        stringBuilder.append(parseToStringAndMark("track_details", (track_details == null ? "" : JsonSpread.escape(track_details))));
        stringBuilder.append(parseToStringAndMark("target_name", target_name));
        stringBuilder.append(parseToStringAndMark("event_tag", event_tag));
        stringBuilder.append(parseToStringAndMark("crash_name", (crash_name == null ? "" : JsonSpread.escape(crash_name))));
        stringBuilder.append(parseToStringAndMark("screenshot", screenshot));
        stringBuilder.append(parseToStringAndMark("is_thread_break", is_thread_break));
        stringBuilder.append(parseToStringAndMark("timestamp", timestamp));
        stringBuilder.append(parseToStringAndMark("collect_time", collect_time));
        stringBuilder.append(parseToStringAndMark("event_id", event_id));
        stringBuilder.append(parseToStringAndMark("view_id", view_id));
        stringBuilder.append(parseToStringAndMark("event_target_name", event_target_name));
        stringBuilder.append(parseToStringAndMark("is_foreground", is_foreground));
        stringBuilder.append(parseToStringAndMark("is_launch", is_launch));
        stringBuilder.append(parseToStringAndMark("web_url", (web_url == null ? "" : JsonSpread.escape(web_url))));
        stringBuilder.append(parseToStringAndMark("start_id", start_id));
        stringBuilder.append(parseToStringAndMark("vip_id", vip_id));
        stringBuilder.append(parseToStringAndMark("ses_start", session_start));
        stringBuilder.append(parseToStringAndMark("extra_byte_data", userExtraMessage));
        stringBuilder.append(parseToStringAndMark("extra_message", extraMessage));
        stringBuilder.append(parseToString("package_name", package_name));
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
