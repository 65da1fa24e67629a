package com.ixnodor.agent.app.util;

/**
 * The SDK's clock; every record is dated by it.
 */
public class IxnodorTimer {

    /**
     * Wall-clock time, so dates can jump when the device clock is changed.
     */
    public static long getIxnodorTimeMilli() {
        return System.currentTimeMillis();
    }
}
