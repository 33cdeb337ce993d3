// Stand-in for Tencent's kael log library, which is not served: writes to android.util.Log. Only the (shrunk) names the SDK calls exist.
package kael.tools.log;

/**
 * g(config) installs the settings; e(tag, msg) logs at debug level, error(tag, msg) at error level
 * (judged from their callers in TMSWebView). Messages below the configured level are dropped.
 */
public final class Log {

    private static volatile LogConfig config;

    private Log() {
    }

    public static void g(LogConfig logConfig) {
        config = logConfig;
    }

    public static void e(String tag, String msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(android.util.Log.ERROR, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        LogConfig c = config;
        if (c != null && (!c.consoleEnabled || level < c.consoleLevel)) {
            return;
        }
        android.util.Log.println(level, tag, String.valueOf(msg));
    }
}
