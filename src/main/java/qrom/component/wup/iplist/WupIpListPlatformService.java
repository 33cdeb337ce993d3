/*
 * Implements the platform calls an IP list component relies on. It looks up service IPs through a
 * WUP call to a directory server, checks a candidate endpoint with an echo call, and performs
 * plain HTTP GETs. Both WUP calls go through sendWupRequest, which sends on the given work runner
 * to a fixed IP and port. It then blocks the calling thread until onWupResponse fills a SyncResult
 * and notifies it. envType and hostPortProvider must be set through onEnvChanged and
 * setHostPortProvider before queryIpList does anything. The three static fields change pingService
 * and httpGet for every instance.
 */
package qrom.component.wup.iplist;

import TVS.DNS;
import TVS.EchoReq;
import TVS.EchoResp;
import TVS.LookupReq;
import TVS.LookupResp;
import TVS.SmartHeader;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.tvs.common.iplist.HostPortProvider;
import com.tencent.tvs.common.iplist.data.IpListResponse;
import com.tencent.tvs.common.iplist.data.ResolvedIpPort;
import com.tencent.tvs.common.iplist.platform.BasePlatformService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.base.IWorkRunner;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.core.WupManager;
import qrom.component.wup.device.DeviceIdManager;
import qrom.component.wup.request.WupRequest;
import qrom.component.wup.request.WupResponse;

public class WupIpListPlatformService extends BasePlatformService {
    static final String TAG = "WupIpListPlatformServic";

    /**
     * Set as the work runner of every request that sendWupRequest builds.
     */
    public final IWorkRunner wtaskRunner;

    /**
     * Stays null until onEnvChanged is called; it chooses the lookup host in queryIpList and is
     * set on every outgoing request.
     */
    public RunEnvType envType;

    /**
     * While this is null, queryIpList returns null without any network call.
     */
    public HostPortProvider hostPortProvider;

    // Hooks

    /**
     * HOOK: Return a mocked HTTP DNS result instead of the real response.
     */
    public static boolean mockDnsEnabled = false;

    /**
     * When true, httpGet throws after a successful 2xx response instead of returning the body.
     */
    public static boolean forceHttpDnsFailure = false;

    /**
     * pingService checks this with String.contains, so one string can hold several IPs; any
     * non-empty ip found inside it is rejected before the echo is sent.
     */
    public static String blockedIps = "";

    public WupIpListPlatformService(Context context, IWorkRunner wtaskRunner) {
        super(context);

        this.wtaskRunner = wtaskRunner;
    }

