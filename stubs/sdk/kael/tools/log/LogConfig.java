// Stand-in for Tencent's kael log library, which is not served: its settings. Only the (shrunk) builder names the SDK calls exist.
package kael.tools.log;

import android.content.Context;

/**
 * Built by DMLog.initLog as new Builder().b(context).c(3).e(true).d(4).a(): b = context,
 * c = lowest level printed to logcat, e = print to logcat, d = lowest level for a log file (this
 * stand-in writes no file), a = build. Levels are android.util.Log's (3 = DEBUG, 4 = INFO).
 */
public final class LogConfig {

    final Context context;
    final int consoleLevel;
    final boolean consoleEnabled;
    final int fileLevel;

    private LogConfig(Builder builder) {
        this.context = builder.context;
        this.consoleLevel = builder.consoleLevel;
        this.consoleEnabled = builder.consoleEnabled;
        this.fileLevel = builder.fileLevel;
    }

    public static final class Builder {
        private Context context;
        private int consoleLevel = android.util.Log.DEBUG;
        private boolean consoleEnabled = true;
        private int fileLevel = android.util.Log.INFO;

        public Builder b(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder c(int level) {
            this.consoleLevel = level;
            return this;
        }

        public Builder e(boolean enabled) {
            this.consoleEnabled = enabled;
            return this;
        }

        public Builder d(int level) {
            this.fileLevel = level;
            return this;
        }

        public LogConfig a() {
            return new LogConfig(this);
        }
    }
}
