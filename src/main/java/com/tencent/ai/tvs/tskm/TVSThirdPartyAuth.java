/*
 * Public entry point for third-party auth. Setup and agent lookup pass straight through to
 * CpAuthRegistry. The deprecated cloud auth path checks login and device fields, builds a
 * custom-scheme URI carrying account and device JSON as query parameters, and opens it in the app
 * named by DINGDANG_PACKAGE. If no activity there can take the intent, it opens a download web
 * page instead.
 */
package com.tencent.ai.tvs.tskm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CPAuthType;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;

import org.json.JSONException;
import org.json.JSONObject;

public class TVSThirdPartyAuth extends CpAuthRegistry {

    /**
     * The launch intent is pinned to this package, so only that app receives the URI and the
     * account token inside it.
     */
    private static final String DINGDANG_PACKAGE = "com.tencent.ai.dobby";

    /**
     * 配置第三方认证
     */
    public static void setup() {
        CpAuthRegistry.setupWithWeb();
    }

    /**
     * These static methods hide the CpAuthRegistry ones of the same name and add nothing, so
     * behaviour is identical whichever class is used.
     */
    public static CpAuthAgent getCurrentAgent(ThirdPartyCp thirdPartyCp) {
        return CpAuthRegistry.getCurrentAgent(thirdPartyCp);
    }

    public static CpAuthAgent selectAgent(ThirdPartyCp thirdPartyCp, CPAuthType cpAuthType) {
        return CpAuthRegistry.selectAgent(thirdPartyCp, cpAuthType);
    }


    /**
     * Each JSON block is built on its own; if building one throws, its parameter is sent as an
     * empty string rather than dropping the whole URI.
     */
    public static Uri buildAuthUri(Context context, String productId, String devId, String uuid,
            String actFullName, String ddAuthRedirectUrl) {
        AccountInfoManager manager = AccountInfoManager.getInstance();

        String accountInfo = null;
        try {
            JSONObject acctJson = new JSONObject();
            // Sends the enum ordinal, not the platformToModelType code used for cookies, so
            // reordering ELoginPlatform changes the value sent; -1 means no platform, that is, not
            // logged in.
            acctJson.put("accttype", manager.getPlatform() != null ? manager.getPlatform().ordinal() : -1);
            acctJson.put("acctappid", manager.getTvsId());
            acctJson.put("acctopenid", manager.getOpenId());
            acctJson.put("accttoken", manager.getAccessToken());
            accountInfo = acctJson.toString();
        } catch (JSONException e) {
        }

        String devInfo = null;
        try {
            JSONObject devJson = new JSONObject();
            devJson.put("devproductid", productId);
            devJson.put("devdsn", devId);
            devJson.put("devguid", uuid);
            devInfo = devJson.toString();
        } catch (JSONException e) {
        }

        // appendQueryParameter percent-encodes each value, so the JSON can go into the query
        // without manual escaping.
        Uri uriData = Uri.parse("dingdang://auth_clouddingdang")
                .buildUpon()
                .appendQueryParameter("acct", accountInfo == null ? "" : accountInfo)
                .appendQueryParameter("devinfo", devInfo == null ? "" : devInfo)
                .appendQueryParameter("thirdpackagename", context.getPackageName())
                .appendQueryParameter("thirdactfullname", actFullName)
                .appendQueryParameter("ddAuthRedirectUrl", ddAuthRedirectUrl)
                .build();
        return uriData;
    }

    /**
     * 获取跳转到钉当的授权页面链接
     * 已废弃
     * @return the cloud dd auth url
     */
    @Deprecated
    public static String getTargetUrl() {
        // Joins the environment's user-center base URL with a fixed path, so the result follows
        // whichever environment EnvManager currently holds.
        DMLog.logDebug("TVSThirdPartyAuth", "getTargetUrl");
        return EnvManager.getInstance().getUserCenterBaseUrl() + "/v2m/cooperation/skillAuthManager";
    }

    /**
     * 请求第三方授权
     * 已废弃
     * @param context the context
     * @param tvsDevice the tvs device
     * @param actFullName the act full name
     * @param ddAuthRedirectUrl the dd auth redirect url
     */
    @Deprecated
    public static void requestCloudDDAuth(Context context, TVSDevice tvsDevice, String actFullName,
                                          String ddAuthRedirectUrl) {
        DMLog.logDebug("TVSThirdPartyAuth", "requestCloudDDAuth: "
                + "context = [" + context + "], tvsDevice = [" + tvsDevice
                + "], actFullName = [" + actFullName + "]"
                + ", ddAuthRedirectUrl = [" + ddAuthRedirectUrl + "]");

        // A null platform is taken to mean not logged in; the failure is reported with code 20002
        // and no intent is started.
        if (AccountInfoManager.getInstance().getPlatform() == null) {
            DMLog.logDebug("TVSThirdPartyAuth", "requestCloudDDAuth: not login");
            NewReportManager.getInstance().send(new ExceptionReport(
                    20002, "not login"));
            return;
        }

        // The product ID must be non-empty and contain a colon, so "123:abc" passes and "123abc"
        // is rejected; dsn and guid must also be non-empty.
        if (tvsDevice == null || TextUtils.isEmpty(tvsDevice.productID)
                || !tvsDevice.productID.contains(":")
                || TextUtils.isEmpty(tvsDevice.dsn)
                || TextUtils.isEmpty(tvsDevice.guid)) {
            DMLog.logDebug("TVSThirdPartyAuth", "requestCloudDDAuth: invalid device: " + tvsDevice);
            NewReportManager.getInstance().send(new ExceptionReport(
                    20002, "invalid device " + tvsDevice));
            return;
        }

        Uri uriData = buildAuthUri(context, tvsDevice.productID, tvsDevice.dsn, tvsDevice.guid, actFullName,
                ddAuthRedirectUrl);
        // The query carries the account token, so it is left out of the log
        DMLog.logInfo("TVSThirdPartyAuth", "requestCloudDDAuth: uriData = [" + uriData.buildUpon().clearQuery().build() + "]");

        // Because the intent is pinned to a package, startActivity throws
        // ActivityNotFoundException when that app is not installed, which triggers the fallback.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(uriData);
            i.setPackage(DINGDANG_PACKAGE);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException exy) {
            DMLog.logError("TVSThirdPartyAuth", "requestCloudDDAuth: Start download URL instead");
            exy.printStackTrace();
            // The fallback intent has no package, so any app that handles http VIEW can open the
            // download page; this second startActivity is not guarded.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.ai.dobby"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }

}
