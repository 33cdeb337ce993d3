/*
 * Binds, unbinds and looks up push devices for the current account through remote WUP calls to the
 * "DobbyAcctMap" service. Each operation reads the account from the AuthDelegate, builds the same
 * AIPushMapInfoReq with buildPushMapInfoReq, and sends it through the shared WupManager; only the
 * service method name differs. Responses arrive in anonymous callbacks that treat any nonzero
 * retCode as failure and pass that code to the caller, while transport errors pass through their
 * own code. Bind and unbind stop before any request unless isSupportedPlatform accepts the
 * account's platform.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.GetBoundAcctByPushInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class WupBindingApi implements BindingApi {

    private static final String TAG = "WupBindingApi";

    /**
     * One manager per instance, used by all three requests.
     */
    public final WupManager wupManager = new WupManager();
    /**
     * Read on every call rather than cached, so an account change between calls is picked up by
     * the next request.
     */
    public final AuthDelegate authDelegate;

    public WupBindingApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    /**
     * Delegates to setPushMapInfo with state 0; the request differs from unbind and lookup only by
     * the remote method name.
     */
    @Override
    public void bindPushDevice(TVSDevice device, TVSCallback callback) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        // Checked before any request is built, so for an unsupported platform the caller's onError
        // runs directly on this thread and nothing is sent.
        if (!isSupportedPlatform()) {
            // 不支持的平台.
            DMLog.logError(TAG, "bindPushDevice: code = [-233004]");
            callback.onError(-233004);
            return;
        }

        setPushMapInfo(device, accountInfo, 0, callback);
    }

    @Override
    public void unbindPushDevice(TVSDevice device, TVSCallback callback) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        if (!isSupportedPlatform()) {
            // 不支持的平台.
            DMLog.logError(TAG, "unbindPushDevice: code = [-233004]");
            callback.onError(-233004);
            return;
        }

        // Same result handling as setPushMapInfo: a transport success still fails if retCode is
        // nonzero, e.g. retCode 7 reaches the caller as onError(7).
        WupManager.WupOneOneCallback<AIPushMapInfoResp> wupCallback = new WupManager.WupOneOneCallback<AIPushMapInfoResp>() {
            @Override
            public void onSuccess(AIPushMapInfoResp response) {
                DMLog.logDebug(TAG, "unbindPushDevice: sessionId = [" + response.sessionId + "]");
                if (response.retCode != 0) {
                    DMLog.logError(TAG, "unbindPushDevice: response.retCode = [" + response.retCode
                            + "], response.errMsg = [" + response.errMsg + "]");
                    callback.onError(response.retCode);
                    return;
                }
                DMLog.logDebug(TAG, "unbindPushDevice: succeed");
                callback.onSuccess();
            }

            @Override
            public void onError(int i, String s) {
                DMLog.logError(TAG, "unbindPushDevice: code = [" + i + "], message = [" + s + "]");
                callback.onError(i);
            }
        };
        // The request carries the same fields as a bind, with eBindState 0; the "delPushMapInfo"
        // method name alone selects removal.
        wupManager.invokeWithCallback("DobbyAcctMap", "delPushMapInfo",
                "request", buildPushMapInfoReq(device, accountInfo, 0),
                "response", new AIPushMapInfoResp(),
                wupCallback);
    }

    @Override
    public void getBoundAccount(TVSDevice device, TVSCallback1<TVSAccountInfo> callback) {
        // Unlike bind and unbind, this lookup has no platform check and is sent for any account
        // platform.
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        WupManager.WupOneOneCallback<GetBoundAcctByPushInfoResp> wupCallback = new WupManager.WupOneOneCallback<GetBoundAcctByPushInfoResp>() {
            @Override
            public void onSuccess(GetBoundAcctByPushInfoResp response) {
                DMLog.logDebug(TAG, "getBoundAccount: sessionId = [" + response.sessionId + "]");
                if (response.retCode != 0) {
                    DMLog.logError(TAG, "getBoundAccount: response.retCode = [" + response.retCode
                            + "], response.errMsg = [" + response.errMsg + "]");
                    callback.onError(response.retCode);
                    return;
                }
                // A new object is filled from response.acctInfo, so the caller's current account
                // stays untouched; only platform, app id and open id are set, with the account
                // type converted back to ELoginPlatform.
                TVSAccountInfo accountInfo = new TVSAccountInfo();
                accountInfo.setPlatform(WupEnumUtil.toLoginPlatform(response.acctInfo.eAcctType));
                accountInfo.setAppId(response.acctInfo.strAcctAppId);
                accountInfo.setOpenID(response.acctInfo.strAcctId);
                DMLog.logDebug(TAG, "getBoundAccount: succeed");
                callback.onSuccess(accountInfo);
            }

            @Override
            public void onError(int i, String s) {
                DMLog.logError(TAG, "getBoundAccount: code = [" + i + "], message = [" + s + "]");
                callback.onError(i);
            }
        };
        wupManager.invokeWithCallback("DobbyAcctMap", "getBoundAcctByPushInfo",
                "request", buildPushMapInfoReq(device, accountInfo, 0),
                "response", new GetBoundAcctByPushInfoResp(),
                wupCallback);
    }

    /**
     * Copies the account and device into one request; both arguments are dereferenced, so neither
     * may be null. The bind type is sent twice, as a code in eIdType and as a name in strIdExtra,
     * the push ID goes into strId, and state is written unchanged into eBindState.
     */
    public final AIPushMapInfoReq buildPushMapInfoReq(TVSDevice tvsDevice, TVSAccountInfo accountInfo, int state) {
        // Build the request.
        AIPushMapInfoReq request = new AIPushMapInfoReq();
        request.eAcctType = WupEnumUtil.toPlatformCode(accountInfo.getPlatform());
        request.strAcctId = accountInfo.getOpenID();
        request.strAcctAppId = accountInfo.getAppId();
        request.ePlatformType = 1;
        request.eBindState = state;
        request.eIdType = WupEnumUtil.toBindTypeCode(tvsDevice.bindType);
        request.strId = tvsDevice.pushID;
        request.strIdExtra = WupEnumUtil.toBindTypeName(tvsDevice.bindType);

        AIDeviceInfo deviceInfo = new AIDeviceInfo();
        // The device info is attached before it is filled; since the request holds a reference,
        // the fields set below still end up in the request.
        request.devInfo = deviceInfo;
        deviceInfo.strQua = tvsDevice.qua;
        deviceInfo.strIMEI = tvsDevice.imei;
        deviceInfo.strLC = tvsDevice.lc;
        deviceInfo.strMAC = tvsDevice.mac;
        deviceInfo.strQIMEI = tvsDevice.qimei;
        deviceInfo.enrollTime = tvsDevice.enrollTime;
        deviceInfo.bindTime = tvsDevice.bindTime;
        deviceInfo.strDeviceName = tvsDevice.deviceName;
        deviceInfo.strDeviceOEMUrl = tvsDevice.deviceOEMURL;
        deviceInfo.strDeviceOEM = tvsDevice.deviceOEM;
        deviceInfo.strDeviceType = tvsDevice.deviceType;
        deviceInfo.strDeviceSerial = tvsDevice.deviceSerial;
        deviceInfo.strDeviceId = tvsDevice.deviceID;
        deviceInfo.strDeviceMark = tvsDevice.deviceRemark;
        deviceInfo.strProductID = tvsDevice.productID;
        deviceInfo.strDSN = tvsDevice.dsn;
        deviceInfo.strDeviceOEMToken = tvsDevice.deviceOEMToken;
        deviceInfo.strDeviceExtra = tvsDevice.extra;
        deviceInfo.strDeviceBusinessExtra = tvsDevice.businessExtra;
        deviceInfo.strDeviceConfigInfo = tvsDevice.deviceConfig;
        return request;
    }

    /**
     * Accepts only WX, QQOpen and ThirdParty, so accounts on Unknown or Vendor are rejected; it
     * reads the account again from the delegate rather than using the caller's copy.
     */
    public final boolean isSupportedPlatform() {
        ELoginPlatform platform = authDelegate.getAccountInfo().getPlatform();
        return platform == ELoginPlatform.WX || platform == ELoginPlatform.QQOpen
                || platform == ELoginPlatform.ThirdParty;
    }

    /**
     * Sends a bind request carrying the given state through "setPushMapInfoEx"; bindPushDevice
     * passes 0.
     */
    public final void setPushMapInfo(TVSDevice tvsDevice, TVSAccountInfo accountInfo, int state,
                                TVSCallback callback) {
        WupManager.WupOneOneCallback<AIPushMapInfoResp> wupCallback = new WupManager.WupOneOneCallback<AIPushMapInfoResp>() {
            @Override
            public void onSuccess(AIPushMapInfoResp response) {
                DMLog.logDebug(TAG, "bindDevice: sessionId = [" + response.sessionId + "]");
                if (response.retCode != 0) {
                    DMLog.logError(TAG, "bindDevice: response.retCode = [" + response.retCode
                            + "], response.errMsg = [" + response.errMsg + "]");
                    callback.onError(response.retCode);
                    return;
                }
                DMLog.logDebug(TAG, "bindDevice: succeed");
                callback.onSuccess();
            }

            @Override
            public void onError(int i, String s) {
                DMLog.logError(TAG, "bindDevice: code = [" + i + "], message = [" + s + "]");
                callback.onError(i);
            }
        };
        wupManager.invokeWithCallback("DobbyAcctMap", "setPushMapInfoEx",
                "request", buildPushMapInfoReq(tvsDevice, accountInfo, state),
                "response", new AIPushMapInfoResp(),
                wupCallback);
    }

}
