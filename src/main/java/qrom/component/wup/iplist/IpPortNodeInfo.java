/*
 * Mutable record of one chosen endpoint, with the size of the IP list it came from, its index in
 * that list and a client IP, plus a debug string.
 */
package qrom.component.wup.iplist;

import qrom.component.wup.iplist.model.IpEndpoint;

public class IpPortNodeInfo {
    public IpEndpoint node;

    public int ipListSize;

    public int ipIndex;

    public String clientIp;

    public IpPortNodeInfo(IpEndpoint ipEndpoint, int ipListSize, int ipIndex,
                          String clientIp)
    {
        node = ipEndpoint;
        this.ipListSize = ipListSize;
        this.ipIndex = ipIndex;
        this.clientIp = clientIp;
    }

    public String toString()
    {
        // The capacity of 48 is only a sizing hint; the builder grows as needed, and null fields
        // print as null.
        final StringBuilder sb = new StringBuilder(48);
        sb.append("IPPortNodeInfo=[");
        sb.append("mNode=").append(node);
        sb.append(", mIPListSize=").append(ipListSize);
        sb.append(", mIPIndex=").append(ipIndex);
        sb.append(", mClientIP=").append(clientIp);
        sb.append("]");

        return sb.toString();
    }

    public IpEndpoint getNode() { return node; }
    public int getIpListSize()  { return ipListSize; }
    public int getIpIndex()     { return ipIndex; }
    public String getClientIp() { return clientIp; }
}
