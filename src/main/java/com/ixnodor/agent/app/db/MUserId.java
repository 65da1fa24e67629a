package com.ixnodor.agent.app.db;

/**
 * The one stored user-id pair of the userid table.
 */
public class MUserId {
    /**
     * Both fields stay null until set.
     */
    private String uuid;
    private String val;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
