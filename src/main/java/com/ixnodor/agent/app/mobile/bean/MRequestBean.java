package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.JsonSpread;

/**
* mobile 请求数据数据格式
*/

public class MRequestBean extends BaseBean {
    private String url = "";
    private String server_ip = "";
    private int cdnState = 0;
    private String cdnName = "";
    private String cdnCname = "";
    private long send = 0;
    private long receive = 0;
    private String target_name = "";
    private String event_tag = "";
    private long response_time = 0;
    /**
     * The default execute time is taken when the bean is constructed, so a bean built early and
     * never set reports its creation moment.
     */
    private long execute_time = IxnodorTimer.getIxnodorTimeMilli();
    private long first_packet_time = 0;
    private String domain = "";
    private int is_error = 0;
    /**
     * Error type and code default to the string "0", not empty, while is_error defaults to 0.
     */
    private String error_type = "0";
    private String error_code = "0";
    private int request_trace = 0;
    private String request_id = "";
    private String http_body = "";
    private String httpMethod = "";
    private String ixnodor_request_info = "";
    /**
     * DNS, TCP and SSL durations share one declaration and all start at 0.
     */
    private float dnsDuration = 0,tcpDuration = 0,sslDuration = 0;
    /**
     * Unlike the other beans, the session id here defaults to an empty string and is written as
     * stored, with no SessionProcessor fallback.
     */
    private String session_id = "";
    private long session_start = 0;
    private String contentType = "";
    private String responseHeaders = "";
    private String exceptionStack = "";
    private String responseBody = "";
    private String event_id = "";
    private String view_id = "";
    private int http_code = 0;
    private String excs_summary = "";
    private float packet_loss_rate = 0;
    private float delay_time = 0;



    /**
     * initBasicIndicators must run at construction so addBasicIndicators in toString has values to
     * write.
     */
    public MRequestBean(){
        super();
        initBasicIndicators();
    }

    public void setExcs_summary(String excs_summary) {
        this.excs_summary = excs_summary;
    }

