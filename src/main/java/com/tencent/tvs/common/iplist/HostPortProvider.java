/*
 * Chooses an IP and port for a domain from three resolvers consulted in a fixed order (DNS, online
 * IP list, then preset) and returns the first non-null answer. Domain setup, network changes,
 * pause and resume are passed to every resolver, while a failure goes only to the resolver whose
 * source name matches the failed result. Resolvers ask for a new candidate through a shared
 * callback, which reruns the lookup and reports the winner as failed unless its source is
 * "preset", so later lookups move on. Static helpers tag an update with a source name before
 * handing it to an optional update callback.
 */
package com.tencent.tvs.common.iplist;

import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.tencent.tvs.common.iplist.data.DomainWithPreset;
import com.tencent.tvs.common.iplist.data.ResolvedIpPort;
import com.tencent.tvs.common.iplist.platform.PlatformService;
import com.tencent.tvs.common.iplist.resolver.BaseResolver;
import com.tencent.tvs.common.iplist.resolver.DnsResolver;
import com.tencent.tvs.common.iplist.resolver.IpPortProvider;
import com.tencent.tvs.common.iplist.resolver.OnlineIpListResolver;
import com.tencent.tvs.common.iplist.resolver.PresetResolver;
import com.tencent.tvs.common.iplist.util.IpListLogger;

import app.iplist.AddressResolverUpdateForwarder;
import app.iplist.HostResolverUpdateForwarder;
import app.iplist.PortResolverUpdateForwarder;

import java.util.ArrayList;
import java.util.List;

public class HostPortProvider implements IpPortProvider {


    public interface OnResolverUpdateCallback {
        void onResolverUpdate(String source, String ipport);
    }

    public interface CandidateCallback {
        void onCandidate(String domain);
    }

    private static final String TAG = "HostPortProvider";

    /**
     * Insertion order is lookup priority for getResolvedIpPort; the constructor adds three
     * resolvers, DNS first.
     */
    public final List<BaseResolver> mResolvers = new ArrayList<>();

    public HostPortProvider(
            final String filename,
            final PlatformService platformService,
            final long dnsTtlMs,
            final long ipTtlMs,
            final long ipListSilenceMs,
            final long dnsSilenceMs,
            final OnResolverUpdateCallback callback,
            boolean usePreset
    ) {
        // Every resolver that takes a candidate callback gets this one, which runs
        // findNewCandidate on this provider with the same platform service.
        CandidateCallback candidateCallback = new CandidateCallback() {

            @Override
            public void onCandidate(String domain) {
                HostPortProvider.this.findNewCandidate(platformService, domain);
            }
        };
        // DnsResolver
        BaseResolver resolver = new DnsResolver(filename, platformService, dnsTtlMs, ipTtlMs, ipListSilenceMs, dnsSilenceMs, candidateCallback, new HostResolverUpdateForwarder(callback));
        // Each resolver gets its own forwarder around the same update callback; adding DNS first
        // gives its answers precedence over the later two.
        mResolvers.add(resolver);
        // OnlineIpListResolver
        resolver = new OnlineIpListResolver(filename, platformService, usePreset, candidateCallback, new PortResolverUpdateForwarder(callback));
        mResolvers.add(resolver);
        // PresetResolver
        resolver = new PresetResolver(filename, platformService, new AddressResolverUpdateForwarder(callback));
        mResolvers.add(resolver);
    }

    @Override
    public ResolvedIpPort getResolvedIpPort(String domain) {
        ResolvedIpPort resolvedIpPort = null;
        // Stops at the first resolver that answers, so a DNS result hides any online-list or
        // preset result; if none answers, null is logged and returned.
        for (final BaseResolver resolver : mResolvers) {
            resolvedIpPort = resolver.getResolvedIpPort(domain);
            if (null != resolvedIpPort) {
                IpListLogger.error(TAG, "getResolvedIpPort: Found IP:PORT = " + resolvedIpPort);
                return resolvedIpPort;
            }
        }
        IpListLogger.error(TAG, "getResolvedIpPort: Found IP:PORT = " + resolvedIpPort);
        return resolvedIpPort;
    }


    @Override
    public void setupDomains(List<DomainWithPreset> domainsWithPreset) {
        IpListLogger.error(TAG, "setupDomains: domainsWithPreset = " + Stream.p(domainsWithPreset)
                .k(domainWithPreset -> describePreset(domainWithPreset))
                .s(null, (s1, s2) -> s1 == null ? s2 : s1 + "\n" + s2));
        // Every resolver receives the same list, in priority order.
        for (final BaseResolver resolver : mResolvers) {
            resolver.onIpListUpdated(domainsWithPreset);
        }
    }

    private void findNewCandidate(PlatformService platformService, String domain) {
        IpListLogger.error(TAG, "FindNewCandidateCallback: Find Candidate starts: domain = " + domain);
        // While offline nothing is looked up or invalidated, so no address is marked failed
        // because the connection dropped.
        if (platformService.isNetworkDisconnected()) {
            IpListLogger.error(TAG, "FindNewCandidateCallback: network disconnected");
            return;
        }
        // The lookup follows priority order, so the address handled below is the one callers would
        // get right now.
        ResolvedIpPort resolvedIpPort = getResolvedIpPort(domain);
        if (null == resolvedIpPort) {
            IpListLogger.error(TAG, "FindNewCandidateCallback: resolvedIpPort = null");
        } else {
            //如果是preset，忽略
            if ("preset".equals(resolvedIpPort.getSource())) {
                IpListLogger.error(TAG, "FindNewCandidateCallback: resolvedIpPort is from Preset");
                return;
            }

            // The current best non-preset answer is treated as failed, so its resolver invalidates
            // it and the next lookup returns something else.
            reportFailure(resolvedIpPort);
        }
    }


