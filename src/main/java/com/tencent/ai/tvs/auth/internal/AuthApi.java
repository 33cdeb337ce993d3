/*
 * Refreshes an account token through a remote WUP call and turns the reply into a TokenInfo that
 * is passed to the caller's callback. The request header carries the openId given at construction.
 * The openId and access token to refresh are passed separately on each call. The callback's
 * onSuccess is reached only when the reply's result code is zero. A nonzero result code and a
 * transport error both reach the caller as onError with an integer code.
 */
package com.tencent.ai.tvs.auth.internal;

import NorbeLia.RefreshAcctTokenReq;
import NorbeLia.RefreshAcctTokenResp;
import NorbeLia.SmartHeader;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback1;

/**
 * Auth API for refreshing an account token.
 */
public class AuthApi {

    public final WupManager wupManager = new WupManager();
    public final String openId;

    public AuthApi(String tvsOpenId) {
        this.openId = tvsOpenId;
    }

    /**
     * The reply arrives asynchronously through the WupManager callback, and exactly one of
     * callback.onSuccess or callback.onError is invoked per reply.
     */
    public void refreshAccountToken(String tvsOpenId, String accessToken, final TVSCallback1<TokenInfo> callback) {
        RefreshAcctTokenReq request = new RefreshAcctTokenReq(
                buildHeader(),
                tvsOpenId,
                accessToken
        );
        wupManager.invokeWithCallback(
                "TVSTokenForCompanionApp",
                "refreshAcctToken",
                "request",
                request,
                "response",
                new RefreshAcctTokenResp(),
                new WupManager.WupOneOneCallback<RefreshAcctTokenResp>() {
                    @Override
                    public void onSuccess(RefreshAcctTokenResp response) {
                        DMLog.logDebug("NewAuthApi", "refreshAccountToken: sessionId = [" + response.result.sessionId + "]");
                        // A reply that arrives without a transport error can still be a failed
                        // refresh, so the server's result code is checked before any token fields
                        // are read.
                        if (response.result.code != 0) {
                            DMLog.logError("NewAuthApi", "refreshAccountToken: response.result.code = [" + response.result.code + "], response.result.message = [" + response.result.message + "]");
                            callback.onError(response.result.code);
                        } else {
                            callback.onSuccess(new TokenInfo(response.strTVSOpenId, response.strAccessToken, response.strRefreshToken, response.expireTime));
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Only the error code reaches the caller. The errMsg text is not
                        // forwarded.
                        callback.onError(errCode);
                    }
                }
        );
    }

    /**
     * Only the first header field carries data, the openId fixed at construction. The other three
     * fields are empty strings.
     */
    public final SmartHeader buildHeader() {
        return new SmartHeader(
                openId,
                "",
                "",
                ""
        );
    }

    /**
     * Immutable holder for the refreshed credentials. expireTime is copied from the reply's
     * expireTime field without conversion.
     */
    public static class TokenInfo {

        public final String openId;
        public final String accessToken;
        public final String refreshToken;
        public final long expireTime;

        public TokenInfo(String openId, String accessToken, String refreshToken, long expireTime) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expireTime = expireTime;
        }
    }
}
