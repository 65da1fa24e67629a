/*
 * Records one step of a user interaction chain (timing, thread, class, method, view and event
 * data) and serializes it for upload. eventType drives classification: getLogMark and
 * getCollectType branch on the same four values, thread, json, image and db, and treat everything
 * else as a plain interaction. correctTime shifts startTimeMilli in place, so the st value written
 * by toString reflects any correction already applied. toString also reads the user id and session
 * details from shared singletons at the moment it runs.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;

/**
 * 记录交互链的数据
 */
public class MInteractionBean extends BaseBean {

  /**
   * -1 marks an unset start time, duration or stage; correctTime still shifts a -1 start time when
   * sync is available.
   */
  private long startTimeMilli = -1;
  private long durationTimeMilli = -1;
  private boolean threadType = false;
  private long threadID = 0;
  private String threadName = "";
  private String className = "";
  private String methodName = "";
  private String viewClassName = "";
  private String eventType = "";
  private String view_id = "";
  private String event_id = "";
  private String sessionId;
  private int startUpThread = 0;
  private int stage = -1;

  public void setStartUpThread(int startUpThread) {
    this.startUpThread = startUpThread;
  }

  public long getStartTimeMilli() {
    return startTimeMilli;
  }

  public void setStartTimeMilli(long startTimeMilli) {
    this.startTimeMilli = startTimeMilli;
  }

  public void setDurationTimeMilli(long durationTimeMilli) {
    this.durationTimeMilli = durationTimeMilli;
  }

  public void setThreadType(boolean threadType) {
    this.threadType = threadType;
  }

  public void setThreadID(long threadID) {
    this.threadID = threadID;
  }

  public void setThreadName(String threadName) {
    this.threadName = threadName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  public void setViewClassName(String viewClassName) {
    this.viewClassName = viewClassName;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public void setView_id(String view_id) {
    this.view_id = view_id;
  }

  public void setEvent_id(String event_id) {
    this.event_id = event_id;
  }

  public void setStage(int stage) {
    this.stage = stage;
  }

  @Override
  public long getEffectiveTime() {
    return startTimeMilli;
  }

  @Override
  public String getLogMark() {
    // Calls equals on the field, so a null passed to setEventType makes this method and
    // getCollectType throw NullPointerException; the default empty string maps to Interaction
    // Data.
    if (eventType.equals("thread")) {
      return "Thread Data";
    } else if (eventType.equals("json")) {
      return "JSON Data";
    } else if (eventType.equals("image")) {
      return "Bitmap Data";
    } else if (eventType.equals("db")) {
      return "Sqlite Data";
    } else {
      return "Interaction Data";
    }
  }

  @Override
  public int getCollectType() {
    // Uses the same branch order as getLogMark: thread 16, json 17, image 18, db 19, anything else
    // 15.
    if (eventType.equals("thread")) {
      return 16;
    } else if (eventType.equals("json")) {
      return 17;
    } else if (eventType.equals("image")) {
      return 18;
    } else if (eventType.equals("db")) {
      return 19;
    } else {
      return 15;
    }
  }

  @Override
  public String getBeanProName() {
    return "interactive_infos";
  }

  @Override
  public void correctTime(boolean syncTimeIsAvailable, long syncTimeMinusLocalTime) {
    if (syncTimeIsAvailable) {
      // Subtracts on every call: with startTimeMilli 1000 and an offset of 200 the result is 800,
      // and a second call would give 600. durationTimeMilli is left alone.
      startTimeMilli = startTimeMilli - syncTimeMinusLocalTime;
    }
  }

  @Override
  public String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    sb.append(parseToStringAndMark("st", startTimeMilli));
    sb.append(parseToStringAndMark("du", durationTimeMilli));
    // threadType is written under the key ism.
    sb.append(parseToStringAndMark("ism", threadType));
    sb.append(parseToStringAndMark("tid", threadID));
    sb.append(parseToStringAndMark("tn", threadName));
    sb.append(parseToStringAndMark("tcn", className));
    sb.append(parseToStringAndMark("mn", methodName));
    sb.append(parseToStringAndMark("vcn", viewClassName));
    sb.append(parseToStringAndMark("startUpThread", startUpThread));
    sb.append(parseToStringAndMark("tp", eventType));
    sb.append(parseToStringAndMark("event_id", event_id));
    if(sessionId!=null){
      sb.append(parseToStringAndMark("ses_id", sessionId));
    }else {
      //自动绑定SessionID
      sb.append(parseToStringAndMark("ses_id",
              SessionProcessor.getInstance().getSessionId()));
    }
    // vip_id and ses_start are read from UserInfoSendWorker and SessionProcessor when toString
    // runs rather than stored on the bean, so two calls can differ if the session changes between
    // them.
    sb.append(parseToStringAndMark("vip_id",
        UserInfoSendWorker.getUserInfoID()));
    sb.append(parseToStringAndMark("ses_start",
            SessionProcessor.getInstance().getSessionStartTime()));
    sb.append(parseToStringAndMark("view_id", view_id));
    sb.append(parseToString("stage", stage));
    sb.append("}");
    return sb.toString();
  }
}
