/*
 * Generic form of the null-guarding wrapper: holds a possibly null TVSCallback1 and passes
 * onSuccess results and onError codes through only when a delegate was supplied.
 */
package com.tencent.ai.tvs.core.common;

public class SafeCallback1<T> implements TVSCallback1<T> {

    private final TVSCallback1<T> callback;

    public SafeCallback1(TVSCallback1<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errCode) {
        if (callback != null) {
            callback.onError(errCode);
        }
    }

    @Override
    public void onSuccess(T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
