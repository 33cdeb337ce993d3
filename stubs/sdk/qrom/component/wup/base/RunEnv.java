// Stand-in for Tencent's QRom WUP client, which is not served: the server environment WUP calls go to.
package qrom.component.wup.base;

public final class RunEnv {

    private static final RunEnv INSTANCE = new RunEnv();

    private volatile RunEnvType envType = RunEnvType.IDC;

    private RunEnv() {
    }

    public static RunEnv get() {
        return INSTANCE;
    }

    public RunEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(RunEnvType envType) {
        if (envType == null) {
            throw new IllegalArgumentException("envType must not be null");
        }
        this.envType = envType;
    }
}
