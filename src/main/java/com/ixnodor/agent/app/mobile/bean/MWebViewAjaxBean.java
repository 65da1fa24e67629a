/*
 * Collects the metrics of one asynchronous request made from an H5 page inside a WebView. These
 * include the request and response sizes, status code, error flag, byte-arrival times and the
 * XMLHttpRequest phase times. Every value comes in through a setter and is written by toString in
 * a fixed order, wrapped in braces, with BaseBean's basic indicators in the middle. The session id
 * falls back to SessionProcessor when not set, and the user id and session start are always read
 * from singletons at serialization. Only timestamp serves as the effective time and is shifted by
 * correctTime; the other time fields are written as received.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;

/**
 * H5 Ajax 指标数据(用于H5页面发送异步请求如ajax的指标数据收集使用)
 */
public class MWebViewAjaxBean extends BaseBean {
    private String request_id = "";
    /**
     * Has no setter, so every record is sent with sender_name "WebView".
     */
    private String sender_name = "WebView";
    private String link_url = "";
    private String target_name = "";
    /**
     * Defaults to 0, unlike the timer-initialized times in the other beans, so getEffectiveTime
     * returns 0 until setTimestamp is called. correctTime subtracts from it without a zero check.
     */
    private long timestamp = 0;

    private String domain = "";
    private String port = "";
    private String uri = ""; // domain+port+uri可拼成一个完整的uri
    /**
     * Not shifted by correctTime, so it keeps the value it was given even after correction.
     */
    private long cb_start_time = 0;// 本次采集的开始毫秒数
    private long cb_end_time = 0;// 本次采集的结束毫秒数
    /**
     * Defaults to "ajax" unless setEve_type replaces it.
     */
    private String eve_type = "ajax";

    private long firstbyte_time = 0; // 收到首个数据的毫秒数
    private long lastbyte_time = 0; // 收到全部数据的毫秒数
    private long timeout = 0;
    private int is_err = 0;
    /**
     * Defaults to true and is written as the text "true" or "false", not as a number.
     */
    private boolean is_asyn = true; // 事件是否同步，true == 异步，false == 同步
    private String code_text = ""; // 返回内容
    /**
     * Defaults to 200 (HTTP OK), so a bean whose code is never set reports a successful response.
     */
    private int rep_code = 200;
    private long rep_size = 0;
    private String req_method = ""; //请求方法 GET/POST
    private long req_size = 0; // 请求大小
    private long req_time = 0; //请求时间
    private String req_url = ""; //请求地址
    private long res_time = 0; //返回时间
    private String trace_id = "";
    /**
     * null makes toString take the current session id from SessionProcessor; an empty string would
     * be written as is.
     */
    private String session_id = null;// session_id

    //==========以下参数为H5页面客户端可选参数===========
    private String page_id = "";//页面id

    //==========原生ajax涉及更详细的网络请求状态===========
    private long new_xhr_time = 0;// 初始化XMLHttpRequest-开始时间(毫秒)
    /**
     * This and the other XHR phase times are in milliseconds and are left untouched by
     * correctTime.
     */
    private long open_time = 0;// 调用xhr.open()-开始时间(毫秒)
    private long send_time = 0;// 调用xhr.send()-开始时间(毫秒)
    private long onreadystatechange_time = 0;// 第1次调用onReadyStateChange方法-开始时间(毫秒)

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public void setCb_start_time(long cb_start_time) {
        this.cb_start_time = cb_start_time;
    }

    public void setCb_end_time(long cb_end_time) {
        this.cb_end_time = cb_end_time;
    }

    public void setEve_type(String eve_type) {
        this.eve_type = eve_type;
    }

    public void setFirstbyte_time(long firstbyte_time) {
        this.firstbyte_time = firstbyte_time;
    }

