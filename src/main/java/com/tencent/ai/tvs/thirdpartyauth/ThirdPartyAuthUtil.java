/*
 * Picks SDK host URLs per environment and opens the authorization screen of another app on behalf
 * of the calling app. startThirdPartyAuth reads the current account's login platform from the
 * AccountInfoManager singleton. It then calls buildAuthUri, which packs the account and device
 * details as JSON strings into query parameters of a custom-scheme URI. The URI is opened with an
 * ACTION_VIEW intent. If no activity handles that URI, the same intent is redirected to a fallback
 * web URL.
 */
package com.tencent.ai.tvs.thirdpartyauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdPartyAuthUtil {
    /**
     * The host follows the environment returned by LoginProxy; an environment not named in the
     * switch keeps the initial default, which equals the FORMAL host.
     */
    public static String getHostUrl(EUserAttrType userAttr) {
        String hostUrl = "https://sdk.example";

        switch (LoginProxy.getInstance().getEnv()) {
            case FORMAL:
                hostUrl = "https://sdk.example";
                break;
            case INNER_DEV:
            case TEST:
                hostUrl = "https://sdk-test.example";
                break;
            // In EX, the listed page types (home page, agreements, privacy, feedback, recharge and
            // so on) still use the formal host, while every other attribute, including null, gets
            // the third host.
            case EX:
                if (userAttr == EUserAttrType.HOMEPAGE
                        || userAttr == EUserAttrType.CPOPERATION
                        || userAttr == EUserAttrType.INFOSETTING
                        || userAttr == EUserAttrType.AGREEMENT
                        || userAttr == EUserAttrType.AGREEMENT_V1
                        || userAttr == EUserAttrType.PRIVACY
                        || userAttr == EUserAttrType.FEEDBACK
                        || userAttr == EUserAttrType.RECHARGE) {
                    hostUrl = "https://sdk.example";
                } else {
                    hostUrl = "https://sdk-gray.example";
                }
                break;
        }

        return hostUrl;
    }

    private static String buildAuthUri(Context ctx, ELoginPlatform loginPlatform,
            String productId, String dsn, String guid, String thirdActFullName,
            String ddAuthRedirectUrl) {
        // A missing platform, or an empty product id, dsn or guid, yields null, and
        // startThirdPartyAuth treats null as "do not launch".
        if (loginPlatform == null || TextUtils.isEmpty(productId) || TextUtils.isEmpty(dsn)
                || TextUtils.isEmpty(guid)) {
            return null;
        }

        AccountInfoManager accountManager = AccountInfoManager.getInstance();

        // create account string
        String accountStr = null;
        try {
            JSONObject accountObj = new JSONObject();
            // The platform is sent as its enum ordinal, so reordering the ELoginPlatform constants
            // changes the value the receiving app sees.
            accountObj.put("accttype", loginPlatform.ordinal());
            accountObj.put("acctappid", accountManager.getAppId());
            accountObj.put("acctopenid", accountManager.getOpenId());
            accountObj.put("accttoken", accountManager.getAccessToken());
            accountStr = accountObj.toString();
        } catch (JSONException ignored) {

        }

        // A JSON failure leaves the string null and aborts the whole URI, so a partial account is
        // never sent.
        if (accountStr == null) {
            return null;
        }

        // create dev info string
        String devStr = null;
        try {
            JSONObject devObj = new JSONObject();
            devObj.put("devproductid", productId);
            devObj.put("devdsn", dsn);
            devObj.put("devguid", guid);
            devStr = devObj.toString();
        } catch (JSONException ignored) {

        }

        if (devStr == null) {
            return null;
        }

        // Uri.Builder percent-encodes each JSON string added as a query parameter; the caller's
        // package name tells the receiving app who asked for authorization.
        Uri.Builder builder = Uri.parse("dingdang://auth_clouddingdang").buildUpon();

        String uriData = builder.appendQueryParameter("acct", accountStr)
                .appendQueryParameter("devinfo", devStr)
                .appendQueryParameter("thirdpackagename", ctx.getPackageName())
                .appendQueryParameter("thirdactfullname", thirdActFullName)
                .appendQueryParameter("ddAuthRedirectUrl", ddAuthRedirectUrl)
                .build()
                .toString();

        return uriData;
    }


    public static void startThirdPartyAuth(Context context, TVSDevice dev, String thirdActPkg,
            String ddAuthRedirectUrl) {
        // login platform of the current account
        ELoginPlatform loginPlatform = AccountInfoManager.getInstance().getPlatformType();
        // With no login platform recorded there is no account to authorize, so nothing is
        // launched.
        if (loginPlatform == null) {
            return;
        }

        // start activity
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String uriData = buildAuthUri(context, loginPlatform, dev.productId, dev.dsn, dev.guid, thirdActPkg,
                    ddAuthRedirectUrl);
            if (uriData == null) {
                return;
            }
            DMLog.i("ThirdPartyAuthUtil", "start auth, thirdActPkg = " + thirdActPkg);
            intent.setData(Uri.parse(uriData));

            // NEW_TASK is needed when the context is not an Activity, for example an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            // The fallback reuses the same intent, keeping its ACTION_VIEW action and NEW_TASK
            // flag, and points it at a web URL that carries a package name.
            intent.setData(Uri.parse("http://appstore.example/o/simple.jsp?pkgname=com.tencent.ai.dobby"));
            context.startActivity(intent);
        }
    }
}
