/*
 * Bridges calls from a web page's JavaScript to a native token refresh. handle claims only the
 * "refreshAccessToken" function and returns false for any other name, signalling that the call was
 * not handled here. A refresh goes through LoginProxy. Both its outcomes tell the web controller
 * the Vendor login result and report back to the page using the callback name and id taken from
 * the call's parameters.
 */
package com.tencent.ai.tvs.auth.internal;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import org.json.JSONObject;

public class VendorAuthJsHandle implements JsHandle {

    public final LoginProxy loginProxy;

    public VendorAuthJsHandle(LoginProxy loginProxy) {
        this.loginProxy = loginProxy;
    }

    @Override
    public boolean handle(String func, JSONObject param, WebControllerAgent webController) {
        DMLog.logDebug("VendorAuthJsHandle", "onJsFunc: func = [" + func + "], param = [" + param + "]");

        // Returns true only for this one function name. Every other name falls through to false.
        if ("refreshAccessToken".equals(func)) {
            handleRefreshToken(param, webController);
        } else {
            return false;
        }

        return true;
    }

    public final void handleRefreshToken(JSONObject param, final WebControllerAgent webController) {
        // optString returns an empty string for a missing key, so a call without a callback or id
        // does not throw here.
        final String callback = param.optString("callback");
        final String id = param.optString("id");
        loginProxy.refreshToken(new LoginProxy.RefreshTokenCallback() {
            @Override
            public void onSuccess2() {
                webController.login(ELoginPlatform.Vendor, 0);
                // Success is reported with code 0. Both branches pass the literal text "null" as
                // the result data.
                webController.reportResult(callback, 0, "null", id);
            }

            @Override
            public void onError(int code) {
                webController.login(ELoginPlatform.Vendor, code);
                webController.reportResult(callback, code, "null", id);
            }
        });
    }
}
