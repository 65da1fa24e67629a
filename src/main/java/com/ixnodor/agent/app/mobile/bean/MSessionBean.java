/*
 * Holds one app session's start and end times, duration and id, and writes them as a brace-wrapped
 * record through the BaseBean helpers. One class serves as a start record, an end record or a full
 * record. Which one it is depends on which of startMilli and endMilli is zero, and getLogMark and
 * getEffectiveTime both read that. correctTime shifts only the nonzero times, so an unset 0 keeps
 * meaning "not present".
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;

/**
 *session数据
 */

public class MSessionBean extends BaseBean {

    //session 是否已设置（默认0）
    private  int is_setup = 0 ;

    //其他session指标项
    private  long startMilli = IxnodorTimer.getIxnodorTimeMilli() ; // session开始时毫秒数
    /**
     * A value of 0 means the session has not ended; getLogMark then reports a start record.
     */
    private  long endMilli = 0 ; // session结束时毫秒数
    private  long duration = 0 ;// session时长
    private String session_id = "" ;// session 标识
    /**
     * 0 means unset: toString then writes SessionProcessor's current session start instead, and
     * correctTime leaves it at 0.
     */
    private long sesStart = 0; // session开始时间


    public void setIs_setup(int is_setup) {
        this.is_setup = is_setup;
    }

    public long getStartMilli() {
        return startMilli;
    }

    public void setStartMilli(long startMilli) {
        this.startMilli = startMilli;
    }

    public long getEndMilli() {
        return endMilli;
    }

    public void setEndMilli(long endMilli) {
        this.endMilli = endMilli;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSesStart(long sesStart) {
        this.sesStart = sesStart;
    }

    @Override
    public long getEffectiveTime() {
        // Prefers the start time and falls back to the end time when the start was cleared, e.g.
        // startMilli 0 and endMilli 5000 give 5000.
        return startMilli != 0 ? startMilli : endMilli;
    }

    @Override
    public String getLogMark() {
        String mess = "Session Data";
        // startMilli is tested first, so a bean with both times at 0 is labelled "Session End
        // Data".
        if (startMilli == 0L) {
            mess = "Session End Data";
        } else if (endMilli == 0L) {
            mess = "Session Start Data";
        }
        return mess;
    }

    @Override
    public int getCollectType() {
        return 0;
    }

    @Override
    public String getBeanProName() {
        return "session_infos";
    }

    /**
     * 校正数据中的一些时间
     */
    @Override
    public void correctTime(boolean correctTimeSucceed, long corVal) {
        // 若纠正完成，则减去该校正值
        if (correctTimeSucceed) {
            // Only positive times are shifted, e.g. startMilli 10000 with corVal 300 becomes 9700,
            // while an unset 0 stays 0.
            if (startMilli > 0L) {
                startMilli -= corVal;
            }

            if (endMilli > 0L) {
                endMilli -= corVal;
            }

            if (sesStart > 0L) {
                sesStart -= corVal;
            }
        }
    }


    public String toString() {
        StringBuilder retStr = new StringBuilder();
        retStr.append("{");

        retStr.append( parseToStringAndMark("ses_id", session_id ) ) ;
        retStr.append( parseToStringAndMark("st", startMilli ) ) ;
        retStr.append( parseToStringAndMark("et", endMilli ) ) ;
        retStr.append( parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID() ) ) ;
        // A sesStart still at 0 is replaced by the session start held by SessionProcessor at the
        // moment of serialization.
        retStr.append( parseToStringAndMark("ses_start", sesStart == 0? SessionProcessor.getInstance().getSessionStartTime(): sesStart ) ) ;
        // Written last with parseToString, where each earlier entry uses parseToStringAndMark; a
        // field added after it has to keep that pairing.
        retStr.append( parseToString("duration", duration ) ) ;

        retStr.append("}") ;
        return retStr.toString();
    }
}
