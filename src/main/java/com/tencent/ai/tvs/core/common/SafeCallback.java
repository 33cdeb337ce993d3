/*
 * Wraps a possibly null TVSCallback and passes onSuccess and onError on only when a delegate is
 * present, so callers can invoke it without their own null checks.
 */
package com.tencent.ai.tvs.core.common;

public class SafeCallback implements TVSCallback {
    private final TVSCallback callback;

    public SafeCallback(TVSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int errCode) {
        if (callback != null) {
            callback.onError(errCode);
        }
    }
}
