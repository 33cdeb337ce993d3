/*
 * Static logging helpers that prefix every tag with "TVSDM_" and pass it to QRomLog, one QRomLog
 * method per level. Composite helpers dump account, network and app-environment details at debug
 * level, always under the tag "DMLog". initLog configures the underlying log library with a
 * context and fixed builder values.
 */
package com.tencent.ai.tvs.base.log;

import android.content.Context;
import android.net.NetworkInfo;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.env.EnvManager;

import kael.tools.log.Log;
import kael.tools.log.LogConfig;

import qrom.component.log.QRomLog;

/**
 * Helper class to use QROMLog.
 *
 */

public final class DMLog {

    public static void logDebug(String tag, String message) {
        QRomLog.f("TVSDM_" + tag, message);
    }

    public static void logError(String tag, String message) {
        QRomLog.b("TVSDM_" + tag, message);
    }

    public static void logInfo(String tag, String message) {
        QRomLog.a("TVSDM_" + tag, message);
    }

    public static void logVerbose(String tag, String message) {
        QRomLog.k("TVSDM_" + tag, message);
    }

    /**
     * The caller's tag appears only inside the message text. The account info is rendered by
     * string concatenation, so a null account prints as "null".
     */
    public static void logAccountInfo(String tag, TVSAccountInfo accountInfo) {
        DMLog.logDebug("DMLog", "logAccountInfo: " + "tag = [" + tag + "], accountInfo = " + accountInfo);
    }

    /**
     * A null NetworkInfo, as when there is no active network, is logged as "null" rather than
     * throwing.
     */
    public static void logNetworkInfo(String tag, NetworkInfo info) {
        DMLog.logDebug("DMLog", "logNetworkInfo: " + "tag = [" + tag + "], networkInfo = [" + info + "]");
    }

    public static void logAppEnv(String tag, Context context, TVSAccountInfo accountInfo, NetworkInfo networkInfo) {
        // context must be non-null because getPackageName is called on it. The SDK version is a
        // fixed text in the message.
        String env = "packageName = [" + context.getPackageName() + "], "
                + "SDK version = [3.0.1], "
                + "SDK Env = [" + EnvManager.getInstance().getEnv() + "]";
        logDebug("DMLog", "logAppEnv: tag = [" + tag + "], env = [" + env + "]");
        // One logAppEnv call produces three debug lines: environment, account and network.
        logAccountInfo(tag, accountInfo);
        logNetworkInfo(tag, networkInfo);
    }

    public static void initLog(Context appContext) {
        Log.g(new LogConfig.Builder().b(appContext).c(3)
                .e(true).d(4).a());
    }

}
