/*
 * Wraps the QQ Open SDK login flow behind a process-wide singleton. registerApp creates the
 * Tencent instance and stores the callback, and login starts the SDK login with a fresh
 * LoginListener. The caller's Activity must pass its onActivityResult data to handleQQOpenIntent
 * so the SDK can deliver the result to that listener. On success the listener stores the openid
 * and token on the Tencent instance and chains a profile request, whose UserInfoListener fills in
 * nickname, avatar and gender before calling onSuccess. release, login and handleQQOpenIntent do
 * nothing when the Tencent instance is null.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.open.utils.h;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqSdkProxy {

    /* Tencent 实例 */
    private Tencent tencent;

    /**
     * Kept so handleQQOpenIntent passes the same listener the pending login started with; it is
     * replaced on each login call.
     */
    private IUiListener loginListener;

    public interface LoginCallback {
        void onError(int errCode);
        void onSuccess(QQLoginInfo loginInfo);
    }
    /**
     * Set only when registerApp succeeds; every use checks for null, so results are dropped when
     * no callback was given.
     */
    private LoginCallback loginCallback;

    /**
     * Second stage of login: receives the profile result for a QQLoginInfo that already holds
     * openid, token and expiry.
     */
    private class UserInfoListener implements IUiListener {

        private final QQLoginInfo loginInfo;

        UserInfoListener(QQLoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        @Override
        public void onComplete(Object o) {
            DMLog.i("QqSdkProxy", "QQ SDK UserInfo onComplete: o = " + o);
            JSONObject jsonObject = (JSONObject) o;
            String nickname, avatarUrl;
            int gender;
            // A missing key aborts the whole result, so no partly parsed field is copied into
            // loginInfo.
            try {
                nickname = jsonObject.getString("nickname");
                avatarUrl = jsonObject.getString("figureurl_qq_2");
                // gender becomes 1 when the profile reports 女 (female) and 0 for any other value,
                // for example 男 gives 0.
                gender = "女".equals(jsonObject.getString("gender")) ? 1 : 0;
            } catch (JSONException e) {
                DMLog.i("QqSdkProxy", "QQ SDK UserInfo onComplete: fail to parse json: "
                        + jsonObject.toString());
                if (loginCallback != null) {
                    loginCallback.onError(-233001);
                }
                return;
            }
            loginInfo.nickname = nickname;
            loginInfo.avatarUrl = avatarUrl;
            loginInfo.gender = gender;
            if (loginCallback != null) {
                loginCallback.onSuccess(loginInfo);
            }
        }

        @Override
        public void onError(UiError uiError) {
            DMLog.i("QqSdkProxy", "QQ SDK UserInfo onError: code = " + uiError.errorCode
                    + ", msg = " + uiError.errorMessage + ", detail = " + uiError.errorDetail);
            if (loginCallback != null) {
                loginCallback.onError(-233001);
            }
        }

        @Override
        public void onCancel() {
            DMLog.i("QqSdkProxy", "QQ SDK UserInfo onCancel");
        }

    }

    /**
     * First stage of login: checks the token response, stores it on the Tencent instance and
     * starts the profile request.
     */
    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            DMLog.i("QqSdkProxy", "QQ SDK Login onComplete: o = " + o);
            JSONObject jsonObject = (JSONObject) o;
            String openId, accessToken, expiresInStr;
            long expiresIn;
            try {
                openId = jsonObject.getString("openid");
                accessToken = jsonObject.getString("access_token");
                expiresInStr = jsonObject.getString("expires_in");
                // expires_in arrives as a string; for example "3600" parses to 3600, while a
                // non-numeric value lands in the catch and reports -233001.
                expiresIn = Long.valueOf(expiresInStr);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                if (loginCallback != null) {
                    loginCallback.onError(-233001);
                }
                return;
            }

            // A response that parsed but holds an empty field or a zero expiry is treated as a
            // failure as well.
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expiresInStr) ||
                    TextUtils.isEmpty(openId) || expiresIn == 0) {
                if (loginCallback != null) {
                    loginCallback.onError(-233001);
                }
                return;
            }

            // Set before getQQToken below, so the token passed to UserInfo carries this openid and
            // access token.
            tencent.setOpenId(openId);
            tencent.setAccessToken(accessToken, expiresInStr);

            QQLoginInfo loginInfo = new QQLoginInfo();
            loginInfo.openId = openId;
            loginInfo.accessToken = accessToken;
            loginInfo.expiresIn = expiresIn;
            UserInfo userInfo = new UserInfo(LoginProxy.getInstance().getContext(), tencent.getQQToken());
            // onSuccess is not called here; it fires only once the profile request completes in
            // UserInfoListener.
            userInfo.getUserInfo(new UserInfoListener(loginInfo));
        }

        @Override
        public void onError(UiError uiError) {
            DMLog.i("QqSdkProxy", "QQ SDK Login onError: code = " + uiError.errorCode
                    + ", msg = " + uiError.errorMessage + ", detail = " + uiError.errorDetail);
            if (loginCallback != null) {
                loginCallback.onError(-233001);
            }
        }

        @Override
        public void onCancel() {
            DMLog.i("QqSdkProxy", "QQ SDK Login onCancel");
            if (loginCallback != null) {
                // Cancel has its own code, -233003, so callers can tell it apart from the -233001
                // this class uses for every other failure.
                loginCallback.onError(-233003);
            }
        }

    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches the holder class, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final QqSdkProxy INSTANCE = new QqSdkProxy();
    }

    public static QqSdkProxy getInstance() {
        return QqSdkProxy.SingletonHolder.INSTANCE;
    }

    /**
     * Returns false when the QQ Open SDK classes are missing at runtime; tencent is then null, so
     * later calls do nothing, and the callback is not stored.
     */
    public boolean registerApp(Context appContext,
                               String qqOpenAppId,
                               LoginCallback loginCallback) {
        try {
            tencent = Tencent.createInstance(qqOpenAppId, appContext);
            this.loginCallback = loginCallback;
            return true;
        } catch (NoClassDefFoundError e) {
            DMLog.w("QqSdkProxy", "registerApp: Failed to register QQOpen SDK due to SDK dependency " +
                    "not found. If you need QQ Login feature of DMSDK, you should add dependency `open_sdk_rxxxx_lite.jar`" +
                    " to your app.");
            tencent = null;
            return false;
        }
    }

    /**
     * Logs out of the SDK session; does nothing when registration failed.
     */
    public void release(Context appContext) {
        if (tencent == null) {
            return;
        }
        tencent.logout(appContext);
    }

    public void login(Activity callerActivity) {
        if (tencent == null) {
            return;
        }
        // A new listener for each login, so handleQQOpenIntent routes the result to the latest
        // attempt.
        loginListener = new LoginListener();
        if (!tencent.a(AccountInfoManager.getInstance().getAppId(ELoginPlatform.QQOpen))) {
            tencent.login(callerActivity, "all", loginListener);
        } else {
            tencent.login(callerActivity, "all", loginListener);
        }
    }

    /**
     * 在 {@link android.app.Activity#onActivityResult(int, int, Intent)} 调用
     * @return 登录请求是否由 QQOpenSDK 处理
     */
    public boolean handleQQOpenIntent(int requestCode,
                                      int resultCode,
                                      Intent data) {
        if (tencent == null) {
            return false;
        }
        // Any other request code returns false so the Activity can handle that result itself.
        if (requestCode != 11101) {
            return false;
        }

        // Looks up the pending SDK listener by reflection, for logging only
        try {
            DMLog.e("QqSdkProxy", "handleQQOpenIntent: testing QQOpenLoginListener...");
            Field field = UIListenerManager.class.getDeclaredField("a");
            field.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) field.get(UIListenerManager.getInstance());
            UIListenerManager.ApiTask task = (UIListenerManager.ApiTask) map.get(h.a(requestCode));
            DMLog.e("QqSdkProxy", "handleQQOpenIntent: testing done: listener = " +
                    (task == null ? null : task.a));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Delivers the activity result to the listener from the latest login call and returns
        // whether the SDK handled it.
        return Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * Result passed to LoginCallback.onSuccess; expiresIn is the parsed expires_in value and
     * gender is 1 or 0 as set by UserInfoListener.
     */
    public static class QQLoginInfo {
        public String openId;
        public String accessToken;
        public long expiresIn;
        public String nickname;
        public String avatarUrl;
        public int gender;
    }
}
