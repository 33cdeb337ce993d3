/*
 * Runs a single process-wide object that registers the DM SDK, keeps the signed-in account and
 * drives WeChat login, token refresh, logout and device binding. registerApp, reached through
 * init, must run first. It builds the account and user-info managers and the account, binding,
 * token and device APIs, and installs CoreAdapter and a JS handler so web pages call back into
 * this object. WeChat login goes from requestWxLogin to the proxy, then the auth code passes to
 * manageWxLogin, whose outcome reaches the single pending loginCallback. The platform that
 * accountManager reports selects the logout and refresh paths.
 */
package com.tencent.ai.tvs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tencent.ai.tvs.auth.internal.VendorAuthJsHandle;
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
import com.tencent.ai.tvs.core.account.api.WupAuthApi;
import com.tencent.ai.tvs.core.account.impl.AccountInfoManagerImpl;
import com.tencent.ai.tvs.core.account.impl.UserInfoManagerImpl;
import com.tencent.ai.tvs.core.binding.api.BindingApi;
import com.tencent.ai.tvs.core.binding.api.WupBindingApi;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.LoginResult;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.device.internal.DeviceSession;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.web.TVSWeb;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;

public class LoginProxy {

    private static final String TAG = "LoginProxy";

    /**
     * Once setAuthDelegate has run, this holds a SafeAuthDelegate wrapper around the caller's
     * delegate, not the raw delegate.
     */
    public AuthDelegate authDelegate;

    /**
     * Thrown by registerApp on any call after a successful registration. The private constructor
     * means only this class can create it.
     */
    public static class AlreadyInitializedException extends RuntimeException {
        private AlreadyInitializedException() {
            super("DM Core SDK already initialized!");
        }
    }

    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep an Activity alive.
     */
    public Context context;

    /**
     * When true, requestWxLogin clears any stored account before it starts a new WeChat request.
     */
    public boolean logoutBeforeWxLogin = true;
    public boolean wxLoginAttempted = false;

    public EnvManager envManager;
    public IWxSdkProxy wxSdkProxy;

    public com.tencent.ai.tvs.core.account.api.AuthApi accountApi;
    public BindingApi bindingApi;

    public com.tencent.ai.tvs.auth.internal.AuthApi tokenRefresher;

    public DeviceSession deviceApi;

    /**
     * Set to true only as the last step of registerApp, so it stays false if any earlier step
     * throws.
     */
    public boolean initialized;

    public AccountInfoManagerImpl accountManager;
    public UserInfoManagerImpl userInfoManager;
    /**
     * Only one login can wait at a time. tvsLogin stores the callback, and notifyLoginSuccess or
     * onLoginError fire it once and then null it. A new tvsLogin replaces a callback that is still
     * waiting.
     */
    public TVSCallback loginCallback;

    /**
     * The JVM creates the instance once, when the holder class is first initialised, which makes
     * creation thread-safe without locking. The lint warning about a static field is suppressed
     * because the instance holds a Context, and registerApp stores only the application context
     * there.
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
     * A null previous value means no earlier environment existed, so there is nothing to
     * invalidate. On a real switch, a stored token from the old environment is dropped. For
     * example, moving between environments while a WX account is stored runs logout, which clears
     * it.
     */
    private void onEnvChanged(ELoginEnv previous, ELoginEnv now) {
        DMLog.logDebug(TAG, "registerApp: onEnvChanged: previous = [" + previous + "], now = [" + now + "]");

        if (previous != null) {
            boolean tokenExist = isTokenExist();
            if (tokenExist) {
                DMLog.logDebug(TAG, "registerApp: onEnvChanged: Logout due to env changed");
                logout();
            }
        }
    }

