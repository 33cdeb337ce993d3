package com.tencent.ai.tvs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.DmSdkInternalBuglyHelper;
import com.tencent.ai.tvs.base.util.NetworkDiagnosis;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.IQQSdkProxy;
import com.tencent.ai.tvs.core.account.IWxSdkProxy;
import com.tencent.ai.tvs.core.account.SafeAuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.account.NorbeLiaDelegate;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.TVSWeb;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;

/**
 * Process-wide entry point for login and account state. registerApp (or init) must run once before
 * token, login or logout calls, because accountManager, userInfoManager and the API objects stay
 * null until then.
 */
public class LoginProxy {

    private static final String TAG = "LoginProxy";

    public AuthDelegate authDelegate;

    /**
     * Thrown by registerApp on any call after a successful one.
     */
    public static class AlreadyInitializedException extends RuntimeException {
        private AlreadyInitializedException() {
            super("DM Core SDK already initialized!");
        }
    }

    public Context context;

    /**
     * When true, requestWxLogin logs out any existing session before starting WeChat auth.
     */
    public boolean logoutBeforeWxLogin = true;
    public boolean wxLoginAttempted = false;

    public EnvManager envManager;
    public IWxSdkProxy wxSdkProxy;

    public com.tencent.ai.tvs.core.account.api.a_2 accountApi;
    public com.tencent.ai.tvs.core.binding.api.a_2 bindingApi;

    public com.tencent.ai.tvs.auth.internal.a_2 tokenRefresher;

    public com.tencent.ai.tvs.device.internal.a_2 deviceApi;

    public boolean initialized;

    public com.tencent.ai.tvs.core.account.impl.a_2 accountManager;
    public com.tencent.ai.tvs.core.account.impl.b_2 userInfoManager;
    /**
     * Pending login callback; it is one-shot. onLoginError and notifyLoginSuccess clear it after
     * firing, so only the first result reaches it.
     */
    public TVSCallback loginCallback;

    /**
     * The instance is created when this holder class is first loaded.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static LoginProxy instance = new LoginProxy();

        public static LoginProxy getInstance() {
            return instance;
        }
    }

    private LoginProxy() {
    }

    public static LoginProxy getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * A null previous value means no earlier environment, so nothing is logged out. Only a switch
     * between environments drops an existing session.
     */
    private void onEnvChanged(ELoginEnv previous, ELoginEnv now) {
        DMLog.c(TAG, "registerApp: onEnvChanged: previous = [" + previous + "], now = [" + now + "]");

        if (previous != null) {
            boolean tokenExist = isTokenExist();
            if (tokenExist) {
                DMLog.c(TAG, "registerApp: onEnvChanged: Logout due to env changed");
                logout();
            }
        }
    }

    @Keep
    private void registerApp(Context context, String appKey, String wxAppID, String qqOpenAppID, AuthDelegate authDelegate) {
        // Checked before any state is touched, so a second call leaves the first registration
        // intact.
        if (initialized) {
            throw new AlreadyInitializedException();
        }

        // Only the application context is kept, so this long-lived singleton never holds an
        // Activity.
        this.context = context.getApplicationContext();

        DMLog.g(this.context);

        DMLog.c(TAG, "registerApp: context = [" + context + "], appKey = [" + appKey + "]"
                + ", wxAppID = [" + wxAppID + "]"
                + ", qqOpenAppID = " + "[" + qqOpenAppID + "]"
                + ", authDelegate = [" + authDelegate + "]");

        envManager = EnvManager.e();
        envManager.g(this.context);

        DmSdkInternalBuglyHelper.a(context, "YOUR_BUGLY_APP_ID", getSdkVersion());

        // A null or empty app ID skips that platform's registration.
        if (!TextUtils.isEmpty(wxAppID)) {
            DMLog.c(TAG, "registerApp: register WeChat");
            // Does nothing unless setSdkProxies was called before registration.
            registerWxLogin(this.context, wxAppID);
        }
        if (!TextUtils.isEmpty(qqOpenAppID)) {
            DMLog.c(TAG, "registerApp: register QQ");
            registerQQOpenLogin(this.context, qqOpenAppID);
        }

        // The account manager must exist before the env listener is added below. onEnvChanged
        // reads it through isTokenExist.
        accountManager = new com.tencent.ai.tvs.core.account.impl.a_2(this.context, wxAppID, qqOpenAppID, appKey);

        userInfoManager = new com.tencent.ai.tvs.core.account.impl.b_2(this.context, accountManager);

        envManager.c(this::onEnvChanged);

        // Must run before createBindingApi, which takes the wrapped this.authDelegate rather than
        // the raw argument.
        setAuthDelegate(authDelegate);

        DmSdkProvider.c(new CoreAdapter());
        TVSWeb.a().g(new com.tencent.ai.tvs.auth.internal.b_2(this));

        accountApi = ApiFactory.createAccountApi(accountManager);
        bindingApi = ApiFactory.createBindingApi(this.authDelegate);
        tokenRefresher = new com.tencent.ai.tvs.auth.internal.a_2(this.context.getPackageName());
        deviceApi = new com.tencent.ai.tvs.device.internal.a_2(this.context.getPackageName());

        // Set only after every step has succeeded. If an earlier step throws, registerApp can be
        // called again.
        initialized = true;

        DMLog.c(TAG, "registerApp: Initialized successfully");
        DMLog.e(TAG, context, accountManager.b(), NetworkDiagnosis.a().b());
    }

