package qrom.component.wup.iplist;

import qrom.component.log.QRomLog;

/**
 * Hook entry to {@link WupIpListPlatformService}
 */

public final class WupIpListPlatformServiceHook {
    /**
     * Log tags are length-limited on older Android, hence the shortened name.
     */
    private static final String TAG = "WupIpListPlatfServHook";

    /**
     * @param forceHttpDnsWrongIp true to force httpdns to give a wrong ip, false not
     */
    @SuppressWarnings("unused")
    private static void setForceHttpDnsWrongIp(boolean forceHttpDnsWrongIp) {
        QRomLog.d(TAG, "setForceHttpDnsWrongIp() called with: forceHttpDnsWrongIp = [" + forceHttpDnsWrongIp + "]");
        WupIpListPlatformService.mockDnsEnabled = forceHttpDnsWrongIp;
    }

    /**
     * @param forceHttpDnsFailure true to force httpdns to fail, false not
     */
    @SuppressWarnings("unused")
    private static void setForceHttpDnsFailure(boolean forceHttpDnsFailure) {
        QRomLog.d(TAG, "setForceHttpDnsWrongIp() called with: forceHttpDnsFailure = [" + forceHttpDnsFailure + "]");
        WupIpListPlatformService.forceHttpDnsFailure = forceHttpDnsFailure;
    }

    /**
     * @param echoBlockedIpListHook value stored as the echo of blocked ips
     */
    @SuppressWarnings("unused")
    private static void setEchoBlockedIpListHook(String echoBlockedIpListHook) {
        QRomLog.d(TAG,
                "setEchoBlockedIpListHook() called with: echoBlockedIpListHook = [" + echoBlockedIpListHook + "]");
        WupIpListPlatformService.blockedIps = echoBlockedIpListHook;
    }
}
