/*
 * Relays every DNS domain change it hears to HostPortProvider.reportDns, with null as the first
 * argument and the received string passed through unchanged.
 */
package app.iplist;

import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.resolver.DnsResolver;

public final class HostResolverUpdateForwarder implements DnsResolver.DomainListener {
    // The callback argument is not used.
    public HostResolverUpdateForwarder(HostPortProvider.OnResolverUpdateCallback callback) {
    }

    @Override
    public final void onDomainChanged(String s) {
        HostPortProvider.reportDns(null, s);
    }
}