    @Override
    public IpListResponse queryIpList(String[] domains) throws IOException {
        // Returns null rather than throwing in three setup cases: no domains, no provider, or no
        // resolved directory endpoint; a null domains array throws NullPointerException.
        if (domains.length == 0) {
            QRomLog.debug(TAG, "fetchServiceIpList: domains = []");
            return null;
        }

        if (hostPortProvider == null) {
            QRomLog.debug(TAG, "fetchServiceIpList: mHostPortProvider = null");
            return null;
        }

        // The directory server's own address comes from the provider, keyed by the host for the
        // current envType.
        ResolvedIpPort resolvedIpPort = hostPortProvider.getResolvedIpPort(RunEnvHelper.getHost(envType));
        if (resolvedIpPort == null) {
            QRomLog.debug(TAG, "fetchServiceIpList: resolvedIpPort = null");
            return null;
        }

        String[] dnsArray = domains;
        int appId = 0;
        // ORs the positive environment flags of all requested domains into one bitmask, which is
        // sent as appId; e.g. domains with flags 1 and 2 give 3, and flags of 0 or below are
        // skipped.
        for (String mDomains : dnsArray) {
            int i = RunEnvHelper.getEnvFlag(mDomains);
            if (i > 0) {
                appId |= i;
            }
        }

        // The header carries the device id as a hex string.
        LookupReq lookupReq = new LookupReq(new SmartHeader("wup_v2",
                StringUtil.byteToHexString(DeviceIdManager.getInstance().getDeviceIdBytes()), ""), appId);

        SyncResult<LookupResp> lookupResult = sendWupRequest(
                this.envType,
                resolvedIpPort.getIp(), resolvedIpPort.getPort(),
                "TVSDomainNameServer", // servant
                "lookup", // func
                "req", // reqKey
                lookupReq, // reqObj
                "resp", //respKey
                new LookupResp());

        // Transport, decoding and server-code failures recorded by the callback surface here as
        // the stored RuntimeException.
        if (SyncResult.getError(lookupResult) != null) {
            throw SyncResult.getError(lookupResult);
        }

        int size;
        LookupResp lookupResp = (LookupResp) SyncResult.getValue(lookupResult);
        // A delivered response still fails the lookup when its own result code is nonzero; the
        // code and message go into the exception.
        if (lookupResp.result.code != 0) {
            throw new RuntimeException("Failed to fetch IP List: LookupResp code = " + lookupResp.result.code
                    + ", message = " + lookupResp.result.message);
        }

        IpListResponse ipListResponse = new IpListResponse();
        // Each DNS entry keeps its domain, IP and ISP name, and gets a port from the environment
        // parsed out of its domain.
        ipListResponse.dnsList = Stream.of(((LookupResp) SyncResult.getValue(lookupResult)).dnsList)
                .map(WupIpListPlatformService::convertDns).toList();

        // Drop entries whose IP already appears earlier in the list
        List<IpListResponse.DNS> itemList = ipListResponse.dnsList;
        // Walks from the last entry down to index 1 and removes an entry when any earlier entry
        // has the same IP, so the first occurrence of each IP survives; e.g. IPs [A, B, A, C]
        // become [A, B, C]. Going backwards keeps the indexes still to be checked valid after a
        // removal.
        for (size = ipListResponse.dnsList.size() - 1; size > 0; --size) {
            // appId is reused here as the inner index, scanning positions size-1 down to 0.
            appId = size - 1;
            boolean isContains = false;
            while (appId >= 0) {
                if (TextUtils.equals(itemList.get(size).ip, itemList.get(appId).ip)) {
                    isContains = true;
                    break;
                } else {
                    --appId;
                }
            }

            if (isContains) {
                itemList.remove(size);
            }
        }

        return ipListResponse;
    }

    @Override
    public void pingService(String domain, String ip, int port) throws IOException {
        QRomLog.debug("WupPlatform", "testService: domain = " + domain
                + ", ip = " + ip + ", port: " + port);

        /*
         * ######################################################
         * #                                                    #
         * #                   Hijack Point                     #
         * #                                                    #
         * #               Echo blocked ip list                 #
         * #                                                    #
         * ######################################################
         */
        if (!TextUtils.isEmpty(ip) && blockedIps.contains(ip)) {
            throw new RuntimeException("ECHO_BLOCKED_IP_LIST_HOOK: blocked by: " + blockedIps);
        }
        /*
         * ######################################################
         * #                   Hijack end                       #
         * ######################################################
         */

        String echoMsg = "yukino-chan-saikou" + '|' + UUID.randomUUID().toString();

        // The echo message built above ends in a random UUID, so each call sends a unique message
        // and only a reply carrying exactly that message passes the check below.
        EchoReq echoReq = new EchoReq(new SmartHeader("wup_v2",
                StringUtil.byteToHexString(DeviceIdManager.getInstance().getDeviceIdBytes()), ""), echoMsg);

        // Sent directly to the candidate ip and port, not to the directory address from
        // hostPortProvider.
        SyncResult<EchoResp> echoResult = sendWupRequest(
                envType,
                ip, port,
                "DobbyAIProxy",
                "echo",
                "req",
                echoReq,
                "resp",
                new EchoResp());

        if (SyncResult.getError(echoResult) != null) {
            throw SyncResult.getError(echoResult);
        }

        // A reply that arrives with a different message fails the ping with an IOException.
        if (!echoMsg.equals(((EchoResp) SyncResult.getValue(echoResult)).echoMsg)) {
            throw new IOException("Echo Msg not match! Expected: " + echoMsg
                    + ", received: " + ((EchoResp) SyncResult.getValue(echoResult)).echoMsg);
        }
    }