    @Keep
    private void registerApp(Context context, String appKey, String wxAppID, String qqOpenAppID, AuthDelegate authDelegate) {
        if (initialized) {
            throw new AlreadyInitializedException();
        }

        this.context = context.getApplicationContext();

        DMLog.initLog(this.context);

        DMLog.logDebug(TAG, "registerApp: context = [" + context + "], appKey = [" + appKey + "]"
                + ", wxAppID = [" + wxAppID + "]"
                + ", qqOpenAppID = " + "[" + qqOpenAppID + "]"
                + ", authDelegate = [" + authDelegate + "]");

        envManager = EnvManager.getInstance();
        envManager.init(this.context);

        DmSdkInternalBuglyHelper.init(context, "YOUR_BUGLY_APP_ID", getSdkVersion());

        // WeChat registration happens here only if setSdkProxies supplied a proxy earlier.
        // Otherwise registerWxLogin just logs, and no auth-code callback is installed.
        if (!TextUtils.isEmpty(wxAppID)) {
            DMLog.logDebug(TAG, "registerApp: register WeChat");
            registerWxLogin(this.context, wxAppID);
        }
        if (!TextUtils.isEmpty(qqOpenAppID)) {
            DMLog.logDebug(TAG, "registerApp: register QQ");
            registerQQOpenLogin(this.context, qqOpenAppID);
        }

        // The user-info manager takes the account manager, so it must be built after it.
        accountManager = new AccountInfoManagerImpl(this.context, wxAppID, qqOpenAppID, appKey);

        userInfoManager = new UserInfoManagerImpl(this.context, accountManager);

        // The listener is added after both managers exist, because onEnvChanged may call logout,
        // which uses them.
        envManager.addEnvChangedListener(this::onEnvChanged);

        // This must come before createBindingApi below, which reads this.authDelegate and would
        // otherwise receive null.
        setAuthDelegate(authDelegate);

        DmSdkProvider.setCore(new CoreAdapter());
        TVSWeb.getConfiguration().addHandler(new VendorAuthJsHandle(this));

        accountApi = ApiFactory.createAccountApi(accountManager);
        bindingApi = ApiFactory.createBindingApi(this.authDelegate);
        tokenRefresher = new com.tencent.ai.tvs.auth.internal.AuthApi(this.context.getPackageName());
        deviceApi = new DeviceSession(this.context.getPackageName());

        initialized = true;

        DMLog.logDebug(TAG, "registerApp: Initialized successfully");
        DMLog.logAppEnv(TAG, context, accountManager.getAccountInfo(), NetworkDiagnosis.getInstance().getActiveNetworkInfo());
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
        /**
         * Each create method forwards to the matching new method, which builds the Wup
         * implementation.
         */
        public static com.tencent.ai.tvs.core.account.api.AuthApi createAccountApi(AccountInfoManager accountManager) {
            return newAccountApi(accountManager);
        }

        public static BindingApi createBindingApi(AuthDelegate authDelegate) {
            return newBindingApi(authDelegate);
        }

        public static com.tencent.ai.tvs.core.account.api.AuthApi newAccountApi(AccountInfoManager accountManager) {
            return new WupAuthApi(accountManager);
        }

        public static BindingApi newBindingApi(AuthDelegate authDelegate) {
            return new WupBindingApi(authDelegate);
        }
    }

    /**
     * True for any stored platform, Vendor included, while isLoggedIn counts only WX and QQOpen.
     * With a Vendor account, this returns true and isLoggedIn returns false. So tvsTokenVerify
     * answers -233004, while refreshToken goes ahead.
     */
    public boolean isTokenExist() {
        DMLog.logDebug(TAG, "isTokenExist");

        return accountManager.getPlatform() != null;
    }

    public boolean isTokenExistForPlatform(ELoginPlatform platform) {
        DMLog.logDebug(TAG, "isTokenExist: platform = [" + platform + "]");

        // A null platform never matches, so it yields false rather than matching an empty account.
        if (platform != null) {
            return accountManager.getPlatform() == platform;
        }
        return false;
    }

    public final boolean isLoggedIn() {
        return isTokenExistForPlatform(ELoginPlatform.WX)
                || isTokenExistForPlatform(ELoginPlatform.QQOpen);
    }

