/*
 * Exchanges a platform credential, or stored refresh data, for a TVS session by sending one
 * AcctRequest to the manageAcct method over WUP. login and refresh both lead into manageAccount.
 * It picks an account-info builder by the isLogin flag, adds a JSON blob for WX only and sends the
 * request. The anonymous callback then checks retCode, the blob's Code and, for a QQOpen refresh,
 * TokenOk before it fills a LoginResult. Refresh takes the platform, openId and tokens from the
 * shared AccountInfoManager, while login takes them from the caller. Results go only to the
 * caller's callback, and nothing is stored here.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AcctRequest;
import SmartService.AcctResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.LoginResult;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WUP 实现 login and refresh
 */

final public class WupAuthApi implements AuthApi {
    static final private String TAG = "WupAuthApi";

    /**
     * Each instance makes its own WupManager, and every request from this class goes through it.
     */
    final public WupManager wupManager;

    /**
     * Source of the current platform, the stored tokens and the per-platform app ids; this class
     * only reads it.
     */
    final public AccountInfoManager accountInfoManager;

    public WupAuthApi(AccountInfoManager accountInfoManager) {
        wupManager = new WupManager();
        this.accountInfoManager = accountInfoManager;
    }

    @Override
    public void login(final ELoginPlatform platform, final String code, final String openID,
                      final String accessToken, final TVSCallback1<LoginResult> callback) {
        // The second argument is passed to manageAccount as the login code, and no refresh token
        // is sent.
        manageAccount(platform, true, openID, accessToken, null, code, callback);
    }

    @Override
    public void refresh(final TVSCallback1<LoginResult> callback) {
        ELoginPlatform platform = accountInfoManager.getPlatform();
        // Tests the same stored platform read just above. WX, QQOpen and ThirdParty pass; any
        // other value, including null after a logout, fails with -233004 before any request is
        // made.
        if (!isSupportedPlatform()) {
            int errCode = -233004;
            DMLog.logError(TAG, "tvsRefresh: code = [" + errCode + "]");
            callback.onError(errCode);
            return;
        }

        // Refresh resends the stored openId and access token along with the stored refresh token;
        // the code is null because only login uses it.
        manageAccount(platform, false, accountInfoManager.getOpenId(),
                accountInfoManager.getAccessToken(), accountInfoManager.getRefreshToken(),
                null, callback);
    }


    public final boolean isSupportedPlatform() {
        ELoginPlatform platform = accountInfoManager.getPlatform();
        return (platform == ELoginPlatform.WX) || (platform == ELoginPlatform.QQOpen)
                || (platform == ELoginPlatform.ThirdParty);
    }

    public final AIAccountBaseInfo buildLoginAccountInfo(final ELoginPlatform platform,
                                                         final String strAcctId, final String strAccessToken) {
        // Type codes per platform: WX gives eAcctType 3 and iTokenType 2, QQOpen gives 2 and 7.
        // For WX no account id or token is set, since the credential travels as the code in the
        // JSON blob, while QQOpen carries the openId and access token directly. Any other
        // platform, ThirdParty included, only logs and keeps the type fields at their defaults.
        AIAccountBaseInfo accountBaseInfo = new AIAccountBaseInfo();
        if (platform == ELoginPlatform.WX) {
            accountBaseInfo.eAcctType = 3;
            accountBaseInfo.iTokenType = 2;
        } else if (platform == ELoginPlatform.QQOpen) {
            accountBaseInfo.eAcctType = 2;
            accountBaseInfo.iTokenType = 7;
            accountBaseInfo.strAcctId = strAcctId;
            accountBaseInfo.strAccessToken = strAccessToken;

        } else {
            DMLog.logVerbose(TAG, "buildAccountBaseInfoForLogin: Invalid platform [" + platform
                    + "]");
        }

        // The app id comes from getAccessTokenFor with the platform argument, so a login can use a
        // platform other than the one currently stored.
        accountBaseInfo.strAppId = accountInfoManager.getAccessTokenFor(platform);

        return accountBaseInfo;
    }

