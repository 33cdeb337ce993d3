/*
 * Wraps a ResolvedIpPort as node info and treats it as the only entry of a one-element list: size
 * 1, index 0, empty client IP.
 */
package qrom.component.wup.iplist;

import com.tencent.tvs.common.iplist.data.ResolvedIpPort;

import qrom.component.wup.iplist.model.IpEndpoint;

public class ResolvedIpPortNodeInfo extends IpPortNodeInfo {
    public final ResolvedIpPort resolvedIpPort;


    public ResolvedIpPortNodeInfo(ResolvedIpPort resolvedIpPort) {
        super(new IpEndpoint(resolvedIpPort.getIp(), resolvedIpPort.getPort()), 1, 0, "");
        this.resolvedIpPort = resolvedIpPort;
    }

    public ResolvedIpPort getResolvedIpPort() {
        return resolvedIpPort;
    }
}
