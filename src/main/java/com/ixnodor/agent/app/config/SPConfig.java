/*
 * Writes the current ConfigModel values into private preference files under the server reply's
 * keys, and clears the H5 file on request. Each save uses apply, which updates the in-memory
 * preferences at once and writes to disk in the background, so the call returns before the disk
 * write finishes. collect_all is not part of saveToSP. It is written by saveGlobalSwitchToSP,
 * which also sets it in the model.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Persists ConfigModel in preferences, under the keys of the server's reply.
 */
public class SPConfig {
    private static final String SP_CONFIG = "com.ixnodor.sdk.mobile.sdk_config";
    private static final String SP_CDN = "com.ixnodor.sdk.mobile.sdk_config_cdn";
    private static final String SP_H5 = "com.ixnodor.sdk.mobile.sdk_config_h5";
    private Context mContext = null;

    private SPConfig(Context context) {
        // The application context, so the handle does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * A handle on the application's preferences; it keeps no state of its own.
     */
    public static SPConfig getInstance(Context context) {
        return new SPConfig(context);
    }

    private SharedPreferences getSP(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveToSP() {
        ConfigModel model = ConfigModel.getInstance();
        // All keys go through one editor and one apply. Each map's key set is copied into a new
        // HashSet, so later changes to the map do not reach the set handed to the preferences.
        getSP(SP_CONFIG).edit()
                .putBoolean("webview", model.isOpenH5())
                .putBoolean("crash", model.isOpenCrash())
                .putBoolean("anr", model.isOpenAnr())
                .putBoolean("socket", model.isOpenSocket())
                .putBoolean("params", model.isOpenPostParams())
                .putBoolean("libcurl", model.isOpenCurl())
                .putBoolean("interactive", model.isOpenInteractive())
                .putBoolean("fps", model.isOpenFps())
                .putBoolean("collect_http", model.isOpenHttp())
                .putBoolean("collect_cdn", model.isOpenCdn())
                .putBoolean("collect_page", model.isOpenView())
                .putBoolean("license_expired", model.isSdkExpired())
                .putLong("data_period", model.getDataPeriod())
                .putStringSet("domain_white_list", new HashSet<String>(model.getHttpDomainMap().keySet()))
                .putBoolean("add_http_header", model.isAddHttpHeader())
                .putStringSet("assign_domain_list", new HashSet<String>(model.getHttpAssignDomainMap().keySet()))
                .putLong("post_interval", model.getDataSendInterval())
                .putBoolean("post_idle", model.isFreeSendPolicy())
                .putBoolean("post_less", model.isWifiSendPolicy())
                .apply();
    }

    /**
     * The keyword-to-CDN map, as one JSON object.
     */
    public void saveCdnToSP() {
        // JSONObject(Map) writes each entry as a member; for example, a map with "img" to "cdnA"
        // is stored as {"img":"cdnA"}.
        String maps = new JSONObject(ConfigModel.getInstance().getKeywordCdnNameMaps()).toString();
        getSP(SP_CDN).edit().putString("keyword_cdn_name_maps", maps).apply();
    }

    public void saveGlobalSwitchToSP(int globalSwitch) {
        // The model is set before the write, so the new value is in effect even before it reaches
        // disk.
        ConfigModel.getInstance().setGlobalSwitch(globalSwitch);
        getSP(SP_CONFIG).edit().putInt("collect_all", globalSwitch).apply();
    }

    public void cleanH5SP() {
        // Removes every key in the H5 preference file.
        getSP(SP_H5).edit().clear().apply();
    }
}
