/*
 * Records one app start: its start and end times, several phase durations, start type, a
 * previous-crash flag and the user interactions collected during the session. Values arrive
 * through setters, and toString writes them in a fixed order together with BaseBean's basic
 * indicators. The session id, user id and session start are read from the SessionProcessor and
 * UserInfoSendWorker singletons when toString runs, not when the bean is built. correctTime shifts
 * both start and end times together.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动数据
 */

public class MStartupBean extends BaseBean {

    /**
     * Both times are read from IxnodorTimer at construction, so they hold nearly the same value
     * until a setter changes them.
     */
    private long startMilli =  IxnodorTimer.getIxnodorTimeMilli(); // 启动开始时间
    private long endMilli = IxnodorTimer.getIxnodorTimeMilli(); // 启动结束时间
    /**
     * Not computed from startMilli and endMilli; it stays 0 unless setDurationMicro is called.
     */
    private long durationMicro = 0; // 启动耗时
    // 启动类型（默认2）
    private int startType = 2;
    // 启动标识(空表示未设置)
    private String startId = "";
    // 执行耗时
    private long execDuration = 0;
    // 初始化耗时
    private long initDuration = 0;
    // app加载耗时
    private long appLoadDuration = 0;
    // 页面加载耗时
    private long viewLoadDuration = 0;
    // 上次启动时是否崩溃（默认2）
    private int isCrash = 2;

    /*
     本次session的用户交互list
     */
    private List<MInteractionBean> interaction_info ;

    /**
     * Starts with an empty interaction list, so toString always has a list to write even if
     * setInteraction_info is never called.
     */
    public MStartupBean(){
        interaction_info = new ArrayList<>();
        initBasicIndicators() ;
    }

    public void setStartMilli(long startMilli) {
        this.startMilli = startMilli;
    }

    public void setEndMilli(long endMilli) {
        this.endMilli = endMilli;
    }

    public void setDurationMicro(long durationMicro) {
        this.durationMicro = durationMicro;
    }

    public void setStartType(int startType) { this.startType = startType; }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setExecDuration(long execDuration){ this.execDuration = execDuration; }

    public void setInitDuration(long initDuration){ this.initDuration = initDuration; }

    public void setAppLoadDuration(long appLoadDuration){ this.appLoadDuration = appLoadDuration; }

    public void setViewLoadDuration(long viewLoadDuration){ this.viewLoadDuration = viewLoadDuration; }

    public void setIsCrash(int isCrash){ this.isCrash = isCrash; }

    /**
     * null, not an empty string, is what makes toString fall back to SessionProcessor's current
     * session id.
     */
    private String session_id = null ;// session_id

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * Replaces the list created by the constructor rather than adding to it.
     */
    public void setInteraction_info(List<MInteractionBean> interaction_info) {
        this.interaction_info = interaction_info;
    }

    @Override
    public long getEffectiveTime() {
        // A startup record is placed in time by its start moment only.
        return startMilli;
    }

    @Override
    public String getLogMark() {
        return "Startup Data";
    }

    @Override
    public int getCollectType() {
        return 0;
    }

    @Override
    public String getBeanProName() {
        return "startup_infos";
    }

    /**
     * 校正数据中的一些时间
     */
    @Override
    public void correctTime(boolean correctTimeSucceed, long corVal) {
        // 若纠正完成，则减去该校正值
        if (correctTimeSucceed) {
            // Subtracted without a zero check, unlike the session bean. Both fields start from the
            // timer, so they are nonzero unless a setter sets them to 0, in which case, e.g. with
            // corVal 300, they become -300.
            startMilli -= corVal;
            endMilli -= corVal;
        }
    }


    public String toString() {
        StringBuilder retStr = new StringBuilder();
        retStr.append("{");

        retStr.append(parseToStringAndMark("start_milli", startMilli));
        retStr.append(parseToStringAndMark("end_milli", endMilli));

        // An explicitly set id wins; otherwise the id of the session active when serializing is
        // used.
        if (session_id != null) {
            retStr.append(parseToStringAndMark("ses_id", session_id));
        } else {
            retStr.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        retStr.append(parseToStringAndMark("durationMicro", durationMicro));
        retStr.append(parseToStringAndMark("start_type", startType));
        retStr.append(parseToStringAndMark("start_id", startId));
        retStr.append(parseToStringAndMark("exec_duration", execDuration));
        retStr.append(parseToStringAndMark("init_duration", initDuration));
        retStr.append(parseToStringAndMark("app_load_duration", appLoadDuration));
        retStr.append(parseToStringAndMark("view_load_duration", viewLoadDuration));
        retStr.append(parseToStringAndMark("is_crash", isCrash));
        // The basic indicators are written in the middle of the record, between is_crash and
        // vip_id.
        retStr.append(addBasicIndicators());
        retStr.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        // Unlike the session and view beans, there is no per-bean override here; ses_start always
        // comes from SessionProcessor.
        retStr.append(parseToStringAndMark("ses_start", SessionProcessor.getInstance().getSessionStartTime()));
        // The interaction list is written last, through parseToString.
        retStr.append(parseToString("interaction_info", interaction_info));

        retStr.append("}");
        return retStr.toString();
    }
}
