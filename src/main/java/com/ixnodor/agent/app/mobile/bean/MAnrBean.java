/*
 * An ANR record filled through setters, then serialized by toString into one JSON object that
 * DataManager stores under getBeanProName. Every string field starts as "", so an unset field is
 * written as an empty string, not null. Its collect type 2 matches the ANR switch in
 * ConfigModel.isCollect. The session id, session start and user id are read when the record is
 * serialized, not when it is built.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;

/**
 * One ANR record uploaded under "anr_infos". The texts come escaped from AnrListener and are
 * written as given.
 */
public class MAnrBean extends BaseBean {

    private String anrID = "";
    private long submitTimeMilli = 0;
    private String shortDesc = "";
    private String anrType = "";
    private String anrLogcat = "";
    private String allThread = "";
    private String anrThread = "";
    private String anrTrace = "";
    private String sn = "";
    private String rom = "";
    private String web_url = "";
    private String event_id = "";
    private String view_id = "";
    private String target_name = "";

    public MAnrBean() {
        // Takes the network type and memory at construction, so they describe the moment the
        // record was made.
        initBasicIndicators();
    }

    public void setAnrID(String anrID) {
        this.anrID = anrID;
    }

    public void setSubmitTimeMilli(long submitTimeMilli) {
        this.submitTimeMilli = submitTimeMilli;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setAnrType(String anrType) {
        this.anrType = anrType;
    }

    public void setAnrLogcat(String anrLogcat) {
        this.anrLogcat = anrLogcat;
    }

    public void setAllThread(String allThread) {
        this.allThread = allThread;
    }

    public void setAnrThread(String anrThread) {
        this.anrThread = anrThread;
    }

    public void setAnrTrace(String anrTrace) {
        this.anrTrace = anrTrace;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    @Override
    public long getEffectiveTime() {
        // The submit time is also the date the stored row gets through DataManager.
        return submitTimeMilli;
    }

    @Override
    public String getLogMark() {
        return "ANR Data";
    }

    @Override
    public int getCollectType() {
        return 2;
    }

    @Override
    public String getBeanProName() {
        return "anr_infos";
    }

    @Override
    public void correctTime(boolean checkResult, long gapTime) {
        // Shifts the time only when checkResult is true: a submit time of 10,000 with gapTime 300
        // becomes 9,700, and a negative gap moves it later.
        if (checkResult) {
            submitTimeMilli = submitTimeMilli - gapTime;
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append(parseToStringAndMark("anr_id", anrID));
        // A long takes the Object overload and is written as a bare number, unquoted.
        stringBuilder.append(parseToStringAndMark("submit_time", submitTimeMilli));
        // Calling getSessionId starts a session if none is open, so serializing can begin one.
        stringBuilder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        stringBuilder.append(parseToStringAndMark("short_desc", shortDesc));
        stringBuilder.append(parseToStringAndMark("anr_type", anrType));
        stringBuilder.append(parseToStringAndMark("anr_logcat", anrLogcat));
        stringBuilder.append(parseToStringAndMark("all_thread", allThread));
        stringBuilder.append(parseToStringAndMark("anr_thread", anrThread));
        stringBuilder.append(parseToStringAndMark("anr_trace", anrTrace));
        // Writes only access with its trailing comma; memFree and memUsed are not part of this
        // record.
        stringBuilder.append(addBasicIndicators());
        stringBuilder.append(parseToStringAndMark("sn", sn));
        stringBuilder.append(parseToStringAndMark("rom", rom));
        stringBuilder.append(parseToStringAndMark("web_url", web_url));
        stringBuilder.append(parseToStringAndMark("event_id", event_id));
        stringBuilder.append(parseToStringAndMark("view_id", view_id));
        stringBuilder.append(parseToStringAndMark("target_name", target_name));
        // The user id is read at serialization time.
        stringBuilder.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        // The last entry uses parseToString, with no comma, so the object closes validly. An entry
        // added after it needs this call changed to parseToStringAndMark.
        stringBuilder.append(parseToString("ses_start", SessionProcessor.getInstance().getSessionStartTime()));
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
