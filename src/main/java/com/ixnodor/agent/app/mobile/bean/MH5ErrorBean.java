/*
 * Carries one web-page error report (request id, time, page url, message, line, column, type and
 * stack), filled in through setters and written by toString as a brace-wrapped record of keyed
 * fields using the BaseBean helpers. The session id is not captured with the error; it is resolved
 * when toString runs. The BaseBean timing and classification hooks return fixed 0 or null values
 * here.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.JsonSpread;

public class MH5ErrorBean extends BaseBean {

  private String request_id = "";
  private long time = 0;
  private String url = "";
  private String msg = "";
  private long line = 0;
  private long column = 0;
  private String type = "";
  private String stack = "";
  /**
   * Null by default; while it stays null, toString writes the session id that SessionProcessor
   * reports at serialization time.
   */
  private String session_id = null;

  public void setRequest_id(String request_id) {
    this.request_id = request_id;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setLine(long line) {
    this.line = line;
  }

  public void setColumn(long column) {
    this.column = column;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setStack(String stack) {
    this.stack = stack;
  }

  @Override
  public long getEffectiveTime() {
    return 0;
  }

  @Override
  public String getLogMark() {
    return null;
  }

  @Override
  public int getCollectType() {
    return 0;
  }

  @Override
  public String getBeanProName() {
    return null;
  }

  /**
   * Leaves time exactly as given to setTime, whatever the sync state.
   */
  @Override
  public void correctTime(boolean syncTimeIsAvailable, long syncTimeMinusLocalTime) {

  }

  @Override
  public String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    sb.append(parseToStringAndMark("request_id", request_id));
    sb.append(parseToStringAndMark("time", time));
    if(session_id!=null){
      sb.append(parseToStringAndMark("ses_id", session_id));
    }else{
      //自动绑定SessionID
      sb.append(parseToStringAndMark("ses_id",
              SessionProcessor.getInstance().getSessionId()));
    }
    sb.append(parseToStringAndMark("url", url));
    sb.append(parseToStringAndMark("msg", msg));
    sb.append(parseToStringAndMark("line", line));
    sb.append(parseToStringAndMark("column", column));
    sb.append(parseToStringAndMark("type", type));
    // Last field uses parseToString rather than parseToStringAndMark, so no trailing separator
    // precedes the closing brace; keep stack last or switch helpers.
    sb.append(parseToString("stack", stack==null?"":JsonSpread.escape(stack)));
    sb.append("}");
    return sb.toString();
  }
}
