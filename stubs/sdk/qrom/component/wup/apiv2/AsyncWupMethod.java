// Stand-in for Tencent's QRom WUP client, which is not served: an asynchronous WUP call, answered by TvsAccountServer (the stand-in for Tencent's servers).
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.atomic.AtomicInteger;

import com.tencent.standin.TvsAccountServer;

/**
 * start() encodes the request packet (fillReqUniPacket), hands the bytes to the servant on the
 * option's work runner, decodes the reply into fillFieldsByUniPacket and ends with onFinished(),
 * or with onError(code, message) when the exchange fails.
 */
public abstract class AsyncWupMethod extends WupMethod {

    /** The call failed in transport (no reply could be had or decoded). */
    public static final int ERR_TRANSPORT = -1;

    private static final AtomicInteger requestIds = new AtomicInteger();

    protected final AsyncWupOption mWupOption;

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption wupOption) {
        super(servantName, funcName);
        this.mWupOption = wupOption;
    }

    public abstract void onFinished();

    public abstract void onError(int code, String errorMsg);

    @Override
    public void start() throws WupException {
        if (mServantName == null || mServantName.isEmpty() || mFuncName == null || mFuncName.isEmpty()) {
            throw new WupException(ERR_TRANSPORT, "servant and function must be named");
        }
        final UniPacket request = new UniPacket();
        request.setServantName(mServantName);
        request.setFuncName(mFuncName);
        request.setRequestId(requestIds.incrementAndGet());
        fillReqUniPacket(request);
        final byte[] requestBytes = request.encode();

        Runnable exchange = () -> {
            UniPacket reply = new UniPacket();
            try {
                byte[] replyBytes = TvsAccountServer.getInstance().handle(requestBytes);
                reply.decode(replyBytes);
                fillFieldsByUniPacket(reply);
            } catch (RuntimeException e) {
                onError(ERR_TRANSPORT, String.valueOf(e.getMessage()));
                return;
            }
            onFinished();
        };
        if (mWupOption != null && mWupOption.getWorkRunner() != null) {
            mWupOption.getWorkRunner().post(exchange);
        } else {
            exchange.run();
        }
    }
}
