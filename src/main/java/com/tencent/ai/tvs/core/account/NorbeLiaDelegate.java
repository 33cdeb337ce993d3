/*
 * Implements AuthDelegate by logging each call and forwarding it to the LoginProxy singleton.
 * QQOpen login needs an Activity. loginQQOpen therefore registers a QQLoginCallback under a fresh
 * request id and starts QQLoginActivity with that id in the REQ_ID extra. The activity then calls
 * the static onQQLoginActivityCreate and onQQLoginActivityResult, which look up the callback by
 * id. The id sequence and callback map are static, so all instances and the activity share them,
 * and the activity needs no reference to a delegate.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class NorbeLiaDelegate implements AuthDelegate {

    public interface QQLoginCallback {
        void onActivityCreate(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Taken once at construction; every call goes to this instance.
     */
    public final LoginProxy loginProxy;
    /**
     * Incremented before use, so ids start at 1 and stay positive until the int wraps;
     * QQLoginActivity treats a negative id as missing.
     */
    public static final AtomicInteger requestIdSeq = new AtomicInteger(0);
    /**
     * Maps request id to callback; this TreeMap has no synchronization of its own.
     */
    public static final Map<Integer, QQLoginCallback> callbacks = new TreeMap<Integer, QQLoginCallback>();

    public NorbeLiaDelegate() {
        loginProxy = LoginProxy.getInstance();
    }

    public static void addQQLoginCallback(int reqId, QQLoginCallback callback) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "addQQLoginActivityCallback: reqId = [" + reqId + "], callback = [" + callback + "]"
        );
        // Registering an id that already exists replaces the earlier callback.
        callbacks.put(reqId, callback);
    }

    public static void onQQLoginActivityCreate(int reqId, Activity activity) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "onQQLoginActivityCreate: reqId = [" + reqId + "], activity = [" + activity + "]"
        );

        // The id comes from the activity's intent; an unknown id starts no login and only sends an
        // exception report with code 20008.
        QQLoginCallback callback = callbacks.get(reqId);
        if (callback != null) {
            callback.onActivityCreate(activity);
        } else {
            NewReportManager.getInstance().send(
                    new ExceptionReport(
                            20008,
                            "NorbeLiaDelegate#onQQLoginActivityCreate: callback not found"
                    )
            );
        }
    }

    public static void onQQLoginActivityResult(int reqId, int requestCode, int resultCode, Intent data) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "onQQLoginActivityResult: reqId = [" + reqId + "], requestCode = [" + requestCode
                        + "], resultCode = [" + resultCode + "]"
        );

        QQLoginCallback callback = callbacks.get(reqId);
        if (callback != null) {
            // Passes the activity result through so LoginProxy can complete the QQOpen login it
            // started in onActivityCreate.
            callback.onActivityResult(requestCode, resultCode, data);
        } else {
            NewReportManager.getInstance().send(
                    new ExceptionReport(
                            20008,
                            "NorbeLiaDelegate#onQQLoginActivityResult: callback not found"
                    )
            );
        }
    }

    @Override
    public void loginWx(TVSCallback callback) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "tvsWXLogin: callback = [" + callback + "]"
        );

        // WX login needs no Activity, so null is passed where QQOpen passes the host activity.
        loginProxy.tvsLogin(ELoginPlatform.WX, null, callback);
    }

    @Override
    public void logout() {
        DMLog.logDebug("NorbeLiaDelegate", "tvsLogout");

        loginProxy.logout();
    }

    @Override
    public void loginQQOpen(final TVSCallback callback) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "tvsQQOpenLogin: callback = [" + callback + "]"
        );

        // The callback must be in the map before startActivity, because the activity looks it up
        // in its onCreate.
        int requestId = requestIdSeq.incrementAndGet();
        addQQLoginCallback(requestId, new QQLoginCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                // Runs once QQLoginActivity exists, so the login is launched from a real Activity.
                loginProxy.tvsLogin(ELoginPlatform.QQOpen, activity, callback);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                loginProxy.onActivityResult(requestCode, resultCode, data);
            }
        });
        Intent intent = new Intent(loginProxy.getContext(), QQLoginActivity.class);
        intent.putExtra("REQ_ID", requestId);
        // NEW_TASK lets startActivity work when the context from loginProxy is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginProxy.getContext().startActivity(intent);
    }


    @Override
    public void refreshWxToken(TVSCallback callback) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "tvsWXTokenRefresh: callback = [" + callback + "]"
        );

        // WX refresh and QQ verify both map to the same tvsTokenVerify call.
        loginProxy.tvsTokenVerify(callback);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "tvsSetPhoneNumber: phoneNumber = [" + phoneNumber + "]"
        );

        // Stored through UserInfoManager, which getUserInfo later reads back.
        loginProxy.getUserInfoManager().setPhoneNumber(phoneNumber);
    }

    @Override
    public void verifyQqToken(TVSCallback callback) {
        DMLog.logDebug(
                "NorbeLiaDelegate",
                "tvsQQTokenVerify: callback = [" + callback + "]"
        );

        loginProxy.tvsTokenVerify(callback);
    }

    @Override
    public TVSAccountInfo getAccountInfo() {
        DMLog.logDebug("NorbeLiaDelegate", "getAccountInfo");
        return loginProxy.getAccountInfoManager().getAccountInfo();
    }

    @Override
    public TVSUserInfo getUserInfo() {
        DMLog.logDebug("NorbeLiaDelegate", "getUserInfo");
        UserInfoManager userInfoManager = loginProxy.getUserInfoManager();
        TVSUserInfo userInfo = new TVSUserInfo();
        userInfo.setNickName(userInfoManager.getNickname());
        userInfo.setHeadImgUrl(userInfoManager.getHeadImgUrl());
        // idType is 0 for WX and 1 for any other platform, including a null one.
        userInfo.setIdType(loginProxy.getAccountInfoManager().getPlatform() == ELoginPlatform.WX ? 0 : 1 );
        userInfo.setPhoneNumber(userInfoManager.getPhoneNumber());
        userInfo.setSex(userInfoManager.getSex());
        return userInfo;
    }
}
