/*
 * Login operations and account and user lookups; NorbeLiaDelegate carries them out through
 * LoginProxy, and SafeAuthDelegate guards a null delegate.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.core.common.TVSCallback;

@Deprecated
public interface AuthDelegate {
    void loginWx(TVSCallback callback);

    void logout();

    void loginQQOpen(TVSCallback callback);

    void refreshWxToken(TVSCallback callback);

    void setPhoneNumber(String phoneNumber);

    void verifyQqToken(TVSCallback callback);

    TVSAccountInfo getAccountInfo();
    TVSUserInfo getUserInfo();
}
