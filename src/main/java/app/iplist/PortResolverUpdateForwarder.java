/*
 * Relays every cached IP-list domain change it hears to HostPortProvider.reportIpList, with null
 * as the first argument and the received string passed through unchanged.
 */
package app.iplist;

import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.resolver.OnlineIpListResolver;

public final class PortResolverUpdateForwarder implements OnlineIpListResolver.CacheListener {
    // The callback argument is not used.
    public PortResolverUpdateForwarder(HostPortProvider.OnResolverUpdateCallback callback) {
    }

    @Override
    public final void onDomainChanged(String s) {
        HostPortProvider.reportIpList(null, s);
    }
}
