package com.tencent.tvs.common.iplist.resolver;

import com.tencent.tvs.common.iplist.data.ResolvedIpPort;
import com.tencent.tvs.common.iplist.platform.PlatformService;
import com.tencent.tvs.common.iplist.util.IpListLogger;
import com.tencent.tvs.common.iplist.util.TaskScheduler;
import com.tencent.tvs.common.iplist.util.ThreadTaskScheduler;

/**
 * Abstraction for a service name resolver.
 */
public abstract class BaseResolver implements IpPortProvider {

    private static final String TAG = "BaseResolver";

    /**
     * During a "testService", the Echo test is tried twice at most.
     */
    private static final int ECHO_TEST_TRY_COUNT = 2;

    private static final long TIMEOUT_ON_NO_NETWORK_OR_TEST_FAILURE = 10 * 1000L;

    public final String domain;

    public final TaskScheduler scheduler;

    public final PlatformService platform;

    public final Object lock = new Object();

    public boolean available = false;

    public BaseResolver(String domain, PlatformService platform) {
        this.domain = domain;
        this.scheduler = new ThreadTaskScheduler(domain);
        this.platform = platform;
    }

    public abstract String getSourceName();

    public abstract void onIpPortInvalid(ResolvedIpPort ipPort);

    /**
     * Posts an echo test of the given IP/port; it is reported invalid if the test fails.
     */
    public final void queueIpInvalidation(ResolvedIpPort ipPort) {
        scheduler.post(new IpInvalidateRunnable(ipPort));
    }

    public final void setAvailable(boolean available) {
        boolean changed = false;
        synchronized (lock) {
            if (this.available != available) {
                this.available = available;
                changed = true;
            }
        }
        if (changed) {
            onAvailabilityChanged();
        }
    }

    public final boolean isAvailable() {
        synchronized (lock) {
            return available;
        }
    }

    public void onAvailabilityChanged() { }

    /**
     * Tests a service with an echo test (Warning: the blocking call should be called in thread).
     *
     * @param domain to test
     * @param ip     IP address
     * @param port   port number
     * @return cost time(ms) when the test succeeded, 10000 when network is disconnected, or -1 when failed.
     */
    public final long testService(String domain, String ip, int port) {
        IpListLogger.log(TAG, "testService: Echo Test starts, domain = " + domain +
                ", ip = " + ip + ", port = " + port);
        for (int i = 0; i < ECHO_TEST_TRY_COUNT; i++) {
            if (platform.isNetworkDisconnected()) {
                return TIMEOUT_ON_NO_NETWORK_OR_TEST_FAILURE;
            }
            try {
                long start = System.nanoTime();

                platform.pingService(domain, ip, port);

                long cost = (System.nanoTime() - start) / 1000000L;

                IpListLogger.log(TAG, "testService: Echo Test succeeded: cost = " + cost + "ms");
                return cost;

            } catch (Throwable t) {
                IpListLogger.log(TAG, "testService: Echo Test #" + i + " failed: " + t.getMessage());
            }
        }

        IpListLogger.log(TAG, "testService: Echo Test failed");
        return -1;
    }

    public final class IpInvalidateRunnable implements Runnable {

        public final ResolvedIpPort mIpPort;

        public IpInvalidateRunnable(ResolvedIpPort ipPort) {
            mIpPort = ipPort;
        }

        @Override
        public final void run() {
            IpListLogger.log(TAG, "IpInvalidateRunnable: mIpPort: " + mIpPort);

            if (platform.isNetworkDisconnected()) {
                IpListLogger.log(TAG, "IpInvalidateRunnable: no network");
                return;
            }

            // Only report the IP/port invalid when the echo test fails.
            if (testService(mIpPort.getDomain(), mIpPort.getIp(), mIpPort.getPort()) < 0) {
                onIpPortInvalid(mIpPort);
            }
        }
    }
}
