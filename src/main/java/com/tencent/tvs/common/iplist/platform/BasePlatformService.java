package com.tencent.tvs.common.iplist.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tvs.common.iplist.util.IpListLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A base {@link PlatformService} implementation providing host resolution and network state checks.
 *
 * This class may be used to reduce the effort for implementing the {@link
 * PlatformService}.
 *
 * @see PlatformService
 */
public abstract class BasePlatformService implements PlatformService {

    public final Context context;

    public final ConnectivityManager connectivityManager;

    public BasePlatformService(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public String resolveHost(String url) {
        try {
            return InetAddress.getByName(url).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public boolean isNetworkDisconnected() {
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // No active network also counts as disconnected.
        boolean disconnected = info == null || !info.isConnected();

        IpListLogger.log("BasePlatformService", "isNetworkDisconnected: " + "Network disconnected = " + disconnected);
        return disconnected;
    }
}
