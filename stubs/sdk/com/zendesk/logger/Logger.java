// Stand-in for the Zendesk SDK logger (com.zendesk.logger): writes to the Android log.
package com.zendesk.logger;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, args.length == 0 ? message : String.format(message, args));
    }
}