    /**
     * With no login waiting, the error is only logged. Otherwise the callback is fired once and
     * cleared.
     */
    public final void onLoginError(int code) {
        DMLog.logError(TAG, "onLoginError: code = [" + code + "]");
        if (loginCallback != null) {
            loginCallback.onError(code);
            loginCallback = null;
        }
    }

    public final void notifyLoginSuccess() {
        DMLog.logDebug(TAG, "onLoginSuccess");
        DMLog.logAccountInfo(TAG, accountManager.getAccountInfo());

        if (loginCallback != null) {
            loginCallback.onSuccess();
            loginCallback = null;
        }
    }

    @Deprecated
    public void unbindPushDevice(TVSDevice device, TVSCallback unbindPushDeviceCallback) {
        DMLog.logDebug(TAG, "unbindPushDevice: device = [" + device + "]"
                + ", callback = [" + unbindPushDeviceCallback + "]");

        // The callback is checked first because the invalid-device path reports through it. An
        // invalid device is answered with -233006 at once, and bindingApi is never called.
        Validator.checkNotNull(unbindPushDeviceCallback, "callback must not be null");
        if (!Validator.isValid(device)) {
            unbindPushDeviceCallback.onError(-233006);
            return;
        }

        bindingApi.unbindPushDevice(device, unbindPushDeviceCallback);
    }

    @Deprecated
    public void bindPushDevice(TVSDevice device, TVSCallback bindPushDeviceCallback) {
        DMLog.logDebug(TAG, "bindPushDevice: device = [" + device + "]"
                + ", callback = [" + bindPushDeviceCallback + "]");

        Validator.checkNotNull(bindPushDeviceCallback, "callback must not be null");
        if (!Validator.isValid(device)) {
            bindPushDeviceCallback.onError(-233006);
            return;
        }
        bindingApi.bindPushDevice(device, bindPushDeviceCallback);
    }

    @Deprecated
    public void getBoundAccount(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
        DMLog.logDebug(TAG, "getBoundAccount: device = [" + device + "]"
                + ", callback = [" + callback + "]");

        Validator.checkNotNull(callback, "callback must not be null");
        if (!Validator.isValid(device)) {
            callback.onError(-233006);
            return;
        }
        bindingApi.getBoundAccount(device, callback);
    }

    public interface RefreshTokenCallback {
        void onSuccess2();

        void onError(int code);
    }

