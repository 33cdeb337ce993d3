// Stand-in for Tencent's QRom WUP client, which is not served: options of one WUP call.
package qrom.component.wup.apiv2;

public class WupOption {

    public enum WupType {
        WUP_NORMAL_REQUEST
    }

    private int timeoutMs = 30 * 1000;
    private boolean useUniPacketV3 = true;

    public WupOption(WupType wupType) {
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** True: reply values are decoded after the prototypes the caller gives (getByClass). */
    public boolean isUseUniPacketV3() {
        return useUniPacketV3;
    }
}
