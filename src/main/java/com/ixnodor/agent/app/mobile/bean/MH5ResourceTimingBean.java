/*
 * Holds one resource-timing entry for a page resource, with fields named like the Resource Timing
 * attributes: connect, DNS lookup, redirect, request, response and secure-connection points, plus
 * duration, entry type, initiator type and resource name. Values arrive through setters, some can
 * be read back through getters, and toString writes them as a brace-wrapped record under short
 * keys. When no session id is stored, one is attached at serialization time. The BaseBean hooks
 * return fixed 0 or null and correctTime changes nothing, so timestamps are written exactly as
 * set.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;

public class MH5ResourceTimingBean extends BaseBean {

  /**
   * Every numeric timing defaults to 0, so a field that was never set is written as 0 and looks
   * the same as a real zero reading.
   */
  private long connectStart = 0;
  private long connectEnd = 0;
  private long domainLookupStart = 0;
  private long domainLookupEnd = 0;
  private long duration = 0;
  private String entryType = "";
  private long fetchStart = 0;
  private String initiatorType = "";
  private String name = "";
  private long redirectStart = 0;
  private long redirectEnd = 0;
  private long requestStart = 0;
  private long responseStart = 0;
  private long responseEnd = 0;
  private long secureConnectionStart = 0;
  private long startTime = 0;
  /**
   * Null by default, which makes toString fall back to the current session id from
   * SessionProcessor.
   */
  private String session_id = null;

  public void setConnectStart(long connectStart) {
    this.connectStart = connectStart;
  }

  public void setConnectEnd(long connectEnd) {
    this.connectEnd = connectEnd;
  }

  public long getDomainLookupStart() {
    return domainLookupStart;
  }

  public void setDomainLookupStart(long domainLookupStart) {
    this.domainLookupStart = domainLookupStart;
  }

  public long getDomainLookupEnd() {
    return domainLookupEnd;
  }

  public void setDomainLookupEnd(long domainLookupEnd) {
    this.domainLookupEnd = domainLookupEnd;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setEntryType(String entryType) {
    this.entryType = entryType;
  }

  public long getFetchStart() {
    return fetchStart;
  }

  public void setFetchStart(long fetchStart) {
    this.fetchStart = fetchStart;
  }

  public void setInitiatorType(String initiatorType) {
    this.initiatorType = initiatorType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRedirectStart(long redirectStart) {
    this.redirectStart = redirectStart;
  }

  public void setRedirectEnd(long redirectEnd) {
    this.redirectEnd = redirectEnd;
  }

  public long getRequestStart() {
    return requestStart;
  }

  public void setRequestStart(long requestStart) {
    this.requestStart = requestStart;
  }

  public long getResponseStart() {
    return responseStart;
  }

  public void setResponseStart(long responseStart) {
    this.responseStart = responseStart;
  }

  public long getResponseEnd() {
    return responseEnd;
  }

  public void setResponseEnd(long responseEnd) {
    this.responseEnd = responseEnd;
  }

  public void setSecureConnectionStart(long secureConnectionStart) {
    this.secureConnectionStart = secureConnectionStart;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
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

  @Override
  public void correctTime(boolean syncTimeIsAvailable, long syncTimeMinusLocalTime) {

  }

  @Override
  public String toString() {
    
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    // Keys are abbreviations: cs/ce connect, dls/dle domain lookup, dur duration, et entry type,
    // fs fetch start, it initiator type, rs/re redirect, reqs request start, ress/rese response
    // start and end, scs secure connection start, st start time; rs and reqs differ by only two
    // letters, so check the field when editing.
    sb.append(parseToStringAndMark("cs",connectStart));
    sb.append(parseToStringAndMark("ce",connectEnd));
    if(session_id!=null){
      sb.append(parseToStringAndMark("ses_id", session_id));
    }else {
      //自动绑定SessionID
      sb.append(parseToStringAndMark("ses_id",
              SessionProcessor.getInstance().getSessionId()));
    }
    sb.append(parseToStringAndMark("dls",domainLookupStart));
    sb.append(parseToStringAndMark("dle",domainLookupEnd));
    sb.append(parseToStringAndMark("dur",duration));
    sb.append(parseToStringAndMark("et",entryType));
    sb.append(parseToStringAndMark("fs",fetchStart));
    sb.append(parseToStringAndMark("it",initiatorType));
    sb.append(parseToStringAndMark("name",name));
    sb.append(parseToStringAndMark("rs",redirectStart));
    sb.append(parseToStringAndMark("re",redirectEnd));
    sb.append(parseToStringAndMark("reqs",requestStart));
    sb.append(parseToStringAndMark("ress",responseStart));
    sb.append(parseToStringAndMark("rese",responseEnd));
    sb.append(parseToStringAndMark("scs",secureConnectionStart));
    // st is the final key and the only one written with parseToString, matching the closing-field
    // pattern of the other beans; adding a field after it means switching this line to
    // parseToStringAndMark.
    sb.append(parseToString("st",startTime));
    sb.append("}");
    return sb.toString();
  }
}
