/*
 * Builds cookie name/value maps from account, app, device, token and user data, and writes them
 * into a WebView CookieManager under the current environment's user-center base URL. Callers build
 * one or more maps and pass each one to fillCookies. getFromName tags the app as "dingdang" for
 * three listed packages and "dm" for all others. platformToModelType encodes the login platform as
 * 0, 1 or 2, or -1 when unknown.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.TVSUserInfo;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.util.AppInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class DMCookies {

    /**
     * For example, a host package equal to DOBBY_PACKAGE yields FROM_DINGDANG; any package outside
     * the three constants yields FROM_DM.
     */
    public static String getFromName(Context context) {
        String packageName = context.getPackageName();
        if (SPEAKER_MGR_PACKAGE.equals(packageName) || DOBBY_DEMO_PACKAGE.equals(packageName) ||
                DOBBY_PACKAGE.equals(packageName)) {
            return FROM_DINGDANG;
        }

        return FROM_DM;
    }

    /**
     * accountInfo must be non-null. Null getter results are stored as null values, which
     * fillCookies later writes as the text "null".
     */
    public static HashMap<String, String> buildAccountCookies(TVSAccountInfo accountInfo) {
        HashMap<String, String> cookies = new HashMap<>();
        // Stored as a decimal string, so WX becomes "0" and a null or unmapped platform becomes
        // "-1".
        cookies.put(KEY_MODEL_TYPE, String.valueOf(platformToModelType(accountInfo.getPlatform())));
        cookies.put(KEY_OPEN_ID, accountInfo.getOpenID());
        cookies.put(KEY_ACCESS_TOKEN, accountInfo.getAccessToken());
        cookies.put(KEY_APP_ID, accountInfo.getAppId());
        cookies.put(KEY_QB_ID, accountInfo.getTvsID());
        return cookies;
    }

    public static HashMap<String, String> buildAppCookies(Context context) {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put(KEY_FROM, getFromName(context));
        cookies.put(KEY_TVS_PACKAGE_NAME, context.getPackageName());
        cookies.put(KEY_APP_VERSION, AppInfoHelper.getAppVersion(context));
        cookies.put(KEY_PLATFORM, AppInfoHelper.getPlatformName());
        return cookies;
    }

    public static HashMap<String, String> buildDeviceCookies(TVSDevice device) {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put(KEY_PRODUCT_ID, device.productID);
        cookies.put(KEY_DEVICE_ID, device.dsn);
        cookies.put(KEY_TVS_GUID, device.guid);
        cookies.put(KEY_OEM_ID, device.deviceOEM);
        cookies.put(KEY_DEVICE_TYPE, device.deviceType);
        // The version info comes from AppInfoHelper rather than from the device argument.
        cookies.put(KEY_DM_VERSION_INFO, AppInfoHelper.getDmVersionInfo());
        return cookies;
    }

    public static HashMap<String, String> buildTokenCookies(String tvsToken, String extraData) {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put(KEY_TVS_TOKEN, tvsToken);
        cookies.put(KEY_APP_EXTRA_DATA, extraData);
        return cookies;
    }

    public static HashMap<String, String> buildUserCookies(TVSUserInfo userInfo) {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put(KEY_USER_AVATAR, userInfo.getHeadImgUrl());
        cookies.put(KEY_USER_NICK_NAME, userInfo.getNickName());
        return cookies;
    }

    /**
     * A null or empty map is a no-op. Otherwise each entry becomes one "key=value" cookie with no
     * extra attributes, and string concatenation turns a null value into "null".
     */
    public static void fillCookies(CookieManager cookieManager, HashMap<String, String> cookies) {
        if (cookies == null || cookies.isEmpty())
            return;
        Log.d(TAG, "fill cookies=" + cookies.size());
        // Read once per call, so every cookie in one map is scoped to the same URL even if the
        // environment changes during the call.
        String url = EnvManager.getInstance().getUserCenterBaseUrl();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            cookieManager.setCookie(url, entry.getKey()  + "=" + entry.getValue());
        }
    }

    public static int platformToModelType(ELoginPlatform platform) {
        if (platform == null)
            return -1;

        // Any platform not listed here falls through to -1, the same result as null.
        switch (platform) {
            case WX:
                return 0;
            case QQOpen:
                return 1;
            case Vendor:
                return 2;
        }
        return -1;
    }

    private static final String TAG = "DMCookies";
    /**
     * The three packages that getFromName treats as the FROM_DINGDANG host.
     */
    private static final String SPEAKER_MGR_PACKAGE = "com.tencent.dingdang.speakermgr";
    private static final String DOBBY_DEMO_PACKAGE = "com.tencent.ai.dobbydemo";
    private static final String DOBBY_PACKAGE = "com.tencent.ai.dobby";

    private static final String FROM_DINGDANG = "dingdang";
    private static final String FROM_DM = "dm";

    /**
     * Cookie names as the web page sees them; changing a value here renames the cookie on the page
     * side.
     */
    private static final String KEY_FROM = "from";
    private static final String KEY_TVS_TOKEN = "tvstoken";
    private static final String KEY_APP_EXTRA_DATA = "appextradata";
    private static final String KEY_MODEL_TYPE = "fromModelType";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_ACCESS_TOKEN = "accesstoken";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_QB_ID = "qbid";
    private static final String KEY_PRODUCT_ID = "productid";
    private static final String KEY_DEVICE_ID = "devid";
    private static final String KEY_TVS_GUID = "devguid";
    private static final String KEY_OEM_ID = "devoem";
    private static final String KEY_DEVICE_TYPE = "devtype";
    private static final String KEY_DM_VERSION_INFO = "dmversioninfo";
    private static final String KEY_TVS_PACKAGE_NAME = "packageName";
    private static final String KEY_APP_VERSION = "appversion";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_USER_AVATAR = "avatarUrl";
    private static final String KEY_USER_NICK_NAME = "nickname";

}
