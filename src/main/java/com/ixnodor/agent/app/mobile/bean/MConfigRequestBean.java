/*
 * Holds the app key and app version for a configuration request and renders them as a two-field
 * JSON-style object, app_key then app_version. Both start null, its BaseBean hooks return zero or
 * null, and correctTime does nothing.
 */
package com.ixnodor.agent.app.mobile.bean;

public class MConfigRequestBean extends BaseBean {

    /**
     * $app_key 应用标识
     */
    private String appKey = null;

    /**
     * $app_version 版本
     */
    private String appVer = null;



    @Override
    public void correctTime(boolean checkResult, long gapTime) {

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

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * appVer is the final entry in toString and goes through parseToString, not
     * parseToStringAndMark.
     */
    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }


    @Override
    public String toString() {
        return "{" +
                parseToStringAndMark("app_key", appKey) +
                parseToString("app_version", appVer) +
                "}";
    }
}
