/*
 * Parses the server's switch configuration response, copies each field into the ConfigModel
 * singleton and then saves the result with SPConfig. Only a code of 1000 with a non-empty "data"
 * object is applied. Otherwise, or on any parse exception, parse returns false. Each missing field
 * falls back to a default, so a partial object still sets every switch. After the model is filled,
 * saveToSP, saveGlobalSwitchToSP and cleanH5SP run in that order, so the saved state reflects the
 * values just set.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;

import com.ixnodor.agent.app.log.CLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfig {
    private Context mContext = null;

    public ServerConfig(Context context) {
        this.mContext = context;
    }

    public boolean parse(Object dataObj) {
        if (dataObj == null) {
            return false;
        }
        boolean ret = true;
        try {
            JSONObject dataJson = new JSONObject(dataObj.toString());
            int code = dataJson.optInt("code", 0);
            if (code == 1000) {
                JSONObject obj = dataJson.optJSONObject("data");
                // An empty object is treated as a failure, not as a reset to defaults, so the
                // existing settings are kept.
                if (obj == null || obj.length() <= 0) {
                    ret = false;
                    return ret;
                }
                // Integer flags become booleans by comparison with 1. The webview, crash, anr,
                // collect_http, collect_cdn and collect_page flags default to on; the rest default
                // to off.
                ConfigModel.getInstance().setOpenH5(obj.optInt("webview", 1) == 1);
                ConfigModel.getInstance().setOpenCrash(obj.optInt("crash", 1) == 1);
                ConfigModel.getInstance().setOpenAnr(obj.optInt("anr", 1) == 1);
                ConfigModel.getInstance().setOpenSocket(obj.optInt("socket", 0) == 1);
                ConfigModel.getInstance().setOpenPostParams(obj.optInt("params", 0) == 1);
                ConfigModel.getInstance().setOpenCurl(obj.optInt("libcurl", 0) == 1);
                ConfigModel.getInstance().setOpenInteractive(obj.optInt("interactive", 0) == 1);
                ConfigModel.getInstance().setOpenFps(obj.optInt("fps", 0) == 1);

                ConfigModel.getInstance().setOpenHttp(obj.optInt("collect_http", 1) == 1);
                ConfigModel.getInstance().setOpenCdn(obj.optInt("collect_cdn", 1) == 1);
                ConfigModel.getInstance().setOpenView(obj.optInt("collect_page", 1) == 1);
                // Any non-zero license_expired marks the SDK expired, while the other flags need
                // exactly 1.
                ConfigModel.getInstance().setSdkExpired(obj.optInt("license_expired", 0) != 0);
                // data_period arrives in minutes and is stored in milliseconds, so the default 60
                // gives 60 * 60 * 1000 = 3,600,000.
                ConfigModel.getInstance().setDataPeriod(obj.optLong("data_period", 60) * 60 * 1000);

                //parse domain_white_list
                JSONArray array = obj.optJSONArray("domain_white_list");
                HashMap<String, String> tmpMap = new HashMap<String, String>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String domain = array.getString(i);
                        if (domain != null && !domain.equals("")) {
                        tmpMap.put(domain, domain);
                        }
                    }
                }
                // HTTP headers are added only when at least one non-empty whitelist domain was
                // found. The map is set in both branches, so an empty list clears the previous
                // one.
                if (tmpMap.isEmpty()) {
                    ConfigModel.getInstance().setHttpDomainMap(tmpMap);
                    ConfigModel.getInstance().setAddHttpHeader(false);
                } else {
                    ConfigModel.getInstance().setHttpDomainMap(tmpMap);
                    ConfigModel.getInstance().setAddHttpHeader(true);
                }

                // parse assign_domain_list
                JSONArray assignDomainList = obj.optJSONArray("assign_domain_list");
                HashMap<String, String> assignDomainMap = new HashMap<String, String>();
                if (assignDomainList != null) {
                    for (int i = 0; i < assignDomainList.length(); i++) {
                        String domain = assignDomainList.getString(i);
                        // Unlike the whitelist, assign domains are checked after trimming, so a
                        // blank " " entry is dropped, but the untrimmed string is what gets
                        // stored.
                        if (domain != null && !domain.trim().equals("")) {
                            assignDomainMap.put(domain, domain);
                        }
                    }
                }
                ConfigModel.getInstance().setHttpAssignDomainMap(assignDomainMap);

                // post_interval is given in seconds, so the default 60 becomes 60,000 ms.
                ConfigModel.getInstance().setDataSendInterval(obj.optLong("post_interval", 60) * 1000);
                ConfigModel.getInstance().setFreeSendPolicy(obj.optInt("post_idle", 0) == 1);
                ConfigModel.getInstance().setWifiSendPolicy(obj.optInt("post_less", 0) == 1);

                SPConfig.getInstance(mContext).saveToSP();
                // collect_all is saved as its raw integer, default 1, not as a boolean.
                SPConfig.getInstance(mContext).saveGlobalSwitchToSP(obj.optInt("collect_all", 1));
                SPConfig.getInstance(mContext).cleanH5SP();
            } else {
                ret = false;
            }
        } catch (Exception e) {
            CLog.e("parse ServerConfig Data Exception = ", e);
            return false;
        }

        return ret;
    }

}
