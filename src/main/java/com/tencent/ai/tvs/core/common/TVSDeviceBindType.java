package com.tencent.ai.tvs.core.common;

/**
 * Deprecated. Adding or reordering constants changes their ordinal values.
 */
@Deprecated
public enum TVSDeviceBindType {
    /**
     * SDK APP
     */
    SDK_APP,

    /**
     * SDK SPEAKER
     */
    SDK_SPEAKER,

    /**
     * TVS APP
     */
    TVS_APP,

    /**
     * TVS Speaker
     */
    TVS_SPEAKER,

}
