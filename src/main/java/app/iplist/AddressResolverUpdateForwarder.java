/*
 * Relays every preset domain change it hears to HostPortProvider.reportPreset, with null as the
 * first argument and the received string passed through unchanged.
 */
package app.iplist;

import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.resolver.PresetResolver;

public final class AddressResolverUpdateForwarder implements PresetResolver.PresetListener {
    // The callback argument is not used.
    public AddressResolverUpdateForwarder(HostPortProvider.OnResolverUpdateCallback callback) {
    }

    @Override
    public final void onDomainChanged(String s) {
        HostPortProvider.reportPreset(null, s);
    }
}