    public AccountInfoManager getAccountInfoManager() {
        return accountManager;
    }

    public String getSdkVersion() {
        return "3.0.1_" + "20220401";
    }

    @Deprecated
    public UserInfoManager getUserInfoManager() {
        return userInfoManager;
    }

    // Creates the account and binding API implementations.
    public static class ApiFactory {
        public static com.tencent.ai.tvs.core.account.api.a_2 createAccountApi(AccountInfoManager accountManager) {
            return newAccountApi(accountManager);
        }

        public static com.tencent.ai.tvs.core.binding.api.a_2 createBindingApi(AuthDelegate authDelegate) {
            return newBindingApi(authDelegate);
        }

        public static com.tencent.ai.tvs.core.account.api.a_2 newAccountApi(AccountInfoManager accountManager) {
            return new com.tencent.ai.tvs.core.account.api.b_2(accountManager);
        }

        public static com.tencent.ai.tvs.core.binding.api.a_2 newBindingApi(AuthDelegate authDelegate) {
            return new com.tencent.ai.tvs.core.binding.api.b_2(authDelegate);
        }
    }

    /**
     * True for any stored platform, including Vendor.
     */
    public boolean isTokenExist() {
        DMLog.c(TAG, "isTokenExist");

        return accountManager.h() != null;
    }

    /**
     * A null platform always gives false.
     */
    public boolean isTokenExistForPlatform(ELoginPlatform platform) {
        DMLog.c(TAG, "isTokenExist: platform = [" + platform + "]");

        if (platform != null) {
            return accountManager.h() == platform;
        }
        return false;
    }

    /**
     * A Vendor token does not count as logged in here.
     */
    public final boolean isLoggedIn() {
        return isTokenExistForPlatform(ELoginPlatform.WX)
                || isTokenExistForPlatform(ELoginPlatform.QQOpen);
    }

    /**
     * Error codes reach the pending callback only once. Later errors are just logged.
     */
    public final void onLoginError(int code) {
        DMLog.b(TAG, "onLoginError: code = [" + code + "]");
        if (loginCallback != null) {
            loginCallback.a(code);
            loginCallback = null;
        }
    }

    public final void notifyLoginSuccess() {
        DMLog.c(TAG, "onLoginSuccess");
        DMLog.d(TAG, accountManager.b());

        if (loginCallback != null) {
            loginCallback.b();
            loginCallback = null;
        }
    }

    @Deprecated
    public void unbindPushDevice(TVSDevice device, TVSCallback unbindPushDeviceCallback) {
        DMLog.c(TAG, "unbindPushDevice: device = [" + device + "]"
                + ", callback = [" + unbindPushDeviceCallback + "]");

        Validator.e(unbindPushDeviceCallback, "callback must not be null");
        // An invalid device is reported through the callback with -233006 rather than thrown.
        if (!Validator.a(device)) {
            unbindPushDeviceCallback.a(-233006);
            return;
        }

        bindingApi.c(device, unbindPushDeviceCallback);
    }

