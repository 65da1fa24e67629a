/*
 * Returns a new random UUID string on every call.
 */
package com.ixnodor.agent.app.util;

import java.util.UUID;

public class StringUtil {

    public static String getUniqueID() {
        return UUID.randomUUID().toString();
    }
}