    /**
     * Manually refresh access token.
     */
    public void refreshToken(RefreshTokenCallback callback) {
        DMLog.logDebug(TAG, "refreshToken");
        Validator.checkNotNull(callback, "callback must not be null");
        // The checks run in order. With no stored account the result is -233004, and with a stored
        // platform other than Vendor it is -233013. Only a Vendor account reaches the network
        // call.
        if (!isTokenExist()) {
            DMLog.logError(TAG, "refreshToken: code = " + "ErrCode.ERR_LOGIN_REQUIRED");
            callback.onError(-233004);
            return;
        }
        // Only vendor accounts can refresh their token here.
        boolean isLegacyAccount = isLegacyAccount();
        if (!isLegacyAccount) {
            DMLog.logError(TAG, "refreshToken: code = " + "ErrCode.ERR_LEGACY_ACCOUNT_NOT_SUPPORTED");
            callback.onError(-233013);
            return;
        }
        // The stored tvsId and refresh token are sent. On success the new openId, tokens and
        // expiry overwrite the vendor record before onSuccess2 runs, so code inside the callback
        // already sees the new tokens.
        tokenRefresher.refreshAccountToken(accountManager.getTvsId2(), accountManager.getRefreshToken(), new TVSCallback1<com.tencent.ai.tvs.auth.internal.AuthApi.TokenInfo>() {
            @Override
            public void onError(int code) {
                DMLog.logError(TAG, "refreshToken: code = " + "[" + code + "]");
                callback.onError(code);
            }

            @Override
            public void onSuccess(com.tencent.ai.tvs.auth.internal.AuthApi.TokenInfo data) {
                DMLog.logDebug(TAG, "refreshToken: Successful tvsOpenId = [" + data.openId + "]");

                accountManager.writeVendorInfo(data.openId,
                        data.accessToken,
                        data.refreshToken,
                        data.expireTime);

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

    /**
     * Only the WeChat proxy is stored. Call this before registerApp so that registration can
     * install the WeChat auth callback.
     */
    public void setSdkProxies(IWxSdkProxy wxSdkProxy, IQQSdkProxy qqSdkProxy) {
        this.wxSdkProxy = wxSdkProxy;
    }

    public final void registerWxLogin(Context context, String wxAppID) {
        if (wxSdkProxy == null) {
            DMLog.logError(TAG, "registerWxLogin failed, IWxSdkProxy is not set");
            return;
        }
        // The whole login completes asynchronously through this callback. Errors go to
        // onLoginError, and an auth code goes to manageWxLogin, which finishes the login.
        wxSdkProxy.sendAuthRequest(context, wxAppID, new IWxSdkProxy.OnSendAuthCallback() {
            @Override
            public void onAuthError(int errCode) {
                onLoginError(errCode);
            }

            @Override
            public void onAuthCode(String authCode) {
                manageWxLogin(authCode);
            }
        });
    }

    /**
     * Only logs an error. No QQ registration takes place.
     */
    public final void registerQQOpenLogin(Context context, String qqOpenAppID) {
        DMLog.logError(TAG, "registerQQOpenLogin failed, IQQSdkProxy is not set");
    }

    public final void requestWxLogin() {
        if (wxSdkProxy == null) {
            DMLog.logError(TAG, "requestWxLogin failed, IWxSdkProxy is not set");
            return;
        }

        // Clears the stored account first, so a new WeChat login starts from an empty account and
        // user-info state.
        if (logoutBeforeWxLogin) {
            logout();
        }
        // Starts the WeChat request. The result arrives later through the callback that
        // registerWxLogin installed.
        wxSdkProxy.register();
    }

    /**
     * Always returns false.
     */
    public boolean handleRequestCode(int requestCode) {
        return false;
    }

    public final void requestQQOpenLogin(final Activity activityForQQ) {
        DMLog.logError(TAG, "requestQQOpenLogin failed, IQQSdkProxy is not set");
    }

    @Deprecated
    public void tvsLogin(final ELoginPlatform platform, final Activity activityForQQ, TVSCallback loginCallback) {
        DMLog.logDebug(TAG, "tvsLogin: platform = [" + platform + "]"
                + ", activityForQQ = [" + activityForQQ + "]"
                + ", callback = [" + loginCallback + "]");

        Validator.checkNotNull(loginCallback, "callback must not be null");

        // Bad arguments are rejected before the callback is stored, so any login already waiting
        // is left untouched. A null platform, or QQOpen with no Activity, gets -233006.
        if (platform == null || (ELoginPlatform.QQOpen == platform && null == activityForQQ)) {
            DMLog.logError(TAG, "tvsLogin: code = [-233006]");
            loginCallback.onError(-233006);
            return;
        }

        this.loginCallback = loginCallback;

        if (ELoginPlatform.WX == platform) {
            requestWxLogin();
        } else if (ELoginPlatform.QQOpen == platform) {
            requestQQOpenLogin(activityForQQ);
        } else {
            DMLog.logError(TAG, "tvsLogin: code = [-233006]: Invalid platform [" + platform + "]");
            loginCallback.onError(-233006);
            return;
        }

    }

    @Deprecated
    public void tvsTokenVerify(final TVSCallback refreshTokenCallback) {
        DMLog.logDebug(TAG, "tvsTokenVerify: callback = [" + refreshTokenCallback + "]");

        Validator.checkNotNull(refreshTokenCallback, "callback must not be null");

        // The isLoggedIn guard means a stored Vendor account gets -233004 here. The refresh path
        // then follows whichever of WX or QQOpen is stored.
        if (!isLoggedIn()) {
            refreshTokenCallback.onError(-233004);
            return;
        }
        if (isTokenExistForPlatform(ELoginPlatform.WX)) {
            manageWxAccountRefresh(refreshTokenCallback);
        } else if (isTokenExistForPlatform(ELoginPlatform.QQOpen)) {
            manageQQOpenRefresh(refreshTokenCallback);
        } else {
            refreshTokenCallback.onError(-233004);
        }

    }

    /**
     * The branch follows the stored platform. WX unregisters the proxy and clears the managers,
     * and QQOpen also wipes the token preferences file. A Vendor account, or none, just clears
     * both managers.
     */
    public void logout() {
        DMLog.logDebug(TAG, "logout");
        if (isTokenExistForPlatform(ELoginPlatform.WX)) {
            logoutWx();
        } else if (isTokenExistForPlatform(ELoginPlatform.QQOpen)) {
            logoutQQOpen(context);
        } else {
            accountManager.clear();
            userInfoManager.clear();
        }
        DMLog.logAccountInfo(TAG, accountManager.getAccountInfo());
    }

    @Deprecated
    public AuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    @Deprecated
    public void setAuthDelegate(AuthDelegate authDelegate) {
        DMLog.logDebug(TAG, "setAuthDelegate: authDelegate = [" + authDelegate + "]");

        // Every delegate, including a null one, is wrapped. As a result, getAuthDelegate returns
        // the wrapper, not the object that was passed in.
        this.authDelegate = new SafeAuthDelegate(authDelegate);
    }

    @Deprecated
    public boolean isWXAppInstalled2() {
        return wxSdkProxy != null && wxSdkProxy.isWxInstalled();
    }

    @Deprecated
    public boolean isTokenVerifySupported() {
        return true;
    }

    @Deprecated
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * onReq and onResp call the WeChat proxy directly, so setSdkProxies must have supplied one
     * before they run.
     */
    public boolean onReq(Object baseReq) {
        DMLog.logDebug(TAG, "onReq: baseReq = [" + baseReq + "]");
        return wxSdkProxy.handleIntent(baseReq);
    }

    public boolean onResp(Object resp) {
        DMLog.logDebug(TAG, "onResp: baseResp = [" + resp + "]");
        return wxSdkProxy.handleResponse(resp);
    }

    public final void clearTokenInfo(Context context) {
        String TOKEN_FILE = "token_info_file";
        // Mode 0 is Context.MODE_PRIVATE. apply() writes to disk asynchronously, so the file may
        // still exist briefly after this returns.
        SharedPreferences sp = context.getSharedPreferences(TOKEN_FILE, 0);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    /**
     * Despite the name, this is true only when the stored platform is Vendor.
     */
    public final boolean isLegacyAccount() {
        return isTokenExistForPlatform(ELoginPlatform.Vendor);
    }

    public final void manageWxLogin(String wxAuthCode) {
        // The auth code is masked in the log. On success the full account and profile are written
        // before notifyLoginSuccess, so the waiting callback sees a complete account.
        DMLog.logDebug(TAG, "manageAcctForWXLogin: code = " + "[[MASKED]]");
        accountApi.login(ELoginPlatform.WX, wxAuthCode, null, null, new TVSCallback1<LoginResult>() {
            @Override
            public void onError(int errCode) {
                onLoginError(errCode);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {

                accountManager.writeWxInfo(loginResult.tvsId,
                        loginResult.openId,
                        loginResult.accessToken,
                        loginResult.refreshToken,
                        loginResult.expireTime,
                        loginResult.unionId);

                userInfoManager.writeInfo(loginResult.headImgUrl,
                        loginResult.nickname,
                        loginResult.sex,
                        loginResult.phoneNumber);

                notifyLoginSuccess();
            }
        });
    }

    public final void manageWxAccountRefresh(final TVSCallback callback) {
        DMLog.logDebug(TAG, "manageAcctForWXRefresh: callback = [" + callback + "]");
        // Both account and profile are replaced wholesale from the refresh result. The account is
        // logged before the caller's onSuccess runs.
        accountApi.refresh(new TVSCallback1<LoginResult>() {
            @Override
            public void onError(int errCode) {
                DMLog.logError(TAG, "manageAcctForWXRefresh: code = [" + errCode + "]");
                callback.onError(errCode);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                DMLog.logDebug(TAG, "manageAcctForWXRefresh: result = [" + loginResult + "]");

                accountManager.writeWxInfo(loginResult.tvsId,
                        loginResult.openId,
                        loginResult.accessToken,
                        loginResult.refreshToken,
                        loginResult.expireTime,
                        loginResult.unionId);

                userInfoManager.writeInfo(loginResult.headImgUrl,
                        loginResult.nickname,
                        loginResult.sex,
                        loginResult.phoneNumber);

                DMLog.logAccountInfo(TAG, accountManager.getAccountInfo());

                callback.onSuccess();
            }
        });
    }

    public final void manageQQOpenRefresh(final TVSCallback callback) {
        // Only tvsId and phoneNumber are taken from the result. The openId, tokens, expiry and the
        // profile fields are written back from the values already stored.
        accountApi.refresh(new TVSCallback1<LoginResult>() {
            @Override
            public void onError(int errCode) {
                DMLog.logError(TAG, "manageAcctForQQOpenRefresh: code = [" + errCode + "]");
                callback.onError(errCode);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                DMLog.logDebug(TAG, "manageAcctForQQOpenRefresh: result = [" + loginResult + "]");

                accountManager.writeQQOpenInfo(loginResult.tvsId,
                        accountManager.getOpenId(),
                        accountManager.getAccessToken(),
                        accountManager.getRefreshToken(),
                        accountManager.getExpireTime());

                userInfoManager.writeInfo(userInfoManager.getHeadImgUrl(),
                        userInfoManager.getNickname(),
                        userInfoManager.getSex(),
                        loginResult.phoneNumber);

                DMLog.logAccountInfo(TAG, accountManager.getAccountInfo());

                callback.onSuccess();
            }
        });
    }

    /**
     * The proxy is unregistered whenever one exists. Account data is cleared only when the stored
     * platform is WX.
     */
    public final void logoutWx() {
        if (wxSdkProxy != null) {
            wxSdkProxy.unregister();
        }
        if (accountManager.getPlatform() == ELoginPlatform.WX) {
            accountManager.clear();
            userInfoManager.clear();
        }
    }

    /**
     * The token preferences file is always wiped. Account data is cleared only when the stored
     * platform is QQOpen.
     */
    public final void logoutQQOpen(Context context) {
        clearTokenInfo(context);
        if (accountManager.getPlatform() == ELoginPlatform.QQOpen) {
            accountManager.clear();
            userInfoManager.clear();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Installed into DmSdkProvider by registerApp, so the web SDK's calls land here. login goes to
     * unbindPushDevice and logout goes to bindPushDevice. Account queries use getBoundAccount, and
     * isWeChatPayAvailable returns isTokenVerifySupported, which is always true.
     */
    public class CoreAdapter implements ICore {
        private CoreAdapter() {
        }

        @Override
        public void login(TVSDevice device, TVSCallback callback) {
            unbindPushDevice(device, callback);
        }

        @Override
        public void logout(TVSDevice device, TVSCallback callback) {
            bindPushDevice(device, callback);
        }

        @Override
        public boolean isLoggedIn() {
            // Uses isTokenExist, so a stored Vendor account counts as logged in here, unlike the
            // outer isLoggedIn.
            return LoginProxy.this.isTokenExist();
        }

        @Override
        public AuthDelegate getAuthDelegate() {
            return LoginProxy.this.getAuthDelegate();
        }

        @Override
        public void getAccountInfo(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
            LoginProxy.this.getBoundAccount(device, callback);
        }

        @Override
        public boolean isWeChatPayAvailable() {
            return LoginProxy.this.isTokenVerifySupported();
        }

        @Override
        public boolean isWXAppInstalled() {
            return LoginProxy.this.isWXAppInstalled2();
        }
    }

}
