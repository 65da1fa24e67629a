/*
 * Parses a server response whose "data" array maps CDN names to comma-separated keywords, builds a
 * keyword-to-CDN-name map, installs it in the ConfigModel singleton and saves it through SPConfig.
 * parse returns true only when the code is 1000 and a "data" array is present. Any other code, a
 * missing array or an exception leaves the current map untouched and returns false. An empty array
 * counts as success and replaces the map with an empty one.
 */
package com.ixnodor.agent.app.config;

import android.content.Context;

import com.ixnodor.agent.app.log.CLog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerCdn {
    private Context mContext = null;

    public ServerCdn(Context context) {
        this.mContext = context;
    }

    /**
     * The argument is turned into text with toString, so either a JSON String or a JSONObject can
     * be passed.
     */
    public boolean parse(Object dataObj) {
        if (dataObj == null) {
            return false;
        }
        boolean ret = true;
        try {
            JSONObject dataJson = new JSONObject(dataObj.toString());
            int code = dataJson.optInt("code", 0);
            if (code == 1000) {
                JSONArray dataArray = dataJson.optJSONArray("data");
                if (dataArray == null) {
                    ret = false;
                } else {
                    if (dataArray.length() == 0) {  // cancel all cdn monitor rule
                        ConfigModel.getInstance().setKeywordCdnNameMaps(new ConcurrentHashMap<String, String>());
                        SPConfig.getInstance(mContext).saveCdnToSP();
                        return ret;
                    }
                    // Entries without a non-blank "cn_name" or "keywords" are skipped. A keyword
                    // listed under two CDN names keeps the later one: "a.com" under X and then
                    // under Y maps to Y.
                    ConcurrentHashMap<String, String> tmpMaps = new ConcurrentHashMap<String, String>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        String cdnName = obj.optString("cn_name", null);
                        if (cdnName == null || cdnName.trim().equals("")) {
                            continue;
                        }
                        String keywords = obj.optString("keywords", null);
                        if (keywords == null || keywords.trim().equals("")) {
                            continue;
                        }
                        // "img.x.com, cdn.x.com" splits into two keywords, and each is trimmed
                        // before it is used as a key.
                        String[] keywordsArr = keywords.trim().split(",");
                        for (int j = 0; j < keywordsArr.length; j++) {
                            String keyword = keywordsArr[j].trim();
                            tmpMaps.put(keyword, cdnName);
                        }
                    }
                    // The whole map is replaced at once rather than edited in place, and it is
                    // then saved.
                    ConfigModel.getInstance().setKeywordCdnNameMaps(tmpMaps);
                    CLog.i("Current CDN = [%s]", ConfigModel.getInstance().getKeywordCdnNameMaps());
                    SPConfig.getInstance(mContext).saveCdnToSP();
                }
            } else {
                ret = false;
            }
        } catch (Exception e) {
            CLog.e("parse ServerCdn Data Exception = ", e);
            return false;
        }
        return ret;
    }
}
