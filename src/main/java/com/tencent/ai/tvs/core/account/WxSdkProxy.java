/*
 * Wraps WeChat Open SDK sign-in as a singleton. registerApp creates and registers the IWXAPI
 * together with an event handler, and sendAuthRequest sends an auth request tagged with a random
 * state. WXEntryActivity passes SDK intents to handleIntent, whose handler dispatches responses to
 * onResp2. onResp2 accepts the returned code only when its state matches the pending one,
 * reporting -233003 on user cancel and -233001 on other failures. Every method that uses the SDK
 * first checks api and does nothing or returns false when registration failed.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

public final class WxSdkProxy {

    public interface OnSendAuthCallback {
        void onError(int errCode);
        void onSuccess(String code);
    }
    private OnSendAuthCallback callback;

    /* IWXAPI 实例 */
    private IWXAPI api;

    private IWXAPIEventHandler eventHandler;

    /**
     * State of the auth request in flight; it is null before any request and after a successful
     * match, so an unrequested or repeated response fails the check.
     */
    private String authState;

    private static class SingletonHolder {
        private static final WxSdkProxy INSTANCE = new WxSdkProxy();
    }

    public static WxSdkProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean registerApp(Context appContext,
                               String wxAppId,
                               OnSendAuthCallback callback) {
        try {
            api = WXAPIFactory.createWXAPI(appContext, wxAppId, false);
            api.registerApp(wxAppId);
            // The handler forwards to onReq2 and onResp2, so response handling lives on the proxy
            // and can read authState.
            eventHandler = new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq req) {
                    onReq2(req);
                }

                @Override
                public void onResp(BaseResp resp) {
                    onResp2(resp);
                }
            };
            this.callback = callback;
            return true;
        } catch (NoClassDefFoundError e) {
            DMLog.logError("WxSdkProxy", "registerApp: Failed to register WeChat SDK due to SDK dependency " +
                    "not found. If you need WeChat Login feature of DMSDK, you should add dependency `com.tencent.mm" +
                    ".opensdk:wechat-sdk-android-with-mta:+` to your app.");
            api = null;
            return false;
        }
    }

    public boolean isWxAppInstalled() {
        if (api == null) {
            DMLog.logError("WxSdkProxy", "isWxAppInstalled: no WeChat SDK dependency");
            return false;
        }
        return api.isWXAppInstalled();
    }

    public void sendAuthRequest() {
        if (api == null) {
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Each request gets a new state that replaces any earlier one, so a response to an older
        // request no longer matches.
        authState = newAuthState();
        req.state = authState;
        api.sendReq(req);
    }

    /**
     * Turns 16 random bytes into 32 lowercase hex characters, high nibble first; for example byte
     * 0xA3 gives "a3".
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops the sign bits that >> copies in for negative bytes, so
            // 0xA3 yields digit a rather than a negative value.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public void handleIntent(Intent intent) {
        if (api == null) {
            return;
        }
        api.handleIntent(intent, eventHandler);
    }

    public void unregisterApp() {
        if (api == null) {
            return;
        }
        api.unregisterApp();
    }

    public boolean onResp2(BaseResp resp) {
        if (api == null) {
            return false;
        }
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                if (resp.errCode == 0) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String expectedState = authState;
                    // A missing or mismatched state rejects the code as an error and leaves
                    // authState unchanged.
                    if (expectedState == null || !expectedState.equals(authResp.state)) {
                        callback.onError(-233001);
                        return true;
                    }
                    // Clearing the state before success means a second delivery of the same
                    // response fails the check above.
                    authState = null;
                    String code = authResp.code;
                    callback.onSuccess(code);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callback.onError(-233003);
                } else {
                    callback.onError(-233001);
                }
                return true;
            }

            default: {
                break;
            }
        }
        // Returning false tells the caller that responses other than auth were not handled here.
        return false;
    }

    public boolean onReq2(BaseReq req) {
        return false;
    }
}