    @Override
    public String httpGet(String url) throws IOException {
        // A new client with default parameters is built for each call, and its connection manager
        // is shut down in finally.
        HttpParams httpParams = new BasicHttpParams();

        HttpClient httpclient = new DefaultHttpClient(httpParams);
        try {
        HttpResponse resp = httpclient.execute(new HttpGet(url));

        int statusCode = resp.getStatusLine().getStatusCode();
        // Any status outside 200–299 throws before the hooks run and before the body is read.
        if (statusCode < 200 || statusCode >= 300) {
            throw new RuntimeException("HTTP GET failed: status code = " + statusCode);
        }

        /*
         * ######################################################
         * #                                                    #
         * #                   Hijack Point                     #
         * #                                                    #
         * #              Force HTTP dns failure                #
         * #                                                    #
         * ######################################################
         */
        if (forceHttpDnsFailure) {
            throw new RuntimeException("FORCE_HTTP_DNS_FAILURE_HOOK");
        }
        /*
         * ######################################################
         * #                   Hijack end                       #
         * ######################################################
         */

        /*
         * ######################################################
         * #                                                    #
         * #                   Hijack Point                     #
         * #                                                    #
         * #                Mock the HTTP dns                   #
         * #                                                    #
         * ######################################################
         */
        if (mockDnsEnabled) {
            // The fixed reply is returned without reading the response body.
            return "114.5.1.4,600";
        }

        /*
         * ######################################################
         * #                   Hijack end                       #
         * ######################################################
         */

        return readStream(resp.getEntity().getContent());
        } finally {
            // The return expression readStream(...) is evaluated before this runs, so the body has
            // been fully read before the connection is released.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Performs one WUP call synchronously. It builds the request packet from servant, func and the
     * request object, then sends it straight to ip and port. It waits until onWupResponse decodes
     * respKey into respObj or records an error. Failures come back inside the SyncResult rather
     * than being thrown.
     */
    public final <REQ, RESP> SyncResult<RESP> sendWupRequest(
            RunEnvType envType,
            String ip, int port,
            String servant, String func,
            String reqKey, REQ req,
            String respKey, RESP respObj) throws IOException {
        String tagPrefix = "WUP [" + servant + '.' + func + "] ";

        String dataId = servant;
        UniPacket reqPacket = QRomWupDataBuilder.createReqUnipackageV3(
                dataId, func, reqKey, req);

        WupRequest wupReq = new WupRequest(reqPacket,
                WupRequest.RequestType.NORMAL_REQUEST);
        wupReq.setEnvType(envType);
        wupReq.getConfig().setWorkRunner(this.wtaskRunner);
        wupReq.getConfig().setIpPort(ip, port);
        wupReq.getConfig().setDirectConnect(true);
        SyncResult<RESP> result = new SyncResult<>();
        // The lambda only forwards the captured arguments to onWupResponse, which writes into
        // result when the response arrives.
        long code = WupManager.getInstance().sendRequest(wupReq, (requestId, wupReq1, wupRsp) -> onWupResponse(
                result,
                tagPrefix,
                servant,
                func,
                respKey,
                respObj,
                requestId,
                wupReq1,
                wupRsp));

        // A negative code from sendRequest means the send failed, so the error is returned at once
        // and the method never enters the wait below.
        if (code < 0) {
            SyncResult.setError(result, new RuntimeException("Failed to send WUP request: code = " + code));

            return result;
        }

        // Block until the response callback stores a result and notifies
        synchronized (result) {
            // value and error are checked under the lock before each wait. A callback that
            // finished before this block still ends the wait, and a spurious wakeup just loops.
            try {
                // If interrupted, the result comes back with an error set.
                while (result.value == null && result.error == null) {
                    result.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                SyncResult.setError(result, new RuntimeException(tagPrefix + "interrupted while waiting for response"));
            }
        }

        return result;
    }

    /**
     * The port does not come from the server reply; it is derived from the environment that
     * RunEnvHelper parses out of the domain name.
     */
    public static IpListResponse.DNS convertDns(DNS dns) {
        return new IpListResponse.DNS(dns.domain, dns.ip,
                RunEnvHelper.getPort(RunEnvHelper.parseEnvType(dns.domain)),
                dns.ispName);
    }

    /**
     * Joins all lines with their line breaks dropped, e.g. "a\nb" becomes "ab", and decodes with
     * the platform default charset. It returns null if reading fails, and the reader is closed in
     * finally.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder str = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
            return str.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Turns a raw WupResponse into the SyncResult state that sendWupRequest waits on. Checks run
     * in order: transport error code, packet decoding, the packet's integer result code, then the
     * respKey entry. Each failure stores an error and notifies under the result's lock, and
     * success stores the decoded object.
     */
    public static void onWupResponse(SyncResult result,
                                      String tagPrefix,
                                      String servant,
                                      String func,
                                      String respKey,
                                      Object respObj,
                                      long requestId,
                                      WupRequest wupReq,
                                      WupResponse wupRsp) {
        if (wupRsp.getErrorCode() != 0) {
            synchronized (result) {
                SyncResult.setError(result, new RuntimeException(tagPrefix + "request failed: servant = " + servant
                        + ", func = " + func
                        + ", code = " + wupRsp.getErrorCode()
                        + ", msg = " + wupRsp.getErrorMsg()));
                result.notify();
            }
            return;
        }

        UniAttribute response = QRomWupDataBuilder.getUniPacketV3(wupRsp.getData());

        if (response == null) {
            synchronized (result) {
                SyncResult.setError(result, new RuntimeException(tagPrefix + "response content parse UniPacket failed!"));
                result.notify();
            }

            return;
        }

        // A missing result code counts as a server error, the same as a nonzero one.
        Integer ierror = response.getByClass("", 0);
        if (ierror == null || ierror != 0) {
            synchronized (result) {
                SyncResult.setError(result, new RuntimeException(tagPrefix + "response server returns error! result="
                        + ierror));
                result.notify();
                return;
            }
        }

        // respObj serves as the template for decoding the entry stored under respKey.
        Object info = response.getByClass(respKey, respObj);
        if (info == null) {
            synchronized (result) {
                SyncResult.setError(result, new RuntimeException(tagPrefix + "response server returns error!" +
                        " can not get stIPListRsp"));
                result.notify();
            }
        }

        synchronized (result) {
            SyncResult.setValue(result, info);
            result.notify();
        }
    }

    /**
     * Later lookups and pings use the new environment for the lookup host and the request's
     * environment.
     */
    public void onEnvChanged(RunEnvType newEnv) {
        QRomLog.debug(TAG, "onEnvChanged: newEnv = " + newEnv);

        this.envType = newEnv;
    }

    public void setHostPortProvider(HostPortProvider hostPortProvider) {
        this.hostPortProvider = hostPortProvider;
    }

    /**
     * Holds one call's outcome and doubles as the monitor that sendWupRequest waits on and
     * onWupResponse notifies; the wait ends once either field is non-null.
     */
    public static class SyncResult<T> {
        public RuntimeException error;

        public T value;

        /**
         * Private, so results are created only inside WupIpListPlatformService, in sendWupRequest.
         */
        private SyncResult() {}

        /**
         * The static accessors take a raw SyncResult so the untyped callback can store into any
         * result; setValue and setError return their argument.
         */
        public static Object setValue(SyncResult result, Object value) {
            result.value = value;
            return value;
        }

        public static RuntimeException getError(SyncResult result) {
            return result.error;
        }

        public static RuntimeException setError(SyncResult result, RuntimeException error) {
            result.error = error;
            return error;
        }

        public static Object getValue(SyncResult result) {
            return result.value;
        }
    }
}
