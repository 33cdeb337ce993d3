// Stand-in for Tencent's QRom WUP client, which is not served: where asynchronous work is carried out.
package qrom.component.wup.base;

public interface IWorkRunner {
    void post(Runnable task);
}
