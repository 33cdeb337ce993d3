/*
 * Null-safe wrapper around an AuthDelegate. Action methods do nothing when the wrapped delegate is
 * null. The two getters never return null: they substitute a freshly built default object when the
 * delegate is absent or returns null. Callers can therefore use results without null checks, but
 * they cannot tell a missing delegate from an empty account.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback;

public class SafeAuthDelegate implements AuthDelegate {
    /**
     * May be null; every method checks it before use.
     */
    public final AuthDelegate delegate;

    public SafeAuthDelegate(AuthDelegate delegate) {
        DMLog.logDebug(
                "SafeAuthDelegate",
                "SafeAuthDelegate: delegate = [" + delegate + "]"
        );
        this.delegate = delegate;
    }

    @Override
    public void loginWx(TVSCallback callback) {
        if (delegate != null) {
            delegate.loginWx(callback);
        }
    }

    @Override
    public void logout() {
        if (delegate != null) {
            delegate.logout();
        }
    }

    @Override
    public void loginQQOpen(TVSCallback callback) {
        if (delegate != null) {
            delegate.loginQQOpen(callback);
        }
    }

    @Override
    public void refreshWxToken(TVSCallback callback) {
        if (delegate != null) {
            delegate.refreshWxToken(callback);
        }
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        if (delegate != null) {
            delegate.setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void verifyQqToken(TVSCallback callback) {
        if (delegate != null) {
            delegate.verifyQqToken(callback);
        }
    }

    @Override
    public TVSAccountInfo getAccountInfo() {
        TVSAccountInfo accountInfo = null;
        if (delegate != null) {
            accountInfo = delegate.getAccountInfo();
        }

        // A fresh TVSAccountInfo has a null platform and empty strings, so, for example, getAppKey
        // on it returns "".
        if (accountInfo == null) {
            accountInfo = new TVSAccountInfo();
        }
        // The log line uses TVSAccountInfo.toString, which masks the two token values.
        DMLog.logDebug(
                "SafeAuthDelegate",
                "getAccountInfo: accountInfo = [" + accountInfo + "]"
        );
        return accountInfo;
    }

    @Override
    public TVSUserInfo getUserInfo() {
        TVSUserInfo userInfo = null;
        if (delegate != null) {
            userInfo = delegate.getUserInfo();
        }

        // Same fallback as getAccountInfo: a default TVSUserInfo with -1 ints and empty strings.
        if (userInfo == null) {
            userInfo = new TVSUserInfo();
        }
        return userInfo;
    }
}