    public final AIAccountBaseInfo buildRefreshAccountInfo(final ELoginPlatform platform,
                                                           final String strAcctId, final String strAccessToken) {
        AIAccountBaseInfo accountBaseInfo = new AIAccountBaseInfo();
        if (platform == ELoginPlatform.WX) {
            accountBaseInfo.eAcctType = 3;
            accountBaseInfo.iTokenType = 2;
        } else if (platform == ELoginPlatform.QQOpen) {
            accountBaseInfo.eAcctType = 2;
            accountBaseInfo.iTokenType = 7;
        } else {
            DMLog.logVerbose(TAG, "buildAccountBaseInfoForLogin: Invalid platform [" + platform
                    + "]");
        }

        // Unlike the login builder, this one sets the account id and access token for every
        // platform.
        accountBaseInfo.strAcctId = strAcctId;
        accountBaseInfo.strAccessToken = strAccessToken;
        // getTvsId resolves the app id from the platform stored in accountInfoManager, not from
        // the platform argument; refresh passes that same stored platform, so the two agree.
        accountBaseInfo.strAppId = accountInfoManager.getTvsId();
        return accountBaseInfo;
    }


    /**
     * Builds the blob for a WX request: {"code": code} on login and {"refreshToken": refreshToken}
     * on refresh; the argument for the other case is ignored.
     */
    public final String buildJsonBlob(boolean isLogin, final String code, final String refreshToken) {
        JSONObject jsonBlobInfo = new JSONObject();
        try {
            if (isLogin) {
                jsonBlobInfo.put("code", code);
            } else {
                jsonBlobInfo.put("refreshToken", refreshToken);
            }
        } catch (JSONException e) {
            // Unlikely
        }
        return jsonBlobInfo.toString();
    }