    public void setLastbyte_time(long lastbyte_time) {
        this.lastbyte_time = lastbyte_time;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setIs_err(int is_err) {
        this.is_err = is_err;
    }

    public void setIs_asyn(boolean is_asyn) {
        this.is_asyn = is_asyn;
    }

    public void setCode_text(String code_text) {
        this.code_text = code_text;
    }

    public void setRep_code(int rep_code) {
        this.rep_code = rep_code;
    }

    public void setRep_size(long rep_size) {
        this.rep_size = rep_size;
    }

    public void setReq_method(String req_method) {
        this.req_method = req_method;
    }

    public void setReq_size(long req_size) {
        this.req_size = req_size;
    }

    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public void setReq_url(String req_url) {
        this.req_url = req_url;
    }

    public void setRes_time(long res_time) {
        this.res_time = res_time;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setNew_xhr_time(long new_xhr_time) {
        this.new_xhr_time = new_xhr_time;
    }

    public void setOpen_time(long open_time) {
        this.open_time = open_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setOnreadystatechange_time(long onreadystatechange_time) {
        this.onreadystatechange_time = onreadystatechange_time;
    }

    /**
     * All other fields keep their declared defaults until their setters run.
     */
    public MWebViewAjaxBean() {
        initBasicIndicators() ;
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    @Override
    public String getLogMark() {
        return "H5 Ajax Data";
    }

    @Override
    public int getCollectType() {
        return 3;
    }

    @Override
    public String getBeanProName() {
        return "ajax_infos";
    }

    /**
     * 校正数据中的一些时间
     */
    @Override
    public void correctTime(boolean correctTimeSucceed, long corVal) {
        // 若纠正完成，则减去该校正值
        if (correctTimeSucceed) {
            // Only timestamp is shifted, e.g. 8000 with corVal 200 becomes 7800. The request,
            // response, byte and XHR times keep their raw values, so they are not comparable with
            // timestamp after a correction.
            timestamp -= corVal;
        }
    }


    public String toString() {
        StringBuilder retStr = new StringBuilder();
        retStr.append("{");

        retStr.append(parseToStringAndMark("request_id", request_id));
        retStr.append(parseToStringAndMark("timestamp", timestamp));

        // An explicitly set id wins; otherwise the id of the session active when serializing is
        // used.
        if (session_id != null) {
            retStr.append(parseToStringAndMark("ses_id", session_id));
        } else {
            retStr.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        retStr.append(parseToStringAndMark("sender_name", sender_name));
        retStr.append(parseToStringAndMark("target_name", target_name));
        // The basic indicators are placed between target_name and link_url.
        retStr.append(addBasicIndicators());
        retStr.append(parseToStringAndMark("link_url", link_url));
        retStr.append(parseToStringAndMark("domain", domain));
        retStr.append(parseToStringAndMark("port", port));
        retStr.append(parseToStringAndMark("uri", uri));
        retStr.append(parseToStringAndMark("code_text", code_text));
        retStr.append(parseToStringAndMark("rep_size", rep_size));
        retStr.append(parseToStringAndMark("cb_start_time", cb_start_time));
        retStr.append(parseToStringAndMark("cb_end_time", cb_end_time));
        retStr.append(parseToStringAndMark("firstbyte_time", firstbyte_time));
        retStr.append(parseToStringAndMark("lastbyte_time", lastbyte_time));
        retStr.append(parseToStringAndMark("req_method", req_method));
        retStr.append(parseToStringAndMark("eve_type", eve_type));
        retStr.append(parseToStringAndMark("timeout", timeout));
        retStr.append(parseToStringAndMark("rep_code", rep_code));
        retStr.append(parseToStringAndMark("req_time", req_time));
        retStr.append(parseToStringAndMark("is_err", is_err));
        retStr.append(parseToStringAndMark("res_time", res_time));
        // The boolean is turned into its text form here rather than passed as a value.
        retStr.append(parseToStringAndMark("is_asyn", is_asyn ? "true" : "false"));
        retStr.append(parseToStringAndMark("req_size", req_size));
        retStr.append(parseToStringAndMark("req_url", req_url));
        retStr.append(parseToStringAndMark("trace_id", trace_id));
        retStr.append(parseToStringAndMark("new_xhr_time", new_xhr_time));
        retStr.append(parseToStringAndMark("open_time", open_time));
        retStr.append(parseToStringAndMark("send_time", send_time));
        retStr.append(parseToStringAndMark("onreadystatechange_time", onreadystatechange_time));
        retStr.append(parseToStringAndMark("vip_id", UserInfoSendWorker.getUserInfoID()));
        // There is no per-bean session start; the value always comes from SessionProcessor at the
        // time toString runs.
        retStr.append(parseToStringAndMark("ses_start", SessionProcessor.getInstance().getSessionStartTime()));
        // page_id is written last, through parseToString.
        retStr.append(parseToString("page_id", page_id));

        retStr.append("}");
        return retStr.toString();
    }
}
