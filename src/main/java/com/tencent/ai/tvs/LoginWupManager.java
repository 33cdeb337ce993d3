/*
 * Supplies the device GUID to the WUP component by caching what the base manager returns.
 * getGUIDBytes fetches from the superclass through getDataFromRemote only when no GUID is cached,
 * the cached hex string fails validation, or the refresh flag is set, and keeps the hex form in
 * guidStr. getGUIDStr reuses that cached string and falls back to the hex of a fixed 16-byte
 * default. The constructor starts the base manager, and the change and response callbacks are
 * empty.
 */
package com.tencent.ai.tvs;

import android.content.Context;

import com.tencent.tms.remote.utils.StringUtil;

import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

/**
 * 获取 GUID、QUA 的管理类。
 */
class LoginWupManager extends QRomComponentWupManager {

    private static final int WUP_DATA_TYPE_GUID = 1;
    private static final int WUP_DATA_TYPE_QUA = 2;

    private static final byte[] DEFAULT_GUID_BYTES =
            new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    private boolean isGuidReFresh;
    private String guidStr = "";
    private byte[] guid = null;

    /**
     * 启动 Wup 管理类。
     */
    LoginWupManager(final Context appCtx) {
        // Only the application context is passed to startup, so a short-lived caller context such
        // as an Activity is not handed to the base manager.
        Context applicationContext = appCtx.getApplicationContext();
        applicationContext.getPackageName();
        startup(applicationContext);
    }

    /**
     * Returns null when the type is unknown or when the base call throws; the exception is only
     * printed, so callers must treat null as a failed fetch.
     */
    private byte[] getDataFromRemote(int type) {
        byte[] result = null;
        try {
            if (type == WUP_DATA_TYPE_GUID) {
                result = super.getGUIDBytes();
            } else if (type == WUP_DATA_TYPE_QUA) {
                result = super.getQua().getBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public byte[] getGUIDBytes() {
        // On the first call guid is null, so a fetch always happens. guidStr is written only
        // below, so these checks depend on it staying in step with guid.
        if (this.guid == null //第一次，一定要请求一次
                ||!QRomWupDataBuilder.isGuidValidate(this.guidStr) //当前的GUID值不合法，尝试重新GUID
                || this.isGuidReFresh) /*GUID改变，需重新读取GUID*/ {
            this.guid = getDataFromRemote(WUP_DATA_TYPE_GUID);
        }
        // A fresh or reused GUID updates guidStr and clears the refresh flag, so the next call
        // skips the fetch while the string still validates.
        if (this.guid != null) {
            this.guidStr = QRomWupDataBuilder.byteToHexString(this.guid);
            this.isGuidReFresh = false;
            return this.guid;
        }
        /* 只有在GUID 为空时候获取默认GUID */
        this.guidStr = "";
        return DEFAULT_GUID_BYTES;
    }

    @Override
    public String getGUIDStr() {
        // getGUIDBytes is called here only to refill guidStr as a side effect; its returned bytes
        // are not needed.
        if (StringUtil.isEmpty(this.guidStr)
                || !QRomWupDataBuilder.isGuidValidate(this.guidStr)
                || this.isGuidReFresh) {
            getGUIDBytes();
        }
        if (StringUtil.isEmpty(this.guidStr)) { //无效 GUID 按照 0 GUID 处理
            return QRomWupDataBuilder.byteToHexString(DEFAULT_GUID_BYTES);
        }
        return this.guidStr;
    }

    @Override
    public void onGuidChanged(byte[] msgGuid) {
        //NOOP
    }

    @Override
    public void onReceiveAllData(
            final int reqId,
            final int oriReqId,
            final int rspCode,
            final QRomWupReqExtraData wupReqExtra,
            final QRomWupRspExtraData wupRspExtra,
            final String funcName,
            final byte[] rspData
    ) {
    }

    @Override
    public void onReceiveError(
            final int reqId,
            final int oriReqId,
            final int errorCode,
            final QRomWupReqExtraData wupReqExtra,
            final QRomWupRspExtraData wupRspExtra,
            final String funcName, final int errorType, final String errorMsg
    ) {
    }

}
