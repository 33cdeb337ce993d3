package com.tencent.ai.tvs.base.util;

import android.text.TextUtils;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * Argument checks shared by the SDK.
 */
public final class Validator {

    private Validator() {
    }

    /**
     * @throws NullPointerException with the given message when obj is null
     */
    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /** A device needs both parts of its identity: productID and dsn. */
    public static boolean isValid(TVSDevice device) {
        return device != null && !TextUtils.isEmpty(device.productID) && !TextUtils.isEmpty(device.dsn);
    }

    /** Null or empty. */
    public static boolean isInvalid(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * The app id becomes one field of the comma-separated client id, so it must be non-null and
     * hold no comma.
     */
    public static boolean isValidAppId(String appId) {
        return isValidClientIdField(appId);
    }

    /** Same rule as isValidAppId, for the app server field. */
    public static boolean isValidAppServer(String appServer) {
        return isValidClientIdField(appServer);
    }

    private static boolean isValidClientIdField(String value) {
        return value != null && value.indexOf(',') < 0;
    }
}
