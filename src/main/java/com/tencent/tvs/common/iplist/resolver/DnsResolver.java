/*
 * Keeps one resolved IP and port per domain of the current IP list. Each domain is first looked up
 * over HTTP DNS and, if that fails, through platform.resolveHost, and a candidate is kept only if
 * it passes testService. All lookups run as ResolveRunnable tasks on the inherited scheduler. A
 * successful run schedules a refresh after successTimeout, and a failed run schedules a retry
 * whose delay doubles up to maxFailureTimeout. The services map is shared between callers and
 * scheduler threads and is guarded by synchronizing on the resolver. When entries change, the
 * DomainListener gets each affected domain, and domains that fail or are reported invalid may go
 * to the CandidateCallback.
 */
package com.tencent.tvs.common.iplist.resolver;

import android.text.TextUtils;
import android.util.Pair;

import com.annimon.stream.Stream;
import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.data.DomainWithPreset;
import com.tencent.tvs.common.iplist.data.IpListEntry;
import com.tencent.tvs.common.iplist.data.ResolvedIpPort;
import com.tencent.tvs.common.iplist.exception.ForcedDnsFailureException;
import com.tencent.tvs.common.iplist.platform.PlatformService;
import com.tencent.tvs.common.iplist.util.IpListLogger;
import com.tencent.tvs.common.iplist.util.ResolverUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DnsResolver resolves the domains of the IP list with HTTP DNS, falling back to the system DNS,
 * and refreshes the results periodically.
 */
public final class DnsResolver extends BaseResolver {

    private static final String TAG = "DnsResolver";

    /**
     * Static, so it is shared by every instance. When it is true, resolveDomain discards the
     * system DNS answer and treats the lookup as failed. It is only consulted after HTTP DNS has
     * produced no IP or its IP failed the echo test.
     */
    public static boolean forceDnsFailure;

    /**
     * The initial delay before retrying a failed update.
     */
    public final long failureTimeout;

    /**
     * The interval to refresh DNS records.
     */
    public final long successTimeout;

    /**
     * Cap for the retry chain: each failed run hands twice its own delay to the retry it posts,
     * limited to this value. Example: failureTimeout 5000 and maxFailureTimeout 30000 give retries
     * after 5000, 10000, 20000, 30000 and then 30000 again. A task posted through postUpdate
     * starts again from failureTimeout.
     */
    public final long maxFailureTimeout;

    /**
     * Within this time after the last update, an update is skipped if all services are valid.
     */
    public final long silentTime;

    /**
     * DnsResolver may report the failure to listeners with this interface.
     */
    public final HostPortProvider.CandidateCallback listener;

    /**
     * May be null, in which case notifyListeners does nothing.
     */
    public final DomainListener callback;

    // Time of the last DNS update.
    public long lastInvalidateTime = 0;

    // Guarded by this resolver's lock.
    public final Map<String, DomainEntry> services = new HashMap<>();

    public interface DomainListener {

        void onDomainChanged(String domain);

    }

