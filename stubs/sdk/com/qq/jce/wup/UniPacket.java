// Stand-in for Tencent's WUP library, which is not served: one request or reply of a servant function.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * A packet names the servant and function it is for, carries a request id, and the named values
 * of UniAttribute. encode()/decode() turn it into bytes and back.
 */
public class UniPacket extends UniAttribute {

    private String servantName = "";
    private String funcName = "";
    private int requestId;

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.write(servantName, 0);
        os.write(funcName, 1);
        os.write(requestId, 2);
        os.write(encodeAttributes(), 3);
        return os.toByteArray();
    }

    @Override
    public void decode(byte[] buffer) {
        JceInputStream is = new JceInputStream(buffer);
        servantName = is.readString(0, true);
        funcName = is.readString(1, true);
        requestId = is.read(0, 2, true);
        decodeAttributes(is.read(new byte[0], 3, true));
    }
}
