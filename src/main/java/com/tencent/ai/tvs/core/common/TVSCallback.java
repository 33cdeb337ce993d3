/*
 * Completion callback for operations reporting plain success or an integer error code.
 */
package com.tencent.ai.tvs.core.common;

/**
 * Callback interface.
 */
public interface TVSCallback {
    void onSuccess();

    void onError(int errorCode);
}
