package com.tencent.ai.tvs.base.report;

import android.content.Context;

import com.tencent.ai.tvs.base.log.DMLog;

/**
 * Crash reporting of the SDK itself. The Bugly crash service is not part of this build, so the
 * SDK's crash reports are not uploaded; init only records which SDK version runs under which
 * Bugly app id, once per process.
 */
public final class DmSdkInternalBuglyHelper {

    private static boolean initialized;
    private static String buglyAppId;
    private static String sdkVersion;

    private DmSdkInternalBuglyHelper() {
    }

    public static synchronized void init(Context context, String appId, String version) {
        if (initialized) {
            return;
        }
        initialized = true;
        buglyAppId = appId;
        sdkVersion = version;
        DMLog.logInfo("DmSdkInternalBuglyHelper", "init: package = [" + context.getPackageName()
                + "], sdkVersion = [" + version + "]: crash upload is not available, reports stay local");
    }

    public static synchronized String getSdkVersion() {
        return sdkVersion;
    }

    public static synchronized String getBuglyAppId() {
        return buglyAppId;
    }
}