    /**
     * Nothing is resolved yet: services stays empty until onIpListUpdated, and every
     * ResolveRunnable returns early until setAvailable(true) marks the resolver available.
     * silentTime is compared with System.currentTimeMillis(), so it is in milliseconds.
     */
    public DnsResolver(String domain, PlatformService platform,
                       long successTimeout, long failureTimeout,
                       long maxFailureTimeout, long silentTime,
                       HostPortProvider.CandidateCallback listener, DomainListener callback) {
        super(domain, platform);
        this.successTimeout = successTimeout;
        this.failureTimeout = failureTimeout;
        this.maxFailureTimeout = maxFailureTimeout;
        this.silentTime = silentTime;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final String getSourceName() {
        return "dns";
    }

    @Override
    public final synchronized void invalidate(ResolvedIpPort ipPort) {
        final DomainEntry entry = services.get(ipPort.getDomain());
        if (entry == null) {
            return;
        }
        if (ResolverUtil.isSameIpPort(ipPort, entry.entry)) {
            queueIpInvalidation(ipPort);
        }
    }

    @Override
    public final synchronized ResolvedIpPort getResolvedIpPort(final String domain) {
        final DomainEntry entry = services.get(domain);
        if (entry == null) {
            IpListLogger.log(TAG, "getResolvedIpPort: service not found: " + domain);
            return null;
        }

        if (entry.entry == null) {
            IpListLogger.log(TAG, "getResolvedIpPort: no resolved IP found");
            return null;
        }

        final ResolvedIpPort ret = new ResolvedIpPort(domain, entry.entry.ip, entry.entry.port, entry.entry.isp, "dns");
        IpListLogger.log(TAG, "getResolvedIpPort: ret = " + ret);
        return ret;
    }

    /**
     * Updates all services of the record.
     */
    @Override
    public final void refresh() {
        postUpdate(REASON_REFRESH);
    }

    @Override
    public final void onIpListUpdated(List<DomainWithPreset> services) {
        synchronized (this) {
            lastInvalidateTime = 0L;
            this.services.clear();
            for (DomainWithPreset domains : services) {
                this.services.put(domains.domain, new DomainEntry(domains.port));
            }
            IpListLogger.log(TAG, "onIpListUpdateUnsafe: " + dumpIpListString());
            postUpdate(REASON_IP_LIST_UPDATED);
        }
        notifyListeners(Stream.of(services).map(domainPort -> domainPort.domain).toArray(String[]::new));
    }

    @Override
    public final void onAvailabilityChanged() {
        postUpdate(REASON_PAUSE_STATE_CHANGED);
    }

    /**
     * Of the reasons, only REASON_PAUSE_STATE_CHANGED changes what run does; the others only label
     * where a task came from.
     */
    private static final int REASON_IP_LIST_UPDATED = 0;

    private static final int REASON_REFRESH = 1;

    private static final int REASON_PAUSE_STATE_CHANGED = 2;

    private static final int REASON_SUCCESS_TIMEOUT = 3;

    private static final int REASON_FAILURE_TIMEOUT = 4;

    private static final int REASON_EXTERNAL_INVALIDATION = 5;

    /**
     * Tag for the delayed follow-up run; every scheduling cancels this tag before posting a new
     * one.
     */
    private static final int TYPE_DNS_TIMER = 1;

    /**
     * Callers in this class invoke it after leaving the synchronized block, so listener code never
     * runs while the resolver lock is held.
     */
    public final void notifyListeners(final String... domains) {
        if (callback != null) {
            for (String domain : domains) {
                callback.onDomainChanged(domain);
            }
        }
    }

    // region DNS RESOLVER.

    public static final class DomainEntry {

        public final int port;

        /**
         * Null until a lookup succeeds, and set back to null when the IP is reported invalid. The
         * same class also serves as a scratch copy inside a run, where it starts null.
         */
        public IpListEntry entry;

        public DomainEntry(int port) {
            this.port = port;
            this.entry = null;
        }
    }

    /**
     * Tasks posted here use the base failureTimeout and report failed domains to the
     * CandidateCallback.
     */
    public final synchronized void postUpdate(int reason) {
        scheduler.post(new ResolveRunnable(reason, true));
    }

    /**
     * Reads services without taking the lock itself; its callers here already hold it. An empty
     * map reduces to null, so the result is "Dump IP list:\nnull".
     */
    public final String dumpIpListString() {
        return "Dump IP list:\n" + Stream.of(services.entrySet())
                .map(entry -> "Domain = " + entry.getKey() + ", IP list = [" + (entry.getValue().entry == null ? "null" : entry.getValue().entry.ip) + "]")
                .reduce(null, (a, b) -> a == null ? b : (a + "\n" + b));
    }

    public final class ResolveRunnable implements Runnable {

        public final int reason;

        public final boolean notifyOnFailure;

        /**
         * Delay before the retry that this run posts if any domain fails.
         */
        public final long failureTimeout;

        public ResolveRunnable(int reason, boolean notifyOnFailure) {
            this(reason, DnsResolver.this.failureTimeout, notifyOnFailure);
        }

        public ResolveRunnable(int reason, long failureTimeout, boolean notifyOnFailure) {
            this.reason = reason;
            this.notifyOnFailure = notifyOnFailure;
            this.failureTimeout = failureTimeout;
        }

        /**
         * Replaces any pending timer with a REASON_SUCCESS_TIMEOUT run that does not report
         * failures.
         */
        public final void scheduleSuccessTimer(long nextScheduleTime) {
            IpListLogger.log(TAG, "ResolveRunnable: onSuccess");
            IpListLogger.log(TAG, "ResolveRunnable: DNS Timer cleared because we're starting a new one");
            scheduler.cancel(TYPE_DNS_TIMER);
            IpListLogger.log(TAG, "ResolveRunnable: DNS Timer scheduled in " + nextScheduleTime + "ms");
            scheduler.postDelayed(new ResolveRunnable(REASON_SUCCESS_TIMEOUT, false), nextScheduleTime, TYPE_DNS_TIMER);
        }

        @Override
        public final void run() {
            IpListLogger.log(TAG, "ResolveRunnable: DNS Update starts; mNotifyOnFailure = " + notifyOnFailure +
                    ", mFailureTimeout = " + failureTimeout);
            IpListLogger.log(TAG, "ResolveRunnable: DNS Timer cleared");
            // The pending timer is dropped first, so after any early return below no timed refresh
            // remains until another task is posted.
            scheduler.cancel(TYPE_DNS_TIMER);

            if (!isAvailable()) {
                IpListLogger.log(TAG, "ResolveRunnable: paused");
                return;
            }

            if (platform.isNetworkDisconnected()) {
                IpListLogger.log(TAG, "ResolveRunnable: no network");
                return;
            }

            List<Pair<String, DomainEntry>> servicesToUpdate;
            synchronized (DnsResolver.this) {
                // An empty map also counts as all valid.
                boolean allServicesValid = Stream.of(services.entrySet())
                        .filter(x -> x.getValue().entry == null)
                        .count() == 0;
                long now = System.currentTimeMillis();
                IpListLogger.log(TAG, "ResolveRunnable: now = " + now);

                // Example: silentTime 60000, last update at 100000 and now at 130000 give 160000 >
                // 130000, so the run is skipped.
                if (allServicesValid && (lastInvalidateTime + silentTime) > now) {
                    IpListLogger.log(TAG, "ResolveRunnable: ignore DNS Update because: " +
                            "allServicesValid = " + allServicesValid +
                            ", mLastInvalidateTime = " + lastInvalidateTime +
                            ", mSilentTime = " + DnsResolver.this.silentTime +
                            ", now = " + now);
                    return;
                }

                // On resume with everything resolved, only the rest of the refresh interval is
                // waited. Example: successTimeout 600000 and 200000 ms since the last update give
                // a timer of 400000; when more than successTimeout has passed, the timer is 0.
                if (reason == REASON_PAUSE_STATE_CHANGED && allServicesValid) {
                    IpListLogger.log(TAG, "ResolveRunnable: ignore DNS Update because: " +
                            "mReason = REASON_PAUSE_STATE_CHANGED, allServicesValid = true");
                    long sinceLastUpdate = now - lastInvalidateTime;
                    long nextScheduleTime = successTimeout - (sinceLastUpdate > successTimeout ? successTimeout : sinceLastUpdate);
                    IpListLogger.log(TAG, "ResolveRunnable: onSuccess is called because we should schedule the new timeout-timer");
                    scheduleSuccessTimer(nextScheduleTime);
                    return;
                }

                // The timestamp marks the start of the attempt and is set whether or not the
                // lookups later succeed.
                lastInvalidateTime = now;
                IpListLogger.log(TAG, "ResolveRunnable: mLastInvalidateTime set to " + lastInvalidateTime);

                // Do not hold the lock when DNS updating.
                servicesToUpdate = Stream.of(services.entrySet())
                        .map(entry -> Pair.create(entry.getKey(),
                                new DomainEntry(entry.getValue().port)))
                        .toList();
                Stream.of(servicesToUpdate)
                        .forEach(pair -> IpListLogger.log(TAG, "ResolveRunnable: servicesToUpdate: " + pair.first));
            }

            // One lambda per domain, each writing only into its own scratch DomainEntry. mutex is
            // shared by all of them around that write.
            final Object mutex = new Object();
            final Runnable[] entryToUpdate = new Runnable[servicesToUpdate.size()];
            for (int i = 0; i < servicesToUpdate.size(); i++) {
                final String domain = servicesToUpdate.get(i).first;
                final DomainEntry entry = servicesToUpdate.get(i).second;
                entryToUpdate[i] = () -> resolveDomain(entry, domain, mutex);
            }

            // The results are read right after this call, so it must return only after every
            // lookup task has finished.
            scheduler.runAndWait(entryToUpdate);

            boolean success = false;
            boolean failure = false;
            String[] keys = null;

            final List<String> failureServices = new ArrayList<>();
            synchronized (DnsResolver.this) {
                for (int i = 0; i < servicesToUpdate.size(); i++) {
                    final String domain = servicesToUpdate.get(i).first;
                    final DomainEntry srcEntry = services.get(domain);
                    final DomainEntry dstEntry = servicesToUpdate.get(i).second;

                    // The domain was dropped by an onIpListUpdated during resolution, so its
                    // result is discarded. A domain that was re-listed finds the new entry and is
                    // updated.
                    if (srcEntry == null) {
                        // The service was removed while resolving.
                        servicesToUpdate.set(i, null);
                        continue;
                    }

                    // A failed lookup leaves the live entry as it was, so an earlier IP stays in
                    // use.
                    if (dstEntry.entry != null) {
                        srcEntry.entry = dstEntry.entry;
                        success = true;
                    } else {
                        failureServices.add(domain);
                        servicesToUpdate.set(i, null);
                        failure = true;
                    }
                }

                if (success) {
                    IpListLogger.log(TAG, "onIpListUpdateUnsafe: " + dumpIpListString());
                    // Only domains that got a new IP remain; slots nulled for removed or failed
                    // domains are skipped.
                    keys = Stream.of(servicesToUpdate)
                            .withoutNulls()
                            .map(pair -> pair.first)
                            .toArray(String[]::new);
                }

                // Failure wins over success: a run with mixed results posts a retry, not the
                // refresh timer.
                if (failure) {
                    IpListLogger.log(TAG, "ResolveRunnable: onFailure");

                    long timeout = failureTimeout;
                    long nextFailureTimeout;
                    if (failureTimeout * 2L <= maxFailureTimeout) {
                        nextFailureTimeout = failureTimeout * 2L;
                    } else {
                        nextFailureTimeout = maxFailureTimeout;
                    }

                    IpListLogger.log(TAG, "ResolveRunnable: DNS Timer cleared because we're starting a new one");
                    scheduler.cancel(TYPE_DNS_TIMER);
                    IpListLogger.log(TAG, "ResolveRunnable: DNS Timer scheduled in " + timeout + "ms");
                    scheduler.postDelayed(new ResolveRunnable(REASON_FAILURE_TIMEOUT,
                            nextFailureTimeout, false), timeout, TYPE_DNS_TIMER);
                } else if (success) {
                    scheduleSuccessTimer(successTimeout);
                }
            }

            if (keys != null) {// Notify after unlocking
                notifyListeners(keys);
            }

            // Only tasks from postUpdate pass true. Timer and invalidation runs pass false, and
            // onIpPortInvalid has already reported its domain itself.
            if (notifyOnFailure && listener != null) {
                for (String service : failureServices) {
                    listener.onCandidate(service);
                }
            }
        }

        /**
         * Result rules: an HTTP DNS IP that passes testService is used directly. Otherwise a
         * system DNS IP is used if it passes the test, and a null answer leaves the entry unset.
         */
        private void resolveDomain(DomainEntry domain, String hostname, Object mutex) {

            int port = domain.port;
            String result = null;
            String ip = null;
            // Use HTTP DNS first
            try {
                // Any exception, including a null response failing at split, is swallowed and
                // leaves ip null. A response without ";" is used whole.
                String response = platform.httpGet("http://119.29.29.29/d?dn=" + hostname);
                IpListLogger.log(TAG, "ResolveRunnable: HTTP DNS [" + hostname + "] response: " + response);

                // Always use the first IP(after splitting with ";") for testing.
                ip = response.split(";")[0];
            } catch (Throwable ignored) {
            }

            if (!TextUtils.isEmpty(ip)) {
                IpListLogger.log(TAG, "ResolveRunnable: HTTPDNS Resolution succeeded");
                // testService returns 10000 when the network is down, so only -1 rejects the IP.
                long timeCost = DnsResolver.this.testService(hostname, ip, port);
                if (timeCost < 0) {
                    ip = null;
                }
            } else {
                IpListLogger.log(TAG, "ResolveRunnable: HTTPDNS Resolution failed");
            }

            // Fall back to the system DNS
            if (TextUtils.isEmpty(ip)) {
                try {
                    ip = platform.resolveHost(hostname);
                    if (!DnsResolver.forceDnsFailure) {
                        IpListLogger.log(TAG, "ResolveRunnable: System DNS Resolution succeeded: [" + hostname + "] result: " + ip);
                    } else {
                        ip = null;
                        throw new ForcedDnsFailureException("FORCE_DNS_FAILURE");
                    }
                } catch (Throwable t) {
                    IpListLogger.log(TAG, "ResolveRunnable: System DNS Resolution failed: " + t.getMessage());
                }
                // A null or empty ip is passed on without testing, while a non-empty one must pass
                // the echo test.
                if (TextUtils.isEmpty(ip) || DnsResolver.this.testService(hostname, ip, port) >= 0) {
                    result = ip;
                }
            } else {
                result = ip;
            }

            synchronized (mutex) {
                // Only change the entry in the DomainEntry object.
                if (result != null) {
                    // DNS results carry an empty isp.
                    domain.entry = new IpListEntry(result, port, "");
                }
            }
        }
    }
    // endregion

    // region INVALIDATE DNS IP.
    @Override
    public final void onIpPortInvalid(ResolvedIpPort ipPort) {
        // Runs on the scheduler after IpInvalidateRunnable's echo test failed. The entry is
        // cleared under the lock, while listeners and the CandidateCallback are called after
        // releasing it. A new resolve run is then posted that does not report failures again.
        IpListLogger.log(TAG, "onResolvedHostPortInvalid: " + ipPort);
        final String hostname = ipPort.getDomain();
        synchronized (this) {
            final DomainEntry entry = services.get(hostname);
            if (entry == null) {
                IpListLogger.log(TAG, "getResolvedIpPort: service not found: " + hostname);
                return;
            }

            // Ignore reports that don't match the current IP/port of the service.
            if (!ResolverUtil.isSameIpPort(ipPort, entry.entry)) {
                IpListLogger.log(TAG, "getResolvedIpPort: reported IpPort not matched");
                return;
            }

            entry.entry = null;
            IpListLogger.log(TAG, "onIpListUpdateUnsafe: " + dumpIpListString());
        }

        notifyListeners(hostname);

        if (listener != null) {
            listener.onCandidate(hostname);
        }
        // Resolve the service that has been marked invalid again.
        scheduler.post(new ResolveRunnable(REASON_EXTERNAL_INVALIDATION, false));
    }
    // endregion
}
