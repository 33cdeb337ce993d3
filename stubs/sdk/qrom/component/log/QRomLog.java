// Stand-in for Tencent's QRom log, which is not served: writes to android.util.Log. Only the (shrunk) names the SDK calls exist.
package qrom.component.log;

import android.util.Log;

/**
 * The SDK's DMLog calls these by their shrunk names: f = debug, b = error, a = info, k = verbose
 * (judged from DMLog.logDebug/logError/logInfo/logVerbose).
 */
public final class QRomLog {

    private QRomLog() {
    }

    public static void f(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void k(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
