/*
 * Sends every message, from either method, to the error level with an "ipls_" tag prefix.
 */
package com.tencent.tvs.common.iplist.util;

import kael.tools.log.Log;

public final class IpListLogger {
    public static void error(String tag, String content) {
        Log.e( "ipls_" + tag, content);
    }

    public static void log(String tag, String content) {
        error(tag, content);
    }

}