    @Deprecated
    public void bindPushDevice(TVSDevice device, TVSCallback bindPushDeviceCallback) {
        DMLog.c(TAG, "bindPushDevice: device = [" + device + "]"
                + ", callback = [" + bindPushDeviceCallback + "]");

        Validator.e(bindPushDeviceCallback, "callback must not be null");
        if (!Validator.a(device)) {
            bindPushDeviceCallback.a(-233006);
            return;
        }
        bindingApi.b(device, bindPushDeviceCallback);
    }

    @Deprecated
    public void getBoundAccount(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
        DMLog.c(TAG, "getBoundAccount: device = [" + device + "]"
                + ", callback = [" + callback + "]");

        Validator.e(callback, "callback must not be null");
        if (!Validator.a(device)) {
            callback.a(-233006);
            return;
        }
        bindingApi.a(device, callback);
    }

    public interface RefreshTokenCallback {
        void onSuccess2();

        void onError(int code);
    }

    /**
     * Manually refresh access token.
     */
    public void refreshToken(RefreshTokenCallback callback) {
        DMLog.c(TAG, "refreshToken");
        Validator.e(callback, "callback must not be null");
        // Checks run in order. No token gives -233004, and a non-Vendor token gives -233013.
        if (!isTokenExist()) {
            DMLog.b(TAG, "refreshToken: code = " + "ErrCode.ERR_LOGIN_REQUIRED");
            callback.onError(-233004);
            return;
        }
        // Only vendor accounts can refresh their token here.
        boolean isLegacyAccount = isLegacyAccount();
        if (!isLegacyAccount) {
            DMLog.b(TAG, "refreshToken: code = " + "ErrCode.ERR_LEGACY_ACCOUNT_NOT_SUPPORTED");
            callback.onError(-233013);
            return;
        }
        tokenRefresher.b(accountManager.o(), accountManager.i(), new TVSCallback1<com.tencent.ai.tvs.auth.internal.a_2.b_2>() {
            @Override
            public void a(int code) {
                DMLog.b(TAG, "refreshToken: code = " + "[" + code + "]");
                callback.onError(code);
            }

            @Override
            public void onSuccess(com.tencent.ai.tvs.auth.internal.a_2.b_2 data) {
                DMLog.c(TAG, "refreshToken: Successful tvsOpenId = [" + data.a + "]");

                // The refreshed token is stored before onSuccess2, so the callback already sees
                // the new values.
                accountManager.k(data.a,
                        data.b,
                        data.c,
                        data.d);

                callback.onSuccess2();
            }
        });
    }

    @Deprecated
    public void init(Context context, String wxAppID, String qqOpenAppID) {
        // Registers with a null appKey and a default NorbeLiaDelegate. Like registerApp, it throws
        // if already initialized.
        registerApp(context, null, wxAppID, qqOpenAppID, new NorbeLiaDelegate());
    }

    public void setSdkProxies(IWxSdkProxy wxSdkProxy, IQQSdkProxy qqSdkProxy) {
        this.wxSdkProxy = wxSdkProxy;
    }

    public final void registerWxLogin(Context context, String wxAppID) {
        if (wxSdkProxy == null) {
            DMLog.h(TAG, "registerWxLogin failed, IWxSdkProxy is not set");
            return;
        }
        wxSdkProxy.d(context, wxAppID, new IWxSdkProxy.OnSendAuthCallback() {
            @Override
            public void a(int errCode) {
                onLoginError(errCode);
            }

            @Override
            public void b(String authCode) {
                manageWxLogin(authCode);
            }
        });
    }

    public final void registerQQOpenLogin(Context context, String qqOpenAppID) {
        DMLog.h(TAG, "registerQQOpenLogin failed, IQQSdkProxy is not set");
    }

    public final void requestWxLogin() {
        if (wxSdkProxy == null) {
            DMLog.h(TAG, "requestWxLogin failed, IWxSdkProxy is not set");
            return;
        }

        // Clears the current account first, so a failed WeChat login does not leave the previous
        // one active.
        if (logoutBeforeWxLogin) {
            logout();
        }
        wxSdkProxy.e();
    }

    public boolean handleRequestCode(int requestCode) {
        // Always false.
        return false;
    }

    public final void requestQQOpenLogin(final Activity activityForQQ) {
        DMLog.h(TAG, "requestQQOpenLogin failed, IQQSdkProxy is not set");
    }

