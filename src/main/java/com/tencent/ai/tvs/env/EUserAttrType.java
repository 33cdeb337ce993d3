package com.tencent.ai.tvs.env;

/**
 * The preset pages of the user center (TVSWebController.buildPresetUrl gives each one's path).
 */
public enum EUserAttrType {
    HOMEPAGE,
    CPOPERATION,
    INFOSETTING,
    AGREEMENT,
    AGREEMENT_V1,
    PRIVACY,
    FEEDBACK,
    RECHARGE,
    AUTH,
    QQ_MUSIC,
    IOT,
    TSKAUTHMGR,
    QQMUSIC_QRLOGIN,
    MUSIC_CTRL,
    MUSIC_CTRL_MUSICACCTEXPIRE
}
