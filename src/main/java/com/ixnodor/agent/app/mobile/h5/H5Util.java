package com.ixnodor.agent.app.mobile.h5;

/**
 * A static field, so every WebView shares one value and the last write wins.
 */
public class H5Util {
    /**
     * The address of the page shown in a WebView; "" when there is none.
     */
    public static String web_url = "";
}
