package qrom.component.wup.iplist;

import qrom.component.log.QRomLog;

/**
 * Hook entry for iplist engine
 */

public final class IPListEngineHook {
    private static final String TAG = "IPListEngineHook";

    /**
     * Static-only hook holder; never instantiated.
     */
    private IPListEngineHook() {
    }

    /**
     * @param isPaused whether to pause the iplist engine
     */
    private static void setIsPaused(boolean isPaused) {
        QRomLog.w(TAG, "setIsPaused() called with: isPaused = [" + isPaused + "]");
        IpListManager.getInstance().setPaused(isPaused);
    }

}
