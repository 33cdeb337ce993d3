/*
 * Selects ip/port nodes by querying a ContentProvider and pushes environment changes and node
 * errors back to it through update and insert. All four endpoints are built once in the
 * constructor from the authority prefix. A content observer on the select endpoint, registered
 * there and removed in release, empties resolvedCache whenever the provider signals a change.
 * Exceptions thrown inside the provider calls are logged and turned into null or ignored.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.tvs.common.iplist.data.ResolvedIpPort;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.iplist.model.IpEndpoint;
import qrom.component.wup.runInfo.RunInfoConstants;
import qrom.component.wup.thread.MainThreadHolder;

/**
 * IpList engine that selects ip/port through a ContentProvider and reports errors back to it.
 */

public class ProviderIpListEngine implements IpListEngine {

    public static final String TAG = ProviderIpListEngine.class.getSimpleName();
    public Uri selectIpPortUri;
    public Uri onEnvChangedUri;
    public Uri apnIpListUri;
    public Uri reportErrorUri;

    /**
     * Callbacks arrive on the main thread handler; any change at or below the select endpoint
     * discards every cached entry rather than just the affected key.
     */
    public ContentObserver observer = new ContentObserver(MainThreadHolder.get().getHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            resolvedCache.clear();
        }
    };
    /**
     * Keyed by cacheKey(env, ipType); the observer clears it whole and reportError drops single
     * keys.
     */
    public Map<Integer, Object> resolvedCache;

    /**
     * IpList 获取引擎
     * @param providerAuthority prefix of the ContentProvider authority
     */
    public ProviderIpListEngine(String providerAuthority) {
        selectIpPortUri = Uri.parse( "content://" + providerAuthority + RunInfoConstants.AUTHORITY + "/selectIPPort");
        apnIpListUri = Uri.parse("content://" + providerAuthority + RunInfoConstants.AUTHORITY + "/getApnIPList");
        reportErrorUri = Uri.parse("content://" + providerAuthority + RunInfoConstants.AUTHORITY + "/reportIPPortError");
        onEnvChangedUri = Uri.parse("content://" + providerAuthority + RunInfoConstants.AUTHORITY + "/onEnvChanged");

        resolvedCache = new ConcurrentHashMap<>();

        Context context = ContextHolder.getApplicationContextForSure();
        // notifyForDescendants is true, so notifications for paths below selectIPPort also clear
        // the cache.
        context.getContentResolver().registerContentObserver(selectIpPortUri, true /*notifyForDescendants*/, observer);
    }

    @Override
    public void release() {
        Context context = ContextHolder.getApplicationContextForSure();
        context.getContentResolver().unregisterContentObserver(observer);
        resolvedCache.clear();
    }

    @Override
    public SelectedIpPortResult selectIpPort(RunEnvType envType, EIPType ipType, ConnectInfo currentConnectInfo) {
        // queryIpPort runs first, so a provider miss or failure returns null before the network
        // priority is computed; the priority is then computed again for the result.
        IpPortNodeInfo ipPortNodeInfo = queryIpPort(envType, ipType, currentConnectInfo);

        if (ipPortNodeInfo == null) {
            return null;
        }

        int apnType = NetTypePriority.getNetPriority(currentConnectInfo);

        return new SelectedIpPortResult(ipPortNodeInfo, ipType, envType, apnType, currentConnectInfo.getBssid()).setExtraData("updated_result");
    }

    @Override
    public void notifyEnvChanged(RunEnvType envType) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(onEnvChangedUri.getScheme());
        builder.authority(onEnvChangedUri.getAuthority());
        builder.path(onEnvChangedUri.getPath());

        ContentValues values = new ContentValues();
        // A null environment is sent as -1.
        values.put("envType", envType == null ? - 1 : envType.value());

        try {
            Context context = ContextHolder.getApplicationContextForSure();
            int count = context.getContentResolver().update(builder.build(), values, null, null);
            // Zero means the provider changed nothing; this is only logged, not retried.
            if (count == 0) {
                QRomLog.w(TAG, "Doesn't update any env...should not happen");
            }
        } catch (Throwable e) {
            QRomLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds a query like .../selectIPPort?envType=..&ipType=..&apnIndex=..[&bssid=..] and reads
     * only the first row. The parameter lines run before the try, so a null envType, ipType or
     * connection throws to the caller instead of yielding null.
     */
    public final IpPortNodeInfo queryIpPort(RunEnvType envType1, EIPType ipType, ConnectInfo currentConnectInfo) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(selectIpPortUri.getScheme());
        builder.authority(selectIpPortUri.getAuthority());
        builder.path(selectIpPortUri.getPath());

        builder.appendQueryParameter("envType", String.valueOf(envType1.value()));
        builder.appendQueryParameter("ipType", String.valueOf(ipType.value()));
        builder.appendQueryParameter("apnIndex", String.valueOf(NetTypePriority.getNetPriority(currentConnectInfo)));
        if (! StringUtil.isEmpty(currentConnectInfo.getBssid())) {
            builder.appendQueryParameter("bssid", currentConnectInfo.getBssid());
        }

        Cursor cursor = null;
        try {
            Context context = ContextHolder.getApplicationContextForSure();
            cursor = context.getContentResolver().query(builder.build(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A resolved_host_port column means the provider returned a JSON-encoded
                // ResolvedIpPort; otherwise the row needs ip, port, iplist_size, ip_index and
                // iplist_clientip columns, and a missing one throws inside the try and yields
                // null.
                int index = cursor.getColumnIndex("resolved_host_port");
                if (index != - 1) {
                    ResolvedIpPort position = ResolvedIpPort.fromJson(cursor.getString(index));
                    return new ResolvedIpPortNodeInfo(position);
                } else {
                    String ip = cursor.getString(cursor.getColumnIndexOrThrow("ip"));
                    int port = cursor.getInt(cursor.getColumnIndexOrThrow("port"));
                    int listSize = cursor.getInt(cursor.getColumnIndexOrThrow("iplist_size"));
                    int ipIndex = cursor.getInt(cursor.getColumnIndexOrThrow("ip_index"));
                    String clientIp = cursor.getString(cursor.getColumnIndexOrThrow("iplist_clientip"));

                    return new IpPortNodeInfo(new IpEndpoint(ip, port), listSize, ipIndex, clientIp);
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            QRomLog.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // Closing in finally releases the cursor on every path, including the early returns
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Packs env and ip type into one int: env value 2 with ip type 3 gives 2003. Keys stay
     * distinct only while ip type values lie in 0 to 999.
     */
    public final int cacheKey(RunEnvType envType, EIPType ipType) {
        return envType.value() * 1000 + ipType.value();
    }

    @Override
    public void reportError(final SelectedIpPortResult selectedIpPortResult, final int errorcode) {
        // Error code -19 is ignored entirely: the cache entry is kept and nothing is reported.
        if (errorcode == - 19) {
            return;
        }

        // The cache entry is dropped at once on the calling thread, while the provider insert is
        // posted to the main thread and runs later.
        resolvedCache.remove(cacheKey(selectedIpPortResult.getEnvType(), selectedIpPortResult.getIpType()));

        MainThreadHolder.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    // A resolved node is reported only as its JSON form; the error code, env and
                    // other fields go only with plain ip/port nodes.
                    if (selectedIpPortResult.getNodeInfo() instanceof ResolvedIpPortNodeInfo) {
                        values.put("resolvedHostPort", ResolvedIpPort.toJson(((ResolvedIpPortNodeInfo) selectedIpPortResult.getNodeInfo()).getResolvedIpPort()));
                    } else {
                        values.put("reportIp", selectedIpPortResult.getNodeInfo().getNode().getIp());
                        values.put("reportPort", selectedIpPortResult.getNodeInfo().getNode().getPort());
                        values.put("envType", selectedIpPortResult.getEnvType().value());
                        values.put("ipType", selectedIpPortResult.getIpType().value());
                        values.put("apnIndex", selectedIpPortResult.getApnIndex());
                        if (! StringUtil.isEmpty(selectedIpPortResult.getBssid())) {
                            values.put("bssid", selectedIpPortResult.getBssid());
                        }
                        values.put("errorCode", errorcode);
                        values.put("ipListSize", selectedIpPortResult.getNodeInfo().getIpListSize());
                        values.put("ipIndex", selectedIpPortResult.getNodeInfo().getIpIndex());
                        if (! StringUtil.isEmpty(selectedIpPortResult.getNodeInfo().getClientIp())) {
                            values.put("clientIP", selectedIpPortResult.getNodeInfo().getClientIp());
                        }
                    }

                    Context context = ContextHolder.getApplicationContextForSure();
                    // A null URI from insert means the provider rejected the report; it is logged
                    // and not retried.
                    Uri uri = context.getContentResolver().insert(reportErrorUri, values);
                    if (uri == null) {
                        QRomLog.w(TAG, "reportError to provider failed! result=" + selectedIpPortResult + ", errorCode=" + errorcode);
                    }
                } catch (Throwable e) {
                    QRomLog.e(TAG, e.getMessage(), e);
                }
            }
        });

    }


}
