// Stand-in for Tencent's QRom WUP client, which is not served: options of an asynchronous WUP call.
package qrom.component.wup.apiv2;

import qrom.component.wup.base.IWorkRunner;

/**
 * The work runner is where the call is carried out and its result delivered.
 */
public class AsyncWupOption extends WupOption {

    private final IWorkRunner workRunner;

    public AsyncWupOption(WupType wupType, IWorkRunner workRunner) {
        super(wupType);
        this.workRunner = workRunner;
    }

    public IWorkRunner getWorkRunner() {
        return workRunner;
    }
}
