/*
 * Keeps, for each service domain, an ordered list of host and port entries fetched online,
 * persists it as JSON under the app's files directory, and refreshes it on a timer.
 * onIpListUpdated rebuilds the domain map from the cache file and posts a CacheRefreshTask. That
 * task queries the platform, probes every candidate in parallel unless bypassed, orders the
 * reachable ones by latency, replaces each domain's entries, rewrites the file and reposts itself.
 * mIpListsByService and mLastUpdated are guarded by the resolver's monitor, while network queries
 * and probes run outside it. getResolvedIpPort hands out the first entry, and onIpPortInvalid
 * removes a failing one.
 */
package com.tencent.tvs.common.iplist.resolver;

import android.text.TextUtils;
import android.util.Pair;

import com.annimon.stream.Stream;
import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.data.DomainWithPreset;
import com.tencent.tvs.common.iplist.data.IpListEntry;
import com.tencent.tvs.common.iplist.data.IpListResponse;
import com.tencent.tvs.common.iplist.data.PresetIpList;
import com.tencent.tvs.common.iplist.data.ResolvedIpPort;
import com.tencent.tvs.common.iplist.platform.PlatformService;
import com.tencent.tvs.common.iplist.util.IpListLogger;
import com.tencent.tvs.common.iplist.util.ResolverUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kael.tools.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class OnlineIpListResolver extends BaseResolver {

    public interface CacheListener {
        void onDomainChanged(final String service);
    }

    /**
     * One refresh pass; mCacheLifetime is how long a cache written at mLastUpdated counts as fresh
     * when this pass runs.
     */
    public final class CacheRefreshTask implements Runnable {
        public final long mCacheLifetime;

        public CacheRefreshTask(final long cacheLifetime) {
            mCacheLifetime = cacheLifetime;
        }

        @Override
        public final void run() {
            final String tag = "OnlineResolver";
            IpListLogger.log(tag, "InvalidateCacheRunnable: Online Update starts mCacheLifetime: " + mCacheLifetime);
            IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer cleared");
            // Task type 2 identifies the online refresh timer
            scheduler.removeTasks(2);

            if (platform.isNetworkDisconnected()) {
                IpListLogger.log(tag, "InvalidateCacheRunnable: no network");
                return;
            }

            IpListResponse ipListResponse = null;
            final String[] services;
            synchronized (OnlineIpListResolver.this) {
                // Example: mLastUpdated = 1,000, lifetime 14,400,000, now 3,601,000 gives
                // 10,800,000 > 0, so the task reposts itself for that delay instead of fetching.
                // With mLastUpdated still 0 the result is negative and the fetch goes ahead.
                final long timeToExpire = mLastUpdated + mCacheLifetime - System.currentTimeMillis();
                IpListLogger.log(tag, "InvalidateCacheRunnable: timeToExpire: " + timeToExpire);
                if (timeToExpire > 0) {
                    // 缓存尚未过期，到期时再刷新
                    IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer cleared because we're starting a new one");
                    scheduler.removeTasks(2);
                    IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer scheduled in " + timeToExpire + "ms because the cache has not expired");
                    scheduler.postDelayed(this, timeToExpire, 2);

                    return;
                }

                // The domain names are copied while the lock is held, so the network query and
                // probes below can run without holding the resolver's monitor.
                services = Stream.of(mIpListsByService.keySet()).toArray(String[]::new);
            }

            try {
                ipListResponse = platform.queryIpList(services);

                // Test switch: discards a successful response so the failure path below runs.
                if (FORCE_ONLINE_FETCH_IP_LIST_FAILURE) {
                    IpListLogger.log(tag, "InvalidateCacheRunnable: FORCE_ONLINE_FETCH_IP_LIST_FAILURE");
                    ipListResponse = null;
                }
            } catch (IOException e) {
                ipListResponse = null;
                IpListLogger.log(tag, "InvalidateCacheRunnable: fail to fetch IP List" + e.getMessage());
            } catch (Throwable e) {
                ipListResponse = null;
                Log.j(tag, "InvalidateCacheRunnable: unexpected throwable when fetching IP List", e);
            }

            // Filled concurrently by the per-domain tasks, so it gets its own lock object rather
            // than the resolver's monitor, which stays free for readers during probing.
            final Map<String, List<IpListResponse.DNS>> validDnsListMap = new HashMap<>();
            final Object validDnsListMapLock = new Object();

            if (ipListResponse != null) {
                IpListLogger.log(tag, "InvalidateCacheRunnable: Fetching IP List succeeded");
                final Runnable[] checkValidDnsParallelRunnable = new Runnable[services.length];
                for (int i = 0; i < services.length; ++i) {
                    final String domain = services[i];
                    // The response holds entries for all domains together; each domain keeps only
                    // the entries whose domain field matches it.
                    final List<IpListResponse.DNS> uncheckedDnsList = Stream.of(ipListResponse.dnsList).filter(d -> TextUtils.equals(d.domain, domain)).toList();
                    IpListLogger.log(
                            tag, "InvalidateCacheRunnable: unchecked DNS list for domain " + domain + ": " +
                                    Stream.of(uncheckedDnsList).reduce("", (s, d) -> s + ", " + d));
                    checkValidDnsParallelRunnable[i] = () -> checkValidDnsParallel(domain, uncheckedDnsList, validDnsListMapLock, validDnsListMap);
                }

                // The map is read right after this call, so the code relies on every per-domain
                // task having finished when it returns.
                scheduler.runAllAndWait(checkValidDnsParallelRunnable);
            } else {
                IpListLogger.log(tag, "InvalidateCacheRunnable: Fetching IP List failed");
            }

            boolean onSuccess = false;
            boolean onFailure = false;
            String[] changedServices = null;

            // Domains may have been replaced by onIpListUpdated during probing, so each one is
            // looked up again under the lock.
            synchronized (OnlineIpListResolver.this) {
                for (int i = 0; i < services.length; ++i) {
                    final String domain = services[i];
                    final PresetIpList presetIpList = mIpListsByService.get(domain);
                    if (presetIpList == null) {
                        // 容错处理
                        // 相应域名已删除
                        services[i] = null;
                        continue;
                    }

                    // When the fetch failed, no domain has a map entry, so every remaining domain
                    // counts as a failure and keeps its old entries.
                    final List<IpListResponse.DNS> validDnsList = validDnsListMap.get(domain);
                    if (validDnsList == null || validDnsList.isEmpty()) {
                        onFailure = true;
                        services[i] = null;
                        continue;
                    }

                    onSuccess = true;

                    final List<IpListEntry> ipList = presetIpList.entries;

                    // Entries are replaced in place, so the PresetIpList object held in the map
                    // stays the same.
                    ipList.clear();
                    ipList.addAll(
                            Stream.of(validDnsList)
                                    .map(dns -> new IpListEntry(dns.host, dns.port, dns.isp))
                                    .toList());
                }

                // mLastUpdated and the file are updated if at least one domain got a non-empty
                // list.
                if (onSuccess) {
                    mLastUpdated = System.currentTimeMillis();
                    IpListLogger.log(tag, "onIpListUpdateUnsafe: " + dumpIpList());
                    writeCacheFile();
                    changedServices = Stream.of(services).withoutNulls().toArray(String[]::new);
                }

                // Failure is checked first, so a pass where some domains succeeded and others
                // failed retries after the shorter failure interval. When no domain succeeded or
                // failed, no new timer is posted.
                if (onFailure) {
                    IpListLogger.log(tag, "InvalidateCacheRunnable: onFailure");
                    IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer cleared because we're starting a new one");
                    scheduler.removeTasks(2);
                    final long scheduleTime = mFailureRefreshIntervalMs;
                    IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer scheduled in " + scheduleTime + "ms");
                    // The new task's lifetime equals its delay, so when it fires after a
                    // successful pass, timeToExpire is about zero or below and it fetches again.
                    scheduler.postDelayed(new CacheRefreshTask(scheduleTime), scheduleTime, 2);
                } else if (onSuccess) {
                    IpListLogger.log(tag, "InvalidateCacheRunnable: onSuccess");
                    IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer cleared because we're starting a new one");
                    scheduler.removeTasks(2);
                    final long scheduleTime = mSuccessRefreshIntervalMs;
                    IpListLogger.log(tag, "InvalidateCacheRunnable: Online Timer scheduled in " + scheduleTime + "ms");
                    scheduler.postDelayed(new CacheRefreshTask(scheduleTime), scheduleTime, 2);
                }
            }

            // Listeners are called after the lock is released.
            if (changedServices != null) {
                notifyListeners(changedServices);
            }
        }

        /**
         * Builds the valid list for one domain and stores it in the shared map. Without bypass,
         * each candidate is probed on the scheduler, failed probes (negative latency) are dropped,
         * and the rest are sorted by ascending latency. Example: latencies 80, -1, 20 give the
         * entries with 20 then 80, and the one with 20 becomes the entry that getResolvedIpPort
         * returns. With bypass, the server's order is kept unchanged.
         */
        private void checkValidDnsParallel(
                final String domain,
                final List<IpListResponse.DNS> uncheckedDnsList,
                final Object validDnsListMapLock,
                final Map<String, List<IpListResponse.DNS>> validDnsListMap) {
            final List<IpListResponse.DNS> validDnsList;
            final String tag = "OnlineResolver";

            if (mBypassDnsCheck) {
                validDnsList = uncheckedDnsList;
                IpListLogger.log(tag, "checkValidDnsParallel: Bypass fetched IP List check");
            } else {
                final List<Pair<IpListResponse.DNS, Long>> dnsList = new ArrayList<>();
                final Runnable[] checkValidDnsRunnable = new Runnable[uncheckedDnsList.size()];
                for (int j = 0; j < uncheckedDnsList.size(); ++j) {
                    final IpListResponse.DNS dns = uncheckedDnsList.get(j);
                    checkValidDnsRunnable[j] = () -> {
                        final long latency = testService(domain, dns.host, dns.port);
                        if (latency >= 0) {
                            // Probe tasks run concurrently, so additions to the shared ArrayList
                            // are synchronized on the list itself.
                            synchronized (dnsList) {
                                dnsList.add(Pair.create(dns, latency));
                            }
                        }
                    };
                }
                scheduler.runAllAndWait(checkValidDnsRunnable);

                validDnsList = Stream.of(dnsList)
                        .sortBy(p -> p.second)
                        .map(p -> p.first)
                        .toList();
            }

            IpListLogger.log(tag, "InvalidateCacheRunnable: valid DNS list for domain " + domain + ": " +
                    Stream.of(validDnsList).reduce("", (s, d) -> s + ", " + d));

            synchronized (validDnsListMapLock) {
                validDnsListMap.put(domain, validDnsList);
            }
        }
    }

    /**
     * Fold step for reduce with a null start: the first item is returned alone, so there is no
     * leading separator, and "a" then "b" gives "a, b".
     */
    private static String joinWithComma(String s, String i) {
        return s == null ? i : s + ", " + i;
    }

    public final File mCacheFile;

    public final HostPortProvider.CandidateCallback mHostPortListener;
    public final CacheListener mCacheListener;

    /**
     * Keyed by service domain; each value's entries are ordered with the preferred entry first and
     * are changed only under this object's lock.
     */
    public final Map<String, PresetIpList> mIpListsByService;

    /**
     * Time of the last successful refresh in milliseconds, restored from the cache file; 0 makes
     * the next refresh fetch at once.
     */
    public long mLastUpdated;

    /**
     * Test switches; the first makes readCacheFile report no cache, and the second is described at
     * its use in the refresh task.
     */
    public static boolean FORCE_ONLINE_CACHE_FILE_UNAVAILABLE = false;
    public static boolean FORCE_ONLINE_FETCH_IP_LIST_FAILURE = false;

    /**
     * 4 h = 14,400,000 ms between refreshes after success; the failure retry below is 1 h =
     * 3,600,000 ms.
     */
    public static long mSuccessRefreshIntervalMs = 4 * 3600 * 1000L;
    public static long mFailureRefreshIntervalMs = 1 * 3600 * 1000L;

    public final boolean mBypassDnsCheck;

    public OnlineIpListResolver(
            final String mainServiceDomain,
            final PlatformService platform,
            final boolean bypassDnsCheck,
            final HostPortProvider.CandidateCallback hostPortListener,
            final CacheListener cacheListener) {
        super(mainServiceDomain, platform);

        mBypassDnsCheck = bypassDnsCheck;

        // The cache path is <files dir>/ip_list/<main domain>.json.
        final File cacheRoot = new File(this.platform.context().getFilesDir(), "ip_list");
        final File cacheFile = new File(cacheRoot, mainDomain + ".json");

        IpListLogger.log("OnlineResolver", "OnlineResolver: Cache file path is " + cacheFile.getAbsolutePath());

        mCacheFile = cacheFile;
        final File cacheFileDirectory = cacheFile.getParentFile();
        // A directory that cannot be created is only logged; later writes then fail inside
        // writeCacheFile and are logged there.
        if (!cacheFileDirectory.isDirectory()) {
            if (!cacheFileDirectory.mkdirs()) {
                IpListLogger.log("OnlineResolver", "OnlineResolver: Cache directory is not available so cache file will not be saved successfully");
            }
        }

        mIpListsByService = new HashMap<>();
        mLastUpdated = 0;

        mHostPortListener = hostPortListener;
        mCacheListener = cacheListener;
    }

    @Override
    public final String getSourceName() {
        return "ip_list";
    }

    /**
     * Serializes the whole map as
     * {"services":{domain:{"ipList":[{host,port,isp}]}},"lastUpdated":ms} and overwrites the file.
     * It takes no lock itself; every caller here invokes it while holding the resolver's monitor.
     * A JSONException aborts before the file is touched.
     */
    public final void writeCacheFile() {
        final String tag = "OnlineResolver";
        String content = null;

        try {
            final JSONObject services = new JSONObject();
            for (Map.Entry<String, PresetIpList> service : mIpListsByService.entrySet()) {
                final JSONArray ipList = new JSONArray();
                final List<IpListEntry> hostPortList = service.getValue().entries;
                for (IpListEntry hostPort : hostPortList) {
                    final JSONObject item = new JSONObject();
                    item.put("host", hostPort.host);
                    item.put("port", hostPort.port);
                    item.put("isp", hostPort.isp);
                    ipList.put(item);
                }
                final JSONObject content2 = new JSONObject();
                content2.put("ipList", ipList);
                services.put(service.getKey(), content2);
            }
            final JSONObject root = new JSONObject();
            root.put("services", services);
            root.put("lastUpdated", mLastUpdated);

            content = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        IpListLogger.log(tag, "writeToFile: content = " + content);

        try (final FileOutputStream fOut = new FileOutputStream(mCacheFile);
             final OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
            myOutWriter.write(content);
            myOutWriter.close();
        } catch (FileNotFoundException e) {
            IpListLogger.log(tag, "writeToFile: Failed with " + e.getMessage());
        } catch (IOException e) {
            IpListLogger.log(tag, "writeToFile: Failed with " + e.getMessage());
        }
    }

    /**
     * Builds one line per domain listing only the hosts. Because both reductions start from null,
     * a domain with no entries shows "[null]" and an empty map ends in "null".
     */
    public final String dumpIpList() {
        return "Dump IP list:\n" +
                Stream.of(mIpListsByService.entrySet())
                        .map(e -> "Domain = " + e.getKey() + ", IP list = [" +
                                Stream.of(e.getValue().entries)
                                        .map(ipport -> ipport.host)
                                        .reduce(null, OnlineIpListResolver::joinWithComma) +
                                "]")
                        .reduce(null, (s, i) -> s == null ? i : s + "\n" + i);
    }

    /**
     * Posts a pass at once; the pass itself decides, from mLastUpdated and the 4 h lifetime,
     * whether to fetch or wait.
     */
    public final synchronized void scheduleCacheRefresh() {
        final CacheRefreshTask task = new CacheRefreshTask(mSuccessRefreshIntervalMs);
        scheduler.post(task);
    }

    /**
     * Returns the raw file text, or null when the file is missing or the test switch is set.
     */
    public final String readCacheFile() {
        String content = null;

        if (!FORCE_ONLINE_CACHE_FILE_UNAVAILABLE) {
            try {
                final FileInputStream fIn = new FileInputStream(mCacheFile);
                content = ResolverUtil.readStream(fIn);
            } catch (FileNotFoundException e) {
                IpListLogger.log("OnlineResolver", "readFromFile: Failed with " + e.getMessage());
            }
        } else {
            IpListLogger.log("OnlineResolver", "readFromFile: FORCE_ONLINE_CACHE_FILE_UNAVAILABLE");
        }

        return content;
    }

    @Override
    public final synchronized void invalidate(final ResolvedIpPort target) {
        final PresetIpList ipList = mIpListsByService.get(target.getDomain());
        if (ipList == null) {
            return;
        }

        for (IpListEntry ipPort : ipList.entries) {
            if (ResolverUtil.isSameHostPort(target, ipPort)) {
                queueIpInvalidation(target);
                return;
            }
        }
    }

    @Override
    public final synchronized ResolvedIpPort getResolvedIpPort(final String service) {
        final PresetIpList ipList = mIpListsByService.get(service);
        if (ipList == null) {
            IpListLogger.log("OnlineResolver", "getResolvedIpPort: service not found: " + service);
            return null;
        }

        final List<IpListEntry> servers = ipList.entries;
        if (servers.isEmpty()) {
            IpListLogger.log("OnlineResolver", "getResolvedIpPort: IP list is empty");
            return null;
        }

        final IpListEntry server = servers.get(0);
        final ResolvedIpPort ret = new ResolvedIpPort(service, server.host, server.port, server.isp, "ip_list");

        IpListLogger.log("OnlineResolver", "getResolvedIpPort: ret = " + ret);
        return ret;
    }

    @Override
    public final void refresh() {
        scheduleCacheRefresh();
    }

    @Override
    public final void onIpListUpdated(List<DomainWithPreset> domainWithPresetList) {
        final String[] services =
                Stream.of(domainWithPresetList).map(d -> d.domain).toArray(String[]::new);
        synchronized (this) {
            mIpListsByService.clear();

            // parseCacheContent gets the current domain names, and a null result resets
            // mLastUpdated to 0 so the posted refresh fetches at once.
            final Pair<Map<String, PresetIpList>, Long> result = ResolverUtil.parseCacheContent(readCacheFile(), services);
            mLastUpdated = result != null ? result.second : 0;

            IpListLogger.log("OnlineResolver", "setupDomains: Online IPList file cache available = " + (result != null && result.first != null));
            for (final DomainWithPreset service : domainWithPresetList) {
                final PresetIpList presetIpListFromFile = result != null && result.first != null ? result.first.get(service.domain) : null;
                mIpListsByService.put(service.domain, new PresetIpList(service.domain, service.preset, presetIpListFromFile != null ? presetIpListFromFile.entries : new ArrayList<>()));
            }

            IpListLogger.log("OnlineResolver", "onIpListUpdateUnsafe: " + dumpIpList());
            writeCacheFile();
            scheduleCacheRefresh();
        }

        notifyListeners(services);
    }

    @Override
    public final void onIpPortInvalid(ResolvedIpPort invalidTarget) {
        IpListLogger.log("OnlineResolver", "onResolvedHostPortInvalid: " + invalidTarget);
        final boolean ipListUpdated;
        final String service = invalidTarget.getDomain();
        synchronized (this) {
            final PresetIpList ipList = mIpListsByService.get(service);
            if (ipList == null) {
                IpListLogger.log("OnlineResolver", "onResolvedHostPortInvalid: service not exists: " + service);
                return;
            }

            boolean findMatchedEntry = false;
            for (IpListEntry ipport : ipList.entries) {
                if (ResolverUtil.isSameHostPort(invalidTarget, ipport)) {
                    IpListLogger.log("OnlineResolver", "onResolvedHostPortInvalid: removing found invalid entry: " + ipport);
                    ipList.entries.remove(ipport);

                    findMatchedEntry = true;
                    // Leaving the loop right after remove avoids continuing iteration over a list
                    // that was just modified.
                    break;
                }
            }

            if (findMatchedEntry) {
                IpListLogger.log("OnlineResolver", "onIpListUpdateUnsafe: " + dumpIpList());
                writeCacheFile();
            }

            ipListUpdated = findMatchedEntry;
        }

        if (ipListUpdated) {
            notifyListeners(service);
            if (mHostPortListener != null) {
                mHostPortListener.onCandidate(service);
            }
        }
    }

    /**
     * No-op when no cache listener was supplied; otherwise each service is reported separately, in
     * argument order.
     */
    public final void notifyListeners(String... services) {
        if (mCacheListener != null) {
            for (String service : services) {
                mCacheListener.onDomainChanged(service);
            }
        }
    }
}
