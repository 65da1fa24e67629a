/*
 * Describes one user interaction event and renders it as a JSON-style object with its time,
 * target, action and page details. Setting the target name also publishes it to ViewManager as the
 * event view name, which MCrashBean.toString reads as event_target_name. So a crash serialized
 * after such an event reports that event's target. At serialization the session id falls back to
 * SessionProcessor when none was set, and the user id and session start are always read live.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.JsonSpread;

public class MEventBean extends BaseBean {

    /**
     * Stamped from IxnodorTimer at construction; setTimestamp replaces it and correctTime shifts
     * it.
     */
    private long timestamp = IxnodorTimer.getIxnodorTimeMilli();
    private String event_type = "";
    private String target_name = "";
    private String sender_name = "";
    private String action_name = "";
    private String action_title = "";
    private String superview_name = "";
    private String extra_info = "";
    private String event_tag = "";
    private String link_url = "";
    /**
     * Null by default, unlike the other strings, so toString uses SessionProcessor's current
     * session id unless setSession_id supplies one.
     */
    private String session_id = null;
    private String event_id = "";
    private String view_id = "";
    private String page_id = "";
    private String web_url = "";
    private String event_encoder = "";
    private double fps = 0.0;

    public MEventBean() {
        initBasicIndicators();
    }

    public void setTimestamp(long timestamp) {this.timestamp = timestamp;}

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    /**
     * Every call replaces ViewManager's event view name, including with null or empty names. Crash
     * records serialized later by MCrashBean.toString pick that name up.
     */
    public void setTarget_name(String target_name) {
        this.target_name = target_name;
        ViewManager.setEventViewName(this.target_name);
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public void setSuperview_name(String superview_name) {
        this.superview_name = superview_name;
    }

    public void setEvent_tag(String event_tag) {this.event_tag = event_tag;}

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setPage_id(String page_id) {this.page_id = page_id;}

    public void setWeb_url(String web_url) {this.web_url = web_url;}

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    @Override
    public String getLogMark() {
        return "Event Data";
    }

    /**
     * Fixed collect type 7. getBeanProName's event_infos is the key under which MBasicBean.addList
     * files event records.
     */
    @Override
    public int getCollectType() {
        return 7;
    }

    @Override
    public String getBeanProName() {
        return "event_infos";
    }

    /**
     * When checkResult holds, timestamp moves back by gapTime; for example, 5000 with a gap of 120
     * becomes 4880. The other fields carry no time to correct.
     */
    @Override
    public void correctTime(boolean checkResult, long gapTime) {
        if (checkResult) {
            timestamp = timestamp - gapTime;
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(parseToStringAndMark("timestamp", timestamp));
        stringBuilder.append(parseToStringAndMark("event_type", event_type));
        stringBuilder.append(parseToStringAndMark("target_name", target_name));
        if(this.session_id!=null) {
            stringBuilder.append(parseToStringAndMark("ses_id", this.session_id));
        } else {
            stringBuilder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        stringBuilder.append(parseToStringAndMark("sender_name", sender_name));
        stringBuilder.append(parseToStringAndMark("action_name", action_name));
        stringBuilder.append(parseToStringAndMark("action_title", action_title));
        stringBuilder.append(addBasicIndicators());
        stringBuilder.append(parseToStringAndMark("superview_name", superview_name));
        stringBuilder.append(parseToStringAndMark("extra_info", extra_info));
        stringBuilder.append(parseToStringAndMark("link_url", link_url));
        stringBuilder.append(parseToStringAndMark("event_tag", event_tag));
        stringBuilder.append(parseToStringAndMark("event_id", event_id));
        stringBuilder.append(parseToStringAndMark("event_encoder", event_encoder));
        stringBuilder.append(parseToStringAndMark("view_id", view_id));
        stringBuilder.append(parseToStringAndMark("page_id", page_id));
        // vip_id and ses_start reflect the user and session current when toString runs, not when
        // the event was recorded.
        stringBuilder.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        stringBuilder.append(parseToStringAndMark("ses_start", SessionProcessor.getInstance().getSessionStartTime()));
        // web_url is the only escaped field, with null written as an empty string. As the last
        // entry it goes through parseToString.
        stringBuilder.append(parseToString("web_url", (web_url == null) ? "" : JsonSpread.escape(web_url)));
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

}
