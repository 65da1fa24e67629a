package com.ixnodor.agent.app.util;

import org.json.JSONObject;

public class JsonSpread {

    /**
     * Escapes a text for use inside a JSON string, without the surrounding quotes; null gives "".
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        String quoted = JSONObject.quote(text);
        // Drops the two quote marks that quote() adds: the text a"b comes back as a\"b.
        return quoted.substring(1, quoted.length() - 1);
    }
}