    @Deprecated
    public void tvsLogin(final ELoginPlatform platform, final Activity activityForQQ, TVSCallback loginCallback) {
        DMLog.c(TAG, "tvsLogin: platform = [" + platform + "]"
                + ", activityForQQ = [" + activityForQQ + "]"
                + ", callback = [" + loginCallback + "]");

        Validator.e(loginCallback, "callback must not be null");

        // QQOpen needs an Activity. The check comes before loginCallback is stored, so a rejected
        // call does not replace a pending callback.
        if (platform == null || (ELoginPlatform.QQOpen == platform && null == activityForQQ)) {
            DMLog.b(TAG, "tvsLogin: code = [-233006]");
            loginCallback.a(-233006);
            return;
        }

        // A new login started before the previous one finishes replaces the pending callback. The
        // earlier callback is then never called.
        this.loginCallback = loginCallback;

        if (ELoginPlatform.WX == platform) {
            requestWxLogin();
        } else if (ELoginPlatform.QQOpen == platform) {
            requestQQOpenLogin(activityForQQ);
        } else {
            DMLog.b(TAG, "tvsLogin: code = [-233006]: Invalid platform [" + platform + "]");
            loginCallback.a(-233006);
            return;
        }

    }

    @Deprecated
    public void tvsTokenVerify(final TVSCallback refreshTokenCallback) {
        DMLog.c(TAG, "tvsTokenVerify: callback = [" + refreshTokenCallback + "]");

        Validator.e(refreshTokenCallback, "callback must not be null");

        if (!isLoggedIn()) {
            return;
        }
        if (isTokenExistForPlatform(ELoginPlatform.WX)) {
            manageWxAccountRefresh(refreshTokenCallback);
        } else if (isTokenExistForPlatform(ELoginPlatform.QQOpen)) {
            manageQQOpenRefresh(refreshTokenCallback);
        } else {
            refreshTokenCallback.a(-233004);
        }

    }

    /**
     * Uses the platform-specific logout when the stored account is WX or QQOpen. Otherwise (Vendor
     * or none) it clears account and user info directly.
     */
    public void logout() {
        DMLog.c(TAG, "logout");
        if (isTokenExistForPlatform(ELoginPlatform.WX)) {
            logoutWx();
        } else if (isTokenExistForPlatform(ELoginPlatform.QQOpen)) {
            logoutQQOpen(context);
        } else {
            accountManager.n();
            userInfoManager.g();
        }
        DMLog.d(TAG, accountManager.b());
    }

    @Deprecated
    public AuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    @Deprecated
    public void setAuthDelegate(AuthDelegate authDelegate) {
        DMLog.c(TAG, "setAuthDelegate: authDelegate = [" + authDelegate + "]");

        // Always wraps the given delegate in a SafeAuthDelegate, including a null one.
        this.authDelegate = new SafeAuthDelegate(authDelegate);
    }

    @Deprecated
    public boolean isWXAppInstalled2() {
        // False when no WeChat proxy has been set.
        return wxSdkProxy != null && wxSdkProxy.b();
    }

    @Deprecated
    public boolean isTokenVerifySupported() {
        return true;
    }

    @Deprecated
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onReq(Object baseReq) {
        DMLog.c(TAG, "onReq: baseReq = [" + baseReq + "]");
        return wxSdkProxy.a(baseReq);
    }

    public boolean onResp(Object resp) {
        DMLog.c(TAG, "onResp: baseResp = [" + resp + "]");
        return wxSdkProxy.c(resp);
    }