    public final void manageAccount(final ELoginPlatform platform, final boolean isLogin,
                                    final String accountId,
                                    final String accessToken, final String refreshToken,
                                    final String code, final TVSCallback1<LoginResult> callback) {
        AcctRequest sReq = new AcctRequest();
        sReq.sAccountBaseInfo = isLogin ?
                buildLoginAccountInfo(platform, accountId, accessToken) :
                buildRefreshAccountInfo(platform, accountId, accessToken);

        // Only WX requests carry the JSON blob; a QQOpen request relies on the fields of the
        // account info.
        if (platform == ELoginPlatform.WX) {
            sReq.strJsonBlobInfo = buildJsonBlob(isLogin, code, refreshToken);
        }

        sReq.sDeviceBaseInfo = new AIDeviceBaseInfo();
        // This labels the request only; the LoginResult takes its loginType from
        // resp.strLoginType, not from this value.
        sReq.strLoginType = isLogin ? "LOGIN" : "REFRESH";

        // The request and response objects are bound under the names request and response, and the
        // outcome reaches the caller only through the callback methods below.
        wupManager.invokeWithCallback("AppLogicServer", "manageAcct", "request", sReq,
                "response", new AcctResponse(),
                new WupManager.WupOneOneCallback<AcctResponse>() {

                    // These codes go only into an ExceptionReport and never to the caller: 20004
                    // for a WX login, 20005 for a WX refresh, and for any other platform 20006 for
                    // a login and 20007 for a refresh.
                    private int errorCode(final ELoginPlatform platform, boolean isLogin) {
                        if (platform == ELoginPlatform.WX) {
                            return isLogin ? 20004 : 20005;
                        }
                        return isLogin ? 20006 : 20007;
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        DMLog.logError(TAG,
                                "manageAccount: code = [" + statusCode + "], message = [" + message
                                        + "]");
                        // Transport failures pass the status code through unchanged, unlike the
                        // server-side failures below, which map to -2330xx codes.
                        callback.onError(statusCode);
                    }

                    @Override
                    public void onSuccess(AcctResponse resp) {
                        DMLog.logDebug(TAG, "manageAccount: sessionId = [" + resp.sessionId + "]");

                        // The checks run in this order, and each one reports and returns: a
                        // nonzero retCode gives -233002, an unparsable blob -233005, a blob Code
                        // other than 200 -233002, and a failed QQOpen refresh token check -233002.
                        if (resp.retCode != 0) {
                            DMLog.logError(TAG, "manageAccount: response.retCode = ["
                                    + resp.retCode
                                    + "], response.errMsg = [" + resp.errMsg + "], platform = ["
                                    + platform + "]");

                            NewReportManager.getInstance().send(
                                    new ExceptionReport(errorCode(platform, isLogin), "retCode = "
                                            + resp.retCode));
                            callback.onError(-233002);
                            return;
                        }

                        JSONObject strJson;
                        try {
                            strJson = new JSONObject(resp.strJsonBlobInfo);
                        } catch (JSONException e) {
                            DMLog.logError(TAG,
                                    "manageAccount: code = [-233005], message = [Failed to parse JSON: "
                                            + resp.strJsonBlobInfo + "], platform = [" + platform
                                            + "]");

                            NewReportManager.getInstance().send(
                                    new ExceptionReport(errorCode(platform, isLogin),
                                            "fail to parse strJsonBlobInfo"));
                            callback.onError(-233005);
                            return;
                        }

                        // A missing Code defaults to 0, so a blob such as {} fails here with
                        // -233002 instead of passing.
                        int code = strJson.optInt("Code", 0);
                        if (code != 200) {
                            DMLog.logError(TAG, "manageAccount: response.strJsonBlobInfo.Code = ["
                                    + code
                                    + "], response.errMsg = [" + resp.errMsg + "], platform = ["
                                    + platform + "]");

                            NewReportManager.getInstance().send(
                                    new ExceptionReport(errorCode(platform, isLogin), "icode = "
                                            + code));
                            callback.onError(-233002);
                            return;
                        }

                        int tokenOk = strJson.optInt("TokenOk", 0);
                        // TokenOk is checked only on a QQOpen refresh; a WX refresh or any login
                        // ignores it. A missing TokenOk defaults to 0 and fails. The report uses
                        // the refresh code 20007, since isLogin is false here.
                        if (platform == ELoginPlatform.QQOpen && !isLogin && tokenOk != 1) {
                            DMLog.logError(TAG,
                                    "manageAccount: response.strJsonBlobInfo.TokenOk = [" + tokenOk
                                            + "], response.errMsg = [" + resp.errMsg
                                            + "], platform = ["
                                            + platform + "]");

                            NewReportManager.getInstance().send(
                                    new ExceptionReport(errorCode(platform, false), "tokenOk = "
                                            + tokenOk));
                            callback.onError(-233002);
                            return;
                        }

                        LoginResult rst = new LoginResult();
                        rst.loginType = resp.strLoginType;
                        // WX responses supply the full profile and the new tokens, while QQOpen
                        // supplies only TvsId, so its other fields stay at the LoginResult
                        // defaults. Missing string keys become empty strings, a missing ExpireTime
                        // becomes 0 and a missing Sex becomes 0.
                        if (platform == ELoginPlatform.WX) {
                            rst.tvsId = strJson.optString("TvsId", "");
                            rst.openId = strJson.optString("OpenId", "");
                            rst.accessToken = strJson.optString("AccessToken", "");
                            rst.refreshToken = strJson.optString("RefreshToken", "");
                            rst.expireTime = strJson.optLong("ExpireTime", 0);
                            rst.unionId = strJson.optString("UnionId", "");
                            rst.headImgUrl = strJson.optString("HeadImgUrl", "");
                            rst.nickname = strJson.optString("NickName", "");
                            rst.sex = strJson.optInt("Sex");
                        } else if (platform == ELoginPlatform.QQOpen) {
                            rst.tvsId = strJson.optString("TvsId", "");
                        } else {
                            DMLog.logDebug(TAG, "manageAccount: onSuccess: Invalid platform ["
                                    + platform + "]");
                        }

                        // PhoneNumber is read for every platform, including one that matched
                        // neither branch above.
                        rst.phoneNumber = strJson.optString("PhoneNumber", "");

                        DMLog.logDebug(TAG, "manageAccount: succeed");

                        callback.onSuccess(rst);
                    }
                });
    }

}
