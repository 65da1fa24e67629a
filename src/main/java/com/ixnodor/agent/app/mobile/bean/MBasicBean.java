/*
 * Collects the device and app description plus batches of record strings, and renders them as one
 * JSON-style text: a basic_infos object followed by one array per record kind. Callers fill the
 * scalar fields through the setters, then pass each record string to addList with its kind key,
 * and toString joins everything in a fixed order. The kind keys addList accepts are the same names
 * toString writes. So a crash_infos string is stored in thread_breakdowns and comes back out under
 * crash_infos. The BaseBean hooks return neutral values here, and correctTime leaves current_time
 * unchanged.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MBasicBean extends BaseBean {

    private String app_key;
    private String uid;
    private int device_type;
    private int root;
    private String resolution;
    private String cpu_model;
    private String cpu_arch = "";
    private int orientation;
    /**
     * os and os_enum are written side by side in basic_infos. setOs can change the text, but no
     * setter in this class touches os_enum, so it always stays 2.
     */
    private String os = "Android";
    private int os_enum = 2;
    private String branch;
    private String device_name;
    private String device_version;
    private String version;
    private String packageName;
    /**
     * Written as sdk_v in basic_infos; no setter in this class assigns it, so it keeps this value.
     */
    private String sdk_v = "2.5.1";
    private String operator;
    private int is_new;
    /**
     * Stays false until setIs_tracking is called, and is written as a boolean under is_tracking.
     */
    private boolean is_tracking = false;
    private String channel;
    private long current_time;

    private String dev_val = "";

    private String mac_addr = "";
    private String vip_id = "";
    private long account_id;

    /**
     * Each list keeps the record strings appended by addList, in arrival order with duplicates
     * kept, and toString writes each list under its own top-level key. Several list names differ
     * from their keys: requests is request_infos, viewController is view_infos, thread_breakdowns
     * is crash_infos, fragment is nest_fragment_tracking, webview_resource is webview_infos and
     * webview_ajax is ajax_infos.
     */
    private List<String> sessions = new ArrayList<>();

    private List<String> requests = new ArrayList<>();

    private List<String> viewController = new ArrayList<>();

    private List<String> thread_breakdowns = new ArrayList<>();

    private List<String> startups = new ArrayList<>();

    private List<String> events = new ArrayList<>();

    private List<String> interaction = new ArrayList<>();

    private List<String> fragment = new ArrayList<>();

    private List<String> socket = new ArrayList<>();

    private List<String> anr = new ArrayList<>();

    private List<String> webview_resource = new ArrayList<>();

    private List<String> webview_ajax = new ArrayList<>();


    /**
     * Calls the base-class initBasicIndicators before any setter can run; toString later splices
     * addBasicIndicators into basic_infos.
     */
    public MBasicBean() {
        initBasicIndicators();
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public void setCpu_model(String cpu_model) {
        this.cpu_model = cpu_model;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setBranch(String branch) {this.branch = branch;}

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }


    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {this.packageName = packageName;}


    public void setIs_tracking(boolean is_tracking) {
        this.is_tracking = is_tracking;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }


    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }


    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }


    /**
     * Stores into the access field inherited from BaseBean.
     */
    @Override
    public void setAccess(String access) {
        this.access = access;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDev_val(String dev_val) {this.dev_val = dev_val;}


    public void setVip_id(String vip_id) {this.vip_id = vip_id;}

    /**
     * The BaseBean hooks are given neutral answers for this bean: zero for effective time and
     * collect type, and empty strings for the log mark and property name.
     */
    @Override
    public long getEffectiveTime() {
        return 0;
    }

    @Override
    public String getLogMark() {
        return "";
    }

    @Override
    public int getCollectType() {
        return 0;
    }

    @Override
    public String getBeanProName() {
        return "";
    }

    /**
     * Does nothing, so current_time is never shifted by gapTime, unlike the crash and event beans,
     * which subtract it.
     */
    @Override
    public void correctTime(boolean checkResult, long gapTime) {

    }

    /**
     * Appends value to a list of the bean passed in, which need not be this one. The list is
     * picked by an exact, case-sensitive match on type against twelve keys. A type matching none
     * of them is dropped silently, and a null type throws NullPointerException from equals.
     */
    public void addList(MBasicBean bean ,String type, String value) {
        if (type.equals("request_infos")) {
            bean.requests.add(value);
        } else if (type.equals("session_infos")){
            bean.sessions.add(value);
        } else if (type.equals("crash_infos")){
            // Crash records are parsed as JSON first. version is overwritten with the record's
            // crash_app_version, or with DeviceUtil's current app version when that key is absent,
            // so the last crash added decides the version that toString writes.
            try{
                JSONObject jsonObject = new JSONObject(value);
                bean.version = jsonObject.optString("crash_app_version", DeviceUtil.getAppVersion());
                // When CWUtil.getResetCrash returns a string, that string is stored in place of
                // the raw record; when it returns null, the raw value is kept.
                String resetCrash = CWUtil.getResetCrash(jsonObject);
                if (resetCrash != null) {
                    bean.thread_breakdowns.add(resetCrash);
                } else {
                    bean.thread_breakdowns.add(value);
                }
            }catch (Exception e){
                bean.thread_breakdowns.add(value);
            }
        } else if (type.equals("view_infos")){
            bean.viewController.add(value);
        } else if (type.equals("nest_fragment_tracking")){
            bean.fragment.add(value);
        } else if (type.equals("startup_infos")){
            bean.startups.add(value);
        } else if (type.equals("event_infos")){
            bean.events.add(value);
        } else if (type.equals("interactive_infos")){
            bean.interaction.add(value);
        } else if (type.equals("socket_infos")){
            bean.socket.add(value);
        } else if (type.equals("anr_infos")){
            bean.anr.add(value);
        } else if (type.equals("webview_infos")){
            bean.webview_resource.add(value);
        } else if (type.equals("ajax_infos")){
            bean.webview_ajax.add(value);

        }

    }

    /**
     * Concatenates every part in a fixed order. Only the last entry of basic_infos (account_id)
     * and the last entry of the outer object (ajax_infos) go through parseToString; all others use
     * parseToStringAndMark. A field appended at either end must keep that pattern. Scalar fields
     * that were never set, such as uid or branch, reach the helpers as null or zero.
     */
    @Override
    public String toString() {
        return "{\"basic_infos\":{" +
                        parseToStringAndMark("app_key", app_key) +
                        parseToStringAndMark("uid", uid) +
                        addBasicIndicators() +
                        parseToStringAndMark("root", root) +
                        parseToStringAndMark("dev_val", dev_val) +
                        parseToStringAndMark("orientation", orientation) +
                        parseToStringAndMark("device_type", device_type) +
                        parseToStringAndMark("cpu_model", cpu_model) +
                        parseToStringAndMark("cpu_arch", cpu_arch) +
                        parseToStringAndMark("os", os) +
                        parseToStringAndMark("branch", branch) +
                        parseToStringAndMark("device_name", device_name) +
                        parseToStringAndMark("device_version", device_version) +
                        parseToStringAndMark("version", version) +
                        parseToStringAndMark("package_name", packageName) +
                        parseToStringAndMark("sdk_v", sdk_v) +
                        parseToStringAndMark("operator", operator) +
                        parseToStringAndMark("resolution", resolution) +
                        parseToStringAndMark("is_tracking", is_tracking) +
                        parseToStringAndMark("channel", channel) +
                        parseToStringAndMark("is_new", is_new) +
                        parseToStringAndMark("os_enum", os_enum) +
                        parseToStringAndMark("current_time", current_time) +
                        parseToStringAndMark("vip_id", vip_id) +
                        parseToString("account_id", account_id) +
                        "}," +
                        parseToStringAndMark("startup_infos", startups) +
                        parseToStringAndMark("session_infos", sessions) +
                        parseToStringAndMark("event_infos", events) +
                        parseToStringAndMark("request_infos", requests) +
                        parseToStringAndMark("view_infos", viewController) +
                        parseToStringAndMark("crash_infos", thread_breakdowns) +
                        parseToStringAndMark("interactive_infos", interaction) +
                        parseToStringAndMark("socket_infos", socket) +
                        parseToStringAndMark("anr_infos", anr) +
                        parseToStringAndMark("webview_infos", webview_resource) +
                        parseToStringAndMark("nest_fragment_tracking", fragment) +
                        parseToString("ajax_infos", webview_ajax) +
                        "}";
    }
}