    public final void clearTokenInfo(Context context) {
        String TOKEN_FILE = "token_info_file";
        // Mode 0 is Context.MODE_PRIVATE. Every key in this file is removed, not only token
        // entries.
        SharedPreferences sp = context.getSharedPreferences(TOKEN_FILE, 0);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    public final boolean isLegacyAccount() {
        return isTokenExistForPlatform(ELoginPlatform.Vendor);
    }

    public final void manageWxLogin(String wxAuthCode) {
        // The auth code is masked so it never reaches the log.
        DMLog.c(TAG, "manageAcctForWXLogin: code = " + "[[MASKED]]");
        accountApi.b(ELoginPlatform.WX, wxAuthCode, null, null, new TVSCallback1<com.tencent.ai.tvs.core.common.a_2>() {
            @Override
            public void a(int errCode) {
                onLoginError(errCode);
            }

            @Override
            public void onSuccess(com.tencent.ai.tvs.core.common.a_2 loginResult) {

                // Account and user info are saved before notifyLoginSuccess, so the callback sees
                // the logged-in state.
                accountManager.m(loginResult.b,
                        loginResult.c,
                        loginResult.d,
                        loginResult.e,
                        loginResult.f,
                        loginResult.g);

                userInfoManager.h(loginResult.h,
                        loginResult.i,
                        loginResult.j,
                        loginResult.l);

                notifyLoginSuccess();
            }
        });
    }

    public final void manageWxAccountRefresh(final TVSCallback callback) {
        DMLog.c(TAG, "manageAcctForWXRefresh: callback = [" + callback + "]");
        accountApi.a(new TVSCallback1<com.tencent.ai.tvs.core.common.a_2>() {
            @Override
            public void a(int errCode) {
                DMLog.b(TAG, "manageAcctForWXRefresh: code = [" + errCode + "]");
                callback.a(errCode);
            }

            @Override
            public void onSuccess(com.tencent.ai.tvs.core.common.a_2 loginResult) {
                DMLog.c(TAG, "manageAcctForWXRefresh: result = [" + loginResult + "]");

                accountManager.m(loginResult.b,
                        loginResult.c,
                        loginResult.d,
                        loginResult.e,
                        loginResult.f,
                        loginResult.g);

                userInfoManager.h(loginResult.h,
                        loginResult.i,
                        loginResult.j,
                        loginResult.l);

                DMLog.d(TAG, accountManager.b());

                callback.b();
            }
        });
    }

    public final void manageQQOpenRefresh(final TVSCallback callback) {
        accountApi.a(new TVSCallback1<com.tencent.ai.tvs.core.common.a_2>() {
            @Override
            public void a(int errCode) {
                DMLog.b(TAG, "manageAcctForQQOpenRefresh: code = [" + errCode + "]");
                callback.a(errCode);
            }

            @Override
            public void onSuccess(com.tencent.ai.tvs.core.common.a_2 loginResult) {
                DMLog.c(TAG, "manageAcctForQQOpenRefresh: result = [" + loginResult + "]");

                // Only loginResult.b and loginResult.l come from the response. Every other value
                // is carried over from the stored account and user info.
                accountManager.l(loginResult.b,
                        accountManager.g(),
                        accountManager.a(),
                        accountManager.i(),
                        accountManager.p());

                userInfoManager.h(userInfoManager.a(),
                        userInfoManager.c(),
                        userInfoManager.e(),
                        loginResult.l);

                DMLog.d(TAG, accountManager.b());

                callback.b();
            }
        });
    }

    public final void logoutWx() {
        if (wxSdkProxy != null) {
            // Always notifies the WeChat proxy. Local account data is cleared only if the stored
            // platform is still WX.
            wxSdkProxy.f();
        }
        if (accountManager.h() == ELoginPlatform.WX) {
            accountManager.n();
            userInfoManager.g();
        }
    }

    public final void logoutQQOpen(Context context) {
        // The token file is cleared whatever the stored platform is. Account data is cleared only
        // for QQOpen.
        clearTokenInfo(context);
        if (accountManager.h() == ELoginPlatform.QQOpen) {
            accountManager.n();
            userInfoManager.g();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Routes ICore calls to the enclosing LoginProxy. registerApp hands an instance of it to
     * DmSdkProvider.
     */
    public class CoreAdapter implements ICore {
        private CoreAdapter() {
        }

        @Override
        public void a(TVSDevice device, TVSCallback callback) {
            unbindPushDevice(device, callback);
        }

        @Override
        public void b(TVSDevice device, TVSCallback callback) {
            bindPushDevice(device, callback);
        }

        @Override
        public boolean c() {
            return LoginProxy.this.isTokenExist();
        }

        @Override
        public AuthDelegate d() {
            return LoginProxy.this.getAuthDelegate();
        }

        @Override
        public void e(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
            LoginProxy.this.getBoundAccount(device, callback);
        }

        @Override
        public boolean f() {
            return LoginProxy.this.isTokenVerifySupported();
        }

        @Override
        public boolean isWXAppInstalled() {
            return LoginProxy.this.isWXAppInstalled2();
        }
    }

}
