/*
 * Describes one page display or view event. It carries the page and class names, the previous
 * page, the ids that link one view to the next, load duration, start and end times, and frame
 * rate. toString writes these together with BaseBean's basic indicators. Session id and session
 * start fall back to SessionProcessor when unset, and the frame rate is written only when
 * ConfigModel enables it. clone builds a copy through super.clone(), and correctTime shifts
 * timestamp always and start_time/end_time only when they are set.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;

/**
 * 页面数据产生的bean
 */
public class MViewBean extends BaseBean implements Cloneable {
    private String page_name = ""; // 当前页面名称
    private String class_name = ""; // 当前页面类名（精度到类）
    private String method_name = ""; // 当前页面方法名（精度到方法）
    // 时间戳，当前展示页面时的毫秒时间戳
    private long timestamp = IxnodorTimer.getIxnodorTimeMilli();
    //页面类
    private String view_class = "";
    //额外信息
    private String extra_info = "";
    // previous_class（上一个页面类）
    private String previous_class = "";
    //view_event（当前展示动作）
    private String view_event = "";
    //target_name （展示项目名称）
    private String target_name = "";
    // event_tag （标识区分同个类相同事件）
    private String event_tag = "";
    //==============页面加载时间指标=======================
    //页面加载时长
    private long duration = 0;
    //session 标识
    private String session_id = null;//session_id

    //================页面跳转链路追踪=====================
    // 上一个ViewId记录
    private String pre_view_id = "";
    // 当前页面标识
    private String view_id = "";
    // 区别于View_id ,表示用户在view_id上的操作事件
    private String event_id = "";
    /**
     * Written as a plain integer under "view_type".
     */
    private int view_type = 0;// 页面类型
    /**
     * 0 means unset; correctTime leaves a 0 untouched, so it still reads as unset after
     * correction.
     */
    private long start_time = 0L;//整个页面行为的开始时间
    /**
     * Same rule as start_time: 0 means unset and is not shifted.
     */
    private long end_time = 0L;//周期的结束时间

    private int is_anr = 0; // anr 超时1 非anr 0.

    //fps帧率
    private double fps = 60; // 界面帧率

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setMethod_name(String method_name) {
        this.method_name = method_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setView_class(String view_class) {
        this.view_class = view_class;
    }

    public void setPrevious_class(String previous_class) {
        this.previous_class = previous_class;
    }

    public void setView_event(String view_event) {
        this.view_event = view_event;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setPre_view_id(String pre_view_id) {
        this.pre_view_id = pre_view_id;
    }

    public String getView_id() {
        return view_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    /**
     * Any value of 0 or below, not only 0, makes toString use SessionProcessor's session start.
     */
    private long sessionStart = 0; // session开始时间，未设置时取当前session的开始时间

    public void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    /**
     * Field initializers run before this call, so timestamp already holds the timer value when
     * initBasicIndicators runs.
     */
    public MViewBean() {
        initBasicIndicators() ;
    }
    @Override
    public long getEffectiveTime() {
        // timestamp is always set, since it starts from the timer, so a view's effective time is
        // never a leftover 0.
        return timestamp;
    }

    @Override
    public String getLogMark() {
        return "View Data";
    }

    @Override
    public int getCollectType() {
        return 6;
    }

    @Override
    public String getBeanProName() {
        return "view_infos";
    }

    /**
     * 校正数据中的一些时间
     */
    @Override
    public void correctTime(boolean correctTimeSucceed, long corVal) {
        // 若纠正完成，则减去该校正值
        if (correctTimeSucceed) {
            // start_time and end_time are shifted only when set, so a value left at 0 stays 0.
            timestamp -= corVal;

            // E.g. start_time 20000 with corVal 500 becomes 19500.
            if (start_time > 0L) {
                start_time -= corVal;
            }
            if (end_time > 0L) {
                end_time -= corVal;
            }
        }
    }

    public String toString() {
        StringBuilder retStr = new StringBuilder();
        retStr.append("{");

        retStr.append(parseToStringAndMark("page_name", page_name));
        retStr.append(parseToStringAndMark("view_class", view_class));
        // An explicitly set id wins; otherwise the id of the session active when serializing is
        // used.
        if (session_id != null) {
            retStr.append(parseToStringAndMark("ses_id", session_id));
        } else {
            retStr.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        retStr.append(parseToStringAndMark("extra_info", extra_info));
        retStr.append(parseToStringAndMark("view_event", view_event));
        // The basic indicators sit between view_event and pre_cn in the output.
        retStr.append(addBasicIndicators());

        // previous_class is written under the shorter key "pre_cn".
        retStr.append(parseToStringAndMark("pre_cn", previous_class));
        retStr.append(parseToStringAndMark("target_name", target_name));
        retStr.append(parseToStringAndMark("event_tag", event_tag));
        retStr.append(parseToStringAndMark("duration", duration));
        retStr.append(parseToStringAndMark("pre_view_id", pre_view_id));
        retStr.append(parseToStringAndMark("view_id", view_id));
        retStr.append(parseToStringAndMark("event_id", event_id));
        retStr.append(parseToStringAndMark("view_type", view_type));
        retStr.append(parseToStringAndMark("timestamp", timestamp));
        retStr.append(parseToStringAndMark("start_time", start_time));
        retStr.append(parseToStringAndMark("is_anr", is_anr));
        retStr.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        // Example: sessionStart -1 or 0 both take SessionProcessor's start time; 4000 is written
        // as 4000.
        if (sessionStart <= 0) {
            retStr.append(parseToStringAndMark("ses_start", SessionProcessor.getInstance().getSessionStartTime()));
        } else {
            retStr.append(parseToStringAndMark("ses_start", sessionStart));
        }
        // The config is checked on every toString call, so the same bean can gain or lose view_fps
        // if the setting changes; when included and never set, it reports 60.
        if (ConfigModel.getInstance().isOpenFps()) {
            retStr.append(parseToStringAndMark("view_fps", fps));
        }
        // end_time is written last, through parseToString.
        retStr.append(parseToString("end_time", end_time));

        retStr.append("}");
        return retStr.toString();
    }

    @Override
    public MViewBean clone() {
        try {
            return (MViewBean) super.clone();
        } catch (Exception exc) {
            return null;
        }
    }
}
