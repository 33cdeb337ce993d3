/*
 * Holds private static methods that each log their argument and write it into one static field of
 * OnlineIpListResolver. Because those fields are static, each value is seen by every instance and
 * stays until it is written again.
 */
package com.tencent.tvs.common.iplist.resolver;

import com.tencent.tvs.common.iplist.util.IpListLogger;

/**
 * OnlineResolverHook is utility class to operate OnlineResolver.
 */
public final class OnlineResolverHook {

    private static final String TAG = "OnlineResolverHook";

    /**
     * Writes the refresh interval used after success into mSuccessRefreshIntervalMs.
     */
    private static void setForceTimeoutMillisecond(long successRefreshIntervalMs) {
        IpListLogger.log(TAG, "setForceTimeoutMillisecond() called with: forceTimeoutMillisecond = [" + successRefreshIntervalMs + "]");
        OnlineIpListResolver.mSuccessRefreshIntervalMs = successRefreshIntervalMs;
    }

    /**
     * Writes the retry interval used after failure into mFailureRefreshIntervalMs.
     */
    private static void setForceRetryMillisecond(long failureRetryIntervalMs) {
        IpListLogger.log(TAG, "setForceRetryMillisecond() called with: forceRetryMillisecond = [" + failureRetryIntervalMs + "]");
        OnlineIpListResolver.mFailureRefreshIntervalMs = failureRetryIntervalMs;
    }

    /**
     * Sets the FORCE_ONLINE_CACHE_FILE_UNAVAILABLE flag.
     */
    private static void setForceCacheFileUnavailable(boolean forceCacheFileUnavailable) {
        IpListLogger.log(TAG, "setForceCacheFileUnavailable() called with: forceCacheFileUnavailable = [" + forceCacheFileUnavailable + "]");
        OnlineIpListResolver.FORCE_ONLINE_CACHE_FILE_UNAVAILABLE = forceCacheFileUnavailable;
    }

    /**
     * Sets the FORCE_ONLINE_FETCH_IP_LIST_FAILURE flag.
     */
    private static void setForceFetchIpListFailure(boolean forceFetchIpListFailure) {
        IpListLogger.log(TAG, "setForceFetchIpListFailure() called with: forceFetchIpListFailure = [" + forceFetchIpListFailure + "]");
        OnlineIpListResolver.FORCE_ONLINE_FETCH_IP_LIST_FAILURE = forceFetchIpListFailure;
    }

}