    @Override
    public void reportFailure(ResolvedIpPort resolvedIpPort) {
        if (null == resolvedIpPort) {
            IpListLogger.error(TAG, "reportFailure: resolvedIpPort = null");
            return;
        }
        boolean isSourceMatch = false;
        // Source names are compared as exact strings; only the first resolver with a matching name
        // is told, and an unknown source is only logged.
        for (BaseResolver resolver : mResolvers) {
            if (TextUtils.equals(resolvedIpPort.getSource(), resolver.getSourceName())) {
                isSourceMatch = true;
                IpListLogger.error(TAG, "reportFailure: Reporting " + resolvedIpPort + " to resolver " + resolver.getSourceName());
                resolver.invalidate(resolvedIpPort);
                break;
            }
        }

        if (!isSourceMatch) {
            IpListLogger.error(TAG, "Source " + resolvedIpPort.getSource() + " not found, failure not reported!");
        }
    }

    @Override
    public void onNetworkChanged() {
        IpListLogger.error(TAG, "onNetworkChanged");
        for (final BaseResolver resolver : mResolvers) {
            resolver.refresh();
        }
    }

    public void pause() {
        IpListLogger.error(TAG, "pause");
        for (final BaseResolver resolver : mResolvers) {
            // pause and resume only toggle availability on every resolver; resolver order and
            // contents stay as they are.
            resolver.setAvailable(false);
        }
    }

    public void resume() {
        IpListLogger.error(TAG, "resume");
        for (final BaseResolver resolver : mResolvers) {
            resolver.setAvailable(true);
        }
    }

    /**
     * These delegate to the notify helpers below, which drop the update when callback is null.
     */
    public static void reportIpList(OnResolverUpdateCallback callback, String ipList) {
        notifyIpList(callback, ipList);
    }

    public static void reportPreset(OnResolverUpdateCallback callback, String preset) {
        notifyPreset(callback, preset);
    }

    public static void reportDns(OnResolverUpdateCallback callback, String dns) {
        notifyDns(callback, dns);
    }

    /**
     * Defaults are list name "ip_list_default", DNS TTL one hour (3,600,000 ms), IP TTL 30 s,
     * IP-list silence one hour, DNS silence 10 s, and preset off; only the list name and platform
     * service have setters.
     */
    public static class Builder {
        public String mListName = "ip_list_default";
        public PlatformService mPlatformService = null;
        public long mDnsTtlMs = 60 * 60 * 1000;
        public long mIpTtlMs = 30 * 1000;
        public long mIpSilenceMs = 60 * 60 * 1000;
        public long mDnsSilenceMs = 10 * 1000;
        public boolean mUsePreset = false;

        public Builder() {
        }

        /**
         * 设置集合的名称
         */
        public Builder setListName(String listName) {
            mListName = listName;
            return this;
        }

        /**
         * 设置平台服务
         */
        public Builder setPlatformService(PlatformService platformService) {
            mPlatformService = platformService;
            return this;
        }

        public HostPortProvider build() {
            if (null == mPlatformService) {
                throw new NullPointerException("Platform services is not specified");
            }
            // The DNS TTL must exceed the DNS silence window; the defaults pass because 3,600,000
            // > 10,000, while equal values such as 10,000 and 10,000 are rejected.
            if (mDnsTtlMs <= mDnsSilenceMs) {
                throw new IllegalArgumentException("DnsTtl must be long than DnsSilentTime! Otherwise the ttl timer will be cleared by silent guard");
            }
            // The provider is built with a null update callback.
            return new HostPortProvider(mListName, mPlatformService, mDnsTtlMs, mIpTtlMs, mIpSilenceMs, mDnsSilenceMs, null, mUsePreset);
        }
    }

    /**
     * Each notify helper tags the payload with its source name ("ip_list", "preset" or "dns") and
     * does nothing when callback is null.
     */
    public static void notifyIpList(OnResolverUpdateCallback callback, String ipList) {
        if (null != callback) {
            callback.onResolverUpdate("ip_list", ipList);
        }
    }

    public static void notifyPreset(OnResolverUpdateCallback callback, String preset) {
        if (null != callback) {
            callback.onResolverUpdate("preset", preset);
        }
    }

    public static void notifyDns(OnResolverUpdateCallback callback, String dns) {
        if (null != callback) {
            callback.onResolverUpdate("dns", dns);
        }
    }


    /**
     * Builds text like "Domain: x, preset: [p1, p2]"; the joining lambda treats a null accumulator
     * as no entries yet, so no leading separator appears.
     */
    public static String describePreset(DomainWithPreset domainWithPreset) {
        return "Domain: " + domainWithPreset.a + ", preset: [" + Stream.p(domainWithPreset.c)
                .s(null, (joined, entry) -> joined == null ? entry : joined + ", " + entry) + "]";
    }

}
