/*
 * Holds one WebView timing record (navigation timing, resource timing or error data, chosen by
 * data_type) and turns it into a brace-wrapped string of key/value entries with short keys.
 * Callers fill it through the setters and the two add methods after construction. The constructor
 * seeds the base-class basic indicators, which toString later appends among the other entries.
 * Time correction touches only timestamp, which is also the effective time. Session id, session
 * start and user info id are read from shared singletons or static state when toString runs, so
 * the output depends on when it is called, not only on what was set.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;

import java.util.ArrayList;
import java.util.List;

public class MWebViewResourceBean extends BaseBean {

    /**
     * These string fields default to empty so that toString always writes every key, even when a
     * setter was never called.
     */
    private String request_id = "";
    private String target_name = "";
    private String link_url = "";
    /**
     * It has no setter, so every record carries the sender name "WebView".
     */
    private String sender_name = "WebView";

    private String domain = "";
    private String port = "";

    private String uri = "";
    private long timestamp = 0;
    private long pageTime = 0;//	p 并放置页面渲染的时间
    private long responseStart = 0;//	ress
    private long responseEnd = 0;//	rese
    private long redirectStart = 0;//	rs 是否有重定向，有的话就有开始时间
    private long redirectEnd = 0;//	re
    private long loadEventStart = 0; //ls : 页面加载完成的时间
    private long loadEventEnd = 0;
    /**
     * Like the commented timing fields above, these have no getters and reach the output only
     * through toString, under the keys dls/dle, fs, cs/ce and reqs.
     */
    private long domainLookupStart = 0;
    private long domainLookupEnd = 0;
    private long fetchStart = 0;//fs : 当浏览器准备好使用 http 请求抓取文档的时间，这发生在检查本地缓存之前。
    private long connectStart = 0;
    private long connectEnd = 0;
    private long domInteractive = 0;
    private long requestStart = 0;
    private long domContentLoadedEventStart = 0;
    private long domContentLoadedEventEnd = 0;
    private long domLoading = 0;
    private long domComplete = 0;// dc : 当前网页 DOM 结构完成的时间
    private long navigationStart = 0;//ns : 前一个网页的卸载结束时间，如果没有前一个网页，则等于fetchStart
    private long secureConnectionStart = 0; //scs : HTTPS 连接开始的时间，如果不是安全连接，则为0
    private long unloadEventStart = 0;//us : 前一个网页 unload 事件的开始时间
    private long unloadEventEnd = 0;//ue : 前一个网页 unload 事件的结束时间

    /**
     * Both lists only grow: the add methods append, nothing in this class removes items, and each
     * list is written whole under one key.
     */
    private List<String> error_list = new ArrayList<>();
    private List<String> resource_time = new ArrayList<>();

    /**
     * These have setters but are written under the keys ft, fw and fh rather than under their own
     * names.
     */
    private long sc_time = 0;
    private long sc_width = 0;
    private long sc_height = 0;

    private String trace_id = "";

    /**
     * It has no setter. While it stays null, toString() falls back to the session that is current
     * when the record is serialized, not when it was captured.
     */
    private String session_id = null;

    private int data_type = 1;//数据类型，navigation为1，Resouce为2， error为3

    private String page_id = "";
    private long js_duration = 0;

    /**
     * The base-class indicators are set up here, at capture time, and added to the output by
     * addBasicIndicators during serialization.
     */
    public MWebViewResourceBean() {
        this.initBasicIndicators();
    }

    public void setJs_duration(long js_duration) {
        this.js_duration = js_duration;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getPageTime() {
        return pageTime;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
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

    public void setRedirectStart(long redirectStart) {
        this.redirectStart = redirectStart;
    }

    public void setRedirectEnd(long redirectEnd) {
        this.redirectEnd = redirectEnd;
    }

    public void setLoadEventStart(long loadEventStart) {
        this.loadEventStart = loadEventStart;
    }

    public void setLoadEventEnd(long loadEventEnd) {
        this.loadEventEnd = loadEventEnd;
    }

    public void setDomainLookupStart(long domainLookupStart) {
        this.domainLookupStart = domainLookupStart;
    }

    public void setDomainLookupEnd(long domainLookupEnd) {
        this.domainLookupEnd = domainLookupEnd;
    }

    public void setFetchStart(long fetchStart) {
        this.fetchStart = fetchStart;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public long getDomInteractive() {
        return domInteractive;
    }

    public void setDomInteractive(long domInteractive) {
        this.domInteractive = domInteractive;
    }

    public void setRequestStart(long requestStart) {
        this.requestStart = requestStart;
    }

    public long getDomContentLoadedEventStart() {
        return domContentLoadedEventStart;
    }

    public void setDomContentLoadedEventStart(long domContentLoadedEventStart) {
        this.domContentLoadedEventStart = domContentLoadedEventStart;
    }

    public long getDomContentLoadedEventEnd() {
        return domContentLoadedEventEnd;
    }

    public void setDomContentLoadedEventEnd(long domContentLoadedEventEnd) {
        this.domContentLoadedEventEnd = domContentLoadedEventEnd;
    }

    public long getDomLoading() {
        return domLoading;
    }

    public void setDomLoading(long domLoading) {
        this.domLoading = domLoading;
    }

    public long getDomComplete() {
        return domComplete;
    }

    public void setDomComplete(long domComplete) {
        this.domComplete = domComplete;
    }

    public long getNavigationStart() {
        return navigationStart;
    }

    public void setNavigationStart(long navigationStart) {
        this.navigationStart = navigationStart;
    }

    public void setSecureConnectionStart(long secureConnectionStart) {
        this.secureConnectionStart = secureConnectionStart;
    }

    public void setUnloadEventStart(long unloadEventStart) {
        this.unloadEventStart = unloadEventStart;
    }

    public void setUnloadEventEnd(long unloadEventEnd) {
        this.unloadEventEnd = unloadEventEnd;
    }

    /**
     * Items are appended in call order, and a duplicate is kept as a second entry.
     */
    public void addErrorItem(String errorItem) {
        this.error_list.add(errorItem);
    }

    public void addResourceItem(String resourceItem) {
        this.resource_time.add(resourceItem);
    }

    public long getSc_time() {
        return sc_time;
    }

    public void setSc_time(long sc_time) {
        this.sc_time = sc_time;
    }

    public void setSc_width(long sc_width) {
        this.sc_width = sc_width;
    }

    public void setSc_height(long sc_height) {
        this.sc_height = sc_height;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    /**
     * Because correctTime rewrites timestamp in place, this returns the corrected value once a
     * correction has been applied.
     */
    @Override
    public long getEffectiveTime() {
        return this.timestamp;
    }

    @Override
    public void correctTime(boolean isTimeCorrectStatus, long diff) {
        switch (this.data_type) {
            case 1:
                if (isTimeCorrectStatus) {
                    this.timestamp = this.timestamp - diff;
                }
                break;
            case 2:
                if (isTimeCorrectStatus) {
                    this.timestamp = this.timestamp - diff;
                }
                break;
            case 3:
                if (isTimeCorrectStatus) {
                    this.timestamp = this.timestamp - diff;
                }
                break;
        }
    }

    @Override
    public String getLogMark() {
        // A data_type outside 1 to 3 is not rejected here; it gets the generic mark "H5 Data".
        switch (this.data_type) {
            case 1:
                return "H5 NavigationTiming Data";
            case 2:
                return "H5 ResourceTiming Data";
            case 3:
                return "H5 Error Data";
            default:
                return "H5 Data";
        }
    }

    /**
     * The value is a constant, so every record of this class reports collect type 3 whatever its
     * data_type.
     */
    @Override
    public int getCollectType() {
        return 3;
    }

    @Override
    public String getBeanProName() {
        return "webview_infos";
    }

    @Override
    public String toString() {
        return this.toNavigationTimingString();
    }

    private String toNavigationTimingString() {
        // Entries are written in a fixed order, so any consumer that depends on key order sees the
        // same sequence every time.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(parseToStringAndMark("request_id", this.request_id));
        sb.append(parseToStringAndMark("timestamp", this.timestamp));
        if (session_id != null) {
            sb.append(parseToStringAndMark("ses_id", session_id));
        } else {
            // This reads the session that is current at serialization time.
            sb.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        sb.append(parseToStringAndMark("sender_name", this.sender_name));
        sb.append(parseToStringAndMark("target_name", this.target_name));
        sb.append(parseToStringAndMark("link_url", this.link_url));
        sb.append(parseToStringAndMark("domain", this.domain));
        sb.append(parseToStringAndMark("port", this.port));
        // The base-class indicator block sits between port and m_id in the output.
        sb.append(addBasicIndicators());
        // m_id is always written as an empty string.
        sb.append(parseToStringAndMark("m_id", ""));
        sb.append(parseToStringAndMark("ft", this.sc_time));
        sb.append(parseToStringAndMark("fw", this.sc_width));
        sb.append(parseToStringAndMark("fh", this.sc_height));
        sb.append(parseToStringAndMark("uri", this.uri));
        sb.append(parseToStringAndMark("p", this.pageTime));
        sb.append(parseToStringAndMark("ress", this.responseStart));
        sb.append(parseToStringAndMark("rese", this.responseEnd));
        sb.append(parseToStringAndMark("rs", this.redirectStart));
        sb.append(parseToStringAndMark("re", this.redirectEnd));
        sb.append(parseToStringAndMark("ls", this.loadEventStart));
        sb.append(parseToStringAndMark("le", this.loadEventEnd));
        sb.append(parseToStringAndMark("dls", this.domainLookupStart));
        sb.append(parseToStringAndMark("dle", this.domainLookupEnd));
        sb.append(parseToStringAndMark("fs", this.fetchStart));
        sb.append(parseToStringAndMark("cs", this.connectStart));
        sb.append(parseToStringAndMark("ce", this.connectEnd));
        sb.append(parseToStringAndMark("di", this.domInteractive));
        sb.append(parseToStringAndMark("reqs", this.requestStart));
        sb.append(parseToStringAndMark("dcls", this.domContentLoadedEventStart));
        sb.append(parseToStringAndMark("dcle", this.domContentLoadedEventEnd));
        sb.append(parseToStringAndMark("dl", this.domLoading));
        // js_duration is placed under the key "duration" between dl and dc.
        sb.append(parseToStringAndMark("duration", this.js_duration));
        sb.append(parseToStringAndMark("dc", this.domComplete));
        sb.append(parseToStringAndMark("ns", this.navigationStart));
        sb.append(parseToStringAndMark("scs", this.secureConnectionStart));
        sb.append(parseToStringAndMark("us", this.unloadEventStart));
        sb.append(parseToStringAndMark("ue", this.unloadEventEnd));
        sb.append(parseToStringAndMark("error_list", this.error_list));
        sb.append(parseToStringAndMark("resource_time", this.resource_time));
        sb.append(parseToStringAndMark("trace_id", this.trace_id));
        // The session start is also read at serialization time and is not stored on the record, so
        // it can disagree with a stored session_id.
        sb.append(parseToStringAndMark("ses_start", SessionProcessor.getInstance().getSessionStartTime()));
        // The user info id comes from a static call when toString runs, not from a field set on
        // the record.
        sb.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        // This is the only entry written with parseToString instead of parseToStringAndMark, and
        // it stays the last entry before the closing brace.
        sb.append(parseToString("page_id", this.page_id));
        sb.append("}");

        return sb.toString();
    }

}
