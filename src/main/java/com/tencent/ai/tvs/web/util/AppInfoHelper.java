package com.tencent.ai.tvs.web.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ai.tvs.LoginProxy;

/**
 * App facts sent to the user center as cookies.
 */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    /** The host app's versionName, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPlatformName() {
        return "android";
    }

    /** The version of this SDK. */
    public static String getDmVersionInfo() {
        return LoginProxy.getInstance().getSdkVersion();
    }
}
