package com.tencent.ai.tvs.tskm.thirdpartyauth;

/**
 * How a content provider authorises: through its own app, through WeChat or through QQ.
 */
public enum CPAuthType {
    APP("app"),
    Weixin("weixin"),
    QQ("qq");

    public final String name;

    CPAuthType(String name) {
        this.name = name;
    }
}
