/*
 * Abstraction over the Wx SDK: register and unregister, install check, forwarding of intents and
 * responses, and an auth request answered through OnSendAuthCallback.
 */
package com.tencent.ai.tvs.core.account;

import android.content.Context;

public interface IWxSdkProxy {
    boolean handleIntent(Object bundle);

    boolean handleResponse(Object response);

    boolean isWxInstalled();

    void register();

    boolean sendAuthRequest(Context context, String req, OnSendAuthCallback callback);

    void unregister();

    public interface OnSendAuthCallback {
        void onAuthCode(String code);

        void onAuthError(int err);
    }
}
