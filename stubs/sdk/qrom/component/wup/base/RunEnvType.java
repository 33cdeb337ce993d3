// Stand-in for Tencent's QRom WUP client, which is not served: the server environments a WUP client can talk to.
package qrom.component.wup.base;

public enum RunEnvType {
    IDC(0),
    Gamma(1),
    EX(2),
    INNERDEV(3);

    private final int value;

    RunEnvType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