    /**
     * request url
     *
     * @return String
     */
    public String getUrl() {
        return url;
    }
    /**
     * set request url
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * request server ip
     *
     * @return String
     */
    public String getServerIp() {
        return server_ip;
    }
    /**
     * set request server ip
     *
     * @param ip ip
     */
    public void setServerIp(String ip) {
        this.server_ip = ip;
    }
    /**
     * request over cdn or not
     *
     * @param cdnState cdn state
     */
    public void setCdnState(int cdnState) {
        this.cdnState = cdnState;
    }
    /**
     * request over cdn name
     *
     * @param cdnName cdn name
     */
    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }
    /**
     * request over cdn cname
     *
     * @param cdnCname cdn cname
     */
    public void setCdnCname(String cdnCname) {
        this.cdnCname = cdnCname;
    }
    /**
     * request send size
     *
     * @param send size
     */
    public void setSend(long send) {
        this.send = send;
    }
    /**
     * request receive size
     *
     * @param receive size
     */
    public void setReceive(long receive) {
        this.receive = receive;
    }
    /**
     * request target name
     *
     * @param target_name target name
     */
    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }
    /**
     * custom event tag
     *
     * @param event_tag custom event tag
     */
    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }
    /**
     * request response time
     *
     * @return long
     */
    public long getResponse_time() {
        return response_time;
    }
    /**
     * request response time
     *
     * @param response_time response time
     */
    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }
    /**
     * request occurrence time
     *
     * @return long
     */
    public long getExecute_time() {
        return execute_time;
    }
    /**
     * request occurrence time
     *
     * @param execute_time execute time
     */
    public void setExecute_time(long execute_time) {
        this.execute_time = execute_time;
    }
    /**
     * request first packet time
     *
     * @return long
     */
    public long getFirst_packet_time() {
        return first_packet_time;
    }
    /**
     * request first packet time
     *
     * @param first_packet_time first packet Time
     */
    public void setFirst_packet_time(long first_packet_time) {
        this.first_packet_time = first_packet_time;
    }
    /**
     * request domain
     *
     * @return String
     */
    public String getDomain() {
        return domain;
    }
    /**
     * set request domain
     *
     * @param domain domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }
    /**
     * request is error or not
     *
     * @param is_error error flag
     */
    public void setIs_error(int is_error) {
        this.is_error = is_error;
    }
    /**
     * request error type
     *
     * @param error_type error type
     */
    public void setError_type(String error_type) {
        this.error_type = error_type;
    }
    /**
     * error code of request
     *
     * @param error_code error code
     */
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
    /**
     * request has trace rule or not
     *
     * @param request_trace trace flag
     */
    public void setRequest_trace(int request_trace) {
        this.request_trace = request_trace;
    }
    /**
     * request id
     *
     * @param request_id request id
     */
    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
    /**
     * http body
     *
     * @param http_body body msg
     */
    public void setHttp_body(String http_body) {
        this.http_body = http_body;
    }
    /**
     * request method
     *
     * @param httpMethod GET or POST or others
     */
    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }
    /**
     * request interservice info
     *
     * @param ixnodor_request_info request info
     */
    public void setIxnodor_request_info(String ixnodor_request_info) {
        this.ixnodor_request_info = ixnodor_request_info;
    }
    /**
     * request dns time-consuming
     *
     * @param dnsDuration time
     */
    public void setDnsDuration(float dnsDuration) {
        this.dnsDuration = dnsDuration;
    }
    /**
     * request tcp handshake time-consuming
     *
     * @param tcpDuration time
     */
    public void setTcpDuration(float tcpDuration) {
        this.tcpDuration = tcpDuration;
    }
    /**
     * request ssl handshake time-consuming
     *
     * @param sslDuration time
     */
    public void setSslDuration(float sslDuration) {
        this.sslDuration = sslDuration;
    }
    /**
     * Session ID
     *
     * @param session_id session id value
     */
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
    /**
     * Session start time
     *
     * @param session_start session start value
     */
    public void setSession_start(long session_start) {
        this.session_start = session_start;
    }
    /**
     * TYPE INFO OF RESPONSE
     *
     * @param contentType data type
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    /**
     * TEXT INFO OF RESPONSE HEADER
     *
     * @param responseHeaders response headers
     */
    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
    /**
     * TEXT INFO OF REQUEST THROW THE EXCEPTION
     *
     * @param exceptionStack exception info
     */
    public void setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
    }
    /**
     * TEXT INFO OF RESPONSE BODY
     *
     * @param responseBody response body info
     */
    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
    /**
     * TEXT INFO OF EVENT ID
     *
     * @param event_id event id
     */
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
    /**
     * TEXT INFO OF VIEW ID
     *
     * @param view_id view id
     */
    public void setView_id(String view_id) {
        this.view_id = view_id;
    }
    /**
     * http code
     * @param http_code http status code
     */
    public void setHttp_code(int http_code) {
        this.http_code = http_code;
    }
    /**
     * packet_loss_rate
     * @param packet_loss_rate packet loss rate
     */
    public void setPacket_loss_rate(float packet_loss_rate) {
        this.packet_loss_rate = packet_loss_rate;
    }
    /**
     * delay_time
     * @param delay_time delay time
     */
    public void setDelay_time(float delay_time) {
        this.delay_time = delay_time;
    }

    @Override
    public long getEffectiveTime() {
        return execute_time;
    }

    @Override
    public String getLogMark() {
        return "HTTP Data";
    }

    @Override
    public int getCollectType() {
        return 4;
    }

    @Override
    public String getBeanProName() {
        return "request_infos";
    }

    @Override
    public void correctTime(boolean syncTimeIsAvailable, long syncTimeMinusLocalTime) {
        // execute_time moves onto the synced clock only when sync is available; calling this twice
        // applies the offset twice.
        if(syncTimeIsAvailable) execute_time -= syncTimeMinusLocalTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(parseToStringAndMark("url", url));
        sb.append(parseToStringAndMark("server_ip", server_ip));
        sb.append(parseToStringAndMark("cdn_state", cdnState));
        sb.append(parseToStringAndMark("cdn_name", cdnName));
        sb.append(parseToStringAndMark("cdn_cname", cdnCname));
        sb.append(parseToStringAndMark("target_name", target_name));
        sb.append(parseToStringAndMark("event_tag", event_tag));
        sb.append(parseToStringAndMark("send", send));
        // ses_id is written from the stored field, so the caller must set it; otherwise an empty
        // id is sent.
        sb.append(parseToStringAndMark("ses_id", session_id));
        sb.append(parseToStringAndMark("receive", receive));
        sb.append(parseToStringAndMark("response_time", response_time));
        sb.append(parseToStringAndMark("execute_time", execute_time));
        sb.append(parseToStringAndMark("first_packet_time", first_packet_time));
        sb.append(parseToStringAndMark("is_error", is_error));
        sb.append(parseToStringAndMark("http_body", http_body));
        sb.append(parseToStringAndMark("error_type", error_type));
        sb.append(parseToStringAndMark("error_code", error_code));
        sb.append(parseToStringAndMark("http_code", http_code));
        sb.append(parseToStringAndMark("domain", domain));
        sb.append(parseToStringAndMark("request_trace", request_trace));
        sb.append(parseToStringAndMark("request_id", request_id));
        sb.append(parseToStringAndMark("http_method", httpMethod));
        sb.append(parseToStringAndMark("dns_dur", dnsDuration));
        sb.append(parseToStringAndMark("tcp_dur", tcpDuration));
        sb.append(parseToStringAndMark("ssl_dur", sslDuration));
        // memFree and memUsed come from BaseBean; they are written here just before the basic
        // indicators block.
        sb.append(parseToStringAndMark("m_f", memFree));
        sb.append(parseToStringAndMark("m_u", memUsed));
        sb.append(addBasicIndicators());
        // The event view name is read from ViewManager when the string is built, not when the
        // request ran.
        sb.append(parseToStringAndMark("event_target_name", ViewManager.getEventViewName()));
        sb.append(parseToStringAndMark("content_type", contentType));
        // Headers, exception text, summary and body are passed through JsonSpread.escape because
        // they may hold quotes or line breaks that would break the output.
        sb.append(parseToStringAndMark("resh", JsonSpread.escape(responseHeaders)));
        sb.append(parseToStringAndMark("excs", JsonSpread.escape(exceptionStack)));
        sb.append(parseToStringAndMark("excs_summary",JsonSpread.escape(excs_summary)));
        sb.append(parseToStringAndMark("resb", JsonSpread.escape(responseBody)));
        // ixnodor_request_info is written without escaping, unlike the free-text fields above.
        sb.append(parseToStringAndMark("ixnodor_request_info", ixnodor_request_info));
        sb.append(parseToStringAndMark("view_id", view_id));
        //userid
        sb.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        //ses起始时间
        sb.append(parseToStringAndMark("ses_start", session_start));
        //丢包率
        sb.append(parseToStringAndMark("packet_loss_rate", packet_loss_rate));
        //响应时延
        sb.append(parseToStringAndMark("delay_time", delay_time));
        //请求事件起始点id
        sb.append(parseToString("event_id", event_id));
        sb.append("}");
        return sb.toString();
    }
}
