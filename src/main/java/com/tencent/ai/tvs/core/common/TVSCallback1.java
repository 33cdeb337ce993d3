package com.tencent.ai.tvs.core.common;

/**
 * Callback interface.
 *
 * @param <R1> Return type.
 */
public interface TVSCallback1<R1> {
    /**
     * In WupBindingApi, result is always a newly built, non-null account.
     */
    void onSuccess(R1 result);

    void onError(int errorCode);
}
