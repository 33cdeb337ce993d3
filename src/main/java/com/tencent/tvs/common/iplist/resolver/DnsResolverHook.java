/*
 * Holds one private static method that logs its argument and writes it to
 * DnsResolver.forceDnsFailure, which every DnsResolver instance reads.
 */
package com.tencent.tvs.common.iplist.resolver;

import com.tencent.tvs.common.iplist.util.IpListLogger;

/**
 * DnsResolverHook is utility class to operate DnsResolver.
 */
public final class DnsResolverHook {

    private static final String TAG = "DnsResolverHook";

    private static void setForceDnsFailure(boolean forceDnsFailure) {
        IpListLogger.log(TAG, "setForceDnsFailure() called with: forceDnsFailure = [" + forceDnsFailure + "]");
        DnsResolver.forceDnsFailure = forceDnsFailure;
    }

}
