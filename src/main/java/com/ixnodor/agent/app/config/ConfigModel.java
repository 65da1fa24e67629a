/*
 * Holds the SDK's server-driven switches and policies in one process-wide object. Record builders
 * such as ViewProcessor ask isCollect before building a record, and SPConfig reads every getter to
 * persist the values. Each field is volatile, so a write on one thread is seen by readers on
 * others without locking. Fields are written one at a time, so a reader can see some switches
 * already changed and others not yet. The three maps are replaced whole by their setters, and
 * their getters return the held map itself rather than a copy.
 */
package com.ixnodor.agent.app.config;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The switches and policies the server sends (ServerConfig, ServerCdn). Each value starts at the
 * default ServerConfig gives an absent key.
 */
public class ConfigModel {
    /**
     * Built eagerly when the class loads; with the private constructor it stays the only instance.
     */
    private static final ConfigModel instance = new ConfigModel();

    private volatile boolean openH5 = true;
    private volatile boolean openCrash = true;
    private volatile boolean openAnr = true;
    private volatile boolean openSocket = false;
    private volatile boolean openPostParams = false;
    private volatile boolean openCurl = false;
    private volatile boolean openInteractive = false;
    private volatile boolean openFps = false;
    private volatile boolean openHttp = true;
    private volatile boolean openCdn = true;
    private volatile boolean openView = true;
    /**
     * True overrides every switch: isCollect then returns false for every type.
     */
    private volatile boolean sdkExpired = false;
    /**
     * collect_all: 0 stops every collection.
     */
    private volatile int globalSwitch = 1;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; the product fits in an int before it widens to
     * long.
     */
    private volatile long dataPeriod = 60 * 60 * 1000;
    /**
     * 60 * 1000 = 60,000 ms, one minute; SPConfig stores it as post_interval.
     */
    private volatile long dataSendInterval = 60 * 1000;
    private volatile boolean freeSendPolicy = false;
    private volatile boolean wifiSendPolicy = false;
    private volatile boolean addHttpHeader = false;
    /**
     * Only the keys are persisted, as the domain_white_list set; the values are not saved.
     */
    private volatile HashMap<String, String> httpDomainMap = new HashMap<String, String>();
    /**
     * Only the keys are persisted, as the assign_domain_list set.
     */
    private volatile HashMap<String, String> httpAssignDomainMap = new HashMap<String, String>();
    /**
     * Persisted whole, keys and values, as one JSON object by SPConfig.saveCdnToSP.
     */
    private volatile ConcurrentHashMap<String, String> keywordCdnNameMaps = new ConcurrentHashMap<String, String>();

    private ConfigModel() {
    }

    public static ConfigModel getInstance() {
        return instance;
    }

    /**
     * Whether records of a collect type are taken: never once the SDK is expired or collect_all is
     * 0; else 1 crash, 2 anr, 3 webview, 4 http, 6 view and 15 to 19 interactive follow their
     * switch, and any other type is taken.
     */
    public boolean isCollect(int type) {
        // Checked before the type: for example, type 1 with openCrash true still returns false
        // when collect_all is 0.
        if (sdkExpired || globalSwitch == 0) {
            return false;
        }
        switch (type) {
            case 1:
                return openCrash;
            case 2:
                return openAnr;
            case 3:
                return openH5;
            case 4:
                return openHttp;
            case 6:
                return openView;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return openInteractive;
            // Types with no switch of their own, such as 5, are taken whenever the SDK is not
            // expired and collect_all is not 0.
            default:
                return true;
        }
    }

    public boolean isOpenH5() {
        return openH5;
    }

    public void setOpenH5(boolean openH5) {
        this.openH5 = openH5;
    }

    public boolean isOpenCrash() {
        return openCrash;
    }

    public void setOpenCrash(boolean openCrash) {
        this.openCrash = openCrash;
    }

    public boolean isOpenAnr() {
        return openAnr;
    }

    public void setOpenAnr(boolean openAnr) {
        this.openAnr = openAnr;
    }

    public boolean isOpenSocket() {
        return openSocket;
    }

    public void setOpenSocket(boolean openSocket) {
        this.openSocket = openSocket;
    }

    public boolean isOpenPostParams() {
        return openPostParams;
    }

    public void setOpenPostParams(boolean openPostParams) {
        this.openPostParams = openPostParams;
    }

    public boolean isOpenCurl() {
        return openCurl;
    }

    public void setOpenCurl(boolean openCurl) {
        this.openCurl = openCurl;
    }

    public boolean isOpenInteractive() {
        return openInteractive;
    }

    public void setOpenInteractive(boolean openInteractive) {
        this.openInteractive = openInteractive;
    }

    public boolean isOpenFps() {
        return openFps;
    }

    public void setOpenFps(boolean openFps) {
        this.openFps = openFps;
    }

    public boolean isOpenHttp() {
        return openHttp;
    }

    public void setOpenHttp(boolean openHttp) {
        this.openHttp = openHttp;
    }

    public boolean isOpenCdn() {
        return openCdn;
    }

    public void setOpenCdn(boolean openCdn) {
        this.openCdn = openCdn;
    }

    public boolean isOpenView() {
        return openView;
    }

    public void setOpenView(boolean openView) {
        this.openView = openView;
    }

    public boolean isSdkExpired() {
        return sdkExpired;
    }

    public void setSdkExpired(boolean sdkExpired) {
        this.sdkExpired = sdkExpired;
    }

    /**
     * Package-private, so only classes of this package can set it; SPConfig.saveGlobalSwitchToSP
     * sets it together with its saved copy.
     */
    void setGlobalSwitch(int globalSwitch) {
        this.globalSwitch = globalSwitch;
    }

    public long getDataPeriod() {
        return dataPeriod;
    }

    public void setDataPeriod(long dataPeriod) {
        this.dataPeriod = dataPeriod;
    }

    public long getDataSendInterval() {
        return dataSendInterval;
    }

    public void setDataSendInterval(long dataSendInterval) {
        this.dataSendInterval = dataSendInterval;
    }

    public boolean isFreeSendPolicy() {
        return freeSendPolicy;
    }

    public void setFreeSendPolicy(boolean freeSendPolicy) {
        this.freeSendPolicy = freeSendPolicy;
    }

    public boolean isWifiSendPolicy() {
        return wifiSendPolicy;
    }

    public void setWifiSendPolicy(boolean wifiSendPolicy) {
        this.wifiSendPolicy = wifiSendPolicy;
    }

    public boolean isAddHttpHeader() {
        return addHttpHeader;
    }

    public void setAddHttpHeader(boolean addHttpHeader) {
        this.addHttpHeader = addHttpHeader;
    }

    /**
     * The live map: a put through it changes the config at once, and SPConfig reads its keys when
     * saving.
     */
    public HashMap<String, String> getHttpDomainMap() {
        return httpDomainMap;
    }

    public void setHttpDomainMap(HashMap<String, String> httpDomainMap) {
        this.httpDomainMap = httpDomainMap;
    }

    public HashMap<String, String> getHttpAssignDomainMap() {
        return httpAssignDomainMap;
    }

    public void setHttpAssignDomainMap(HashMap<String, String> httpAssignDomainMap) {
        this.httpAssignDomainMap = httpAssignDomainMap;
    }

    public ConcurrentHashMap<String, String> getKeywordCdnNameMaps() {
        return keywordCdnNameMaps;
    }

    public void setKeywordCdnNameMaps(ConcurrentHashMap<String, String> keywordCdnNameMaps) {
        this.keywordCdnNameMaps = keywordCdnNameMaps;
    }
}
