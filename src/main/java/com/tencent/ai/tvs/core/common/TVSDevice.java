package com.tencent.ai.tvs.core.common;

import com.tencent.ai.tvs.core.device.TVSDeviceIdentity;

/**
 * A device as the account services know it: its identity (productID, dsn) plus the push and
 * descriptive fields sent with binding requests. Every field starts unset.
 */
public class TVSDevice extends TVSDeviceIdentity {

    private static final long serialVersionUID = 1L;

    public String guid;

    public TVSDeviceBindType bindType;

    public String pushID;

    public String pushIDExtra;

    public String qua;

    public String imei;

    public String lc;

    public String mac;

    public String qimei;

    public long enrollTime;

    public long bindTime;

    public String deviceName;

    public String deviceOEMURL;

    public String deviceOEM;

    public String deviceType;

    public String deviceSerial;

    public String deviceID;

    public String deviceRemark;

    public String deviceOEMToken;

    public String extra;

    public String businessExtra;

    public String deviceConfig;

    public TVSDevice() {
        super();
    }
}
