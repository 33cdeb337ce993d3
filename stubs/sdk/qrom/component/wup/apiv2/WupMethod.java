// Stand-in for Tencent's QRom WUP client, which is not served: one call of a servant function.
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

/**
 * Subclasses fill the request packet and read the reply packet. start() sends the request.
 */
public abstract class WupMethod {

    protected final String mServantName;
    protected final String mFuncName;

    protected WupMethod(String servantName, String funcName) {
        this.mServantName = servantName;
        this.mFuncName = funcName;
    }

    public String getServantName() {
        return mServantName;
    }

    public String getFuncName() {
        return mFuncName;
    }

    public abstract void fillReqUniPacket(UniPacket uniPacket);

    public abstract void fillFieldsByUniPacket(UniPacket uniPacket);

    public abstract void start() throws WupException;
}
