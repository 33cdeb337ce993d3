/*
 * Singleton that, after init, listens for connectivity-change broadcasts and logs the active
 * network's details through DMLog each time one arrives. init stores the ConnectivityManager that
 * getActiveNetworkInfo reads, so getActiveNetworkInfo and the receiver depend on init having run
 * first. Further calls to init only log and return.
 */
package com.tencent.ai.tvs.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.ai.tvs.base.log.DMLog;

/**
 * Network diagnosis, logs network info whenever connectivity changes.
 *
 */

public final class NetworkDiagnosis {

    public boolean initialized = false;
    public ConnectivityManager connectivityManager;

    /**
     * Runs on every connectivity broadcast. When no network is active, getActiveNetworkInfo
     * returns null and the log shows "null".
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DMLog.logDebug("NetworkDiagnosis", "mReceiver: Log network info due to network change");
            DMLog.logNetworkInfo("NetworkDiagnosis", getActiveNetworkInfo());
        }
    };

    /**
     * The debug line is written even on repeat calls, before the guard.
     */
    public void init(Context appContext) {
        DMLog.logDebug("NetworkDiagnosis", "init");
        if (initialized) {
            return;
        }
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering on the passed context ties the receiver to that context's lifetime. The
        // receiver is not unregistered anywhere shown.
        appContext.registerReceiver(receiver, intentFilter);
        // Set only after registration returns, so if registerReceiver throws, a later init tries
        // again.
        initialized = true;
    }

    public NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    // Singleton boilerplate code >>
    private NetworkDiagnosis() {
    }

    /**
     * The holder's static field is initialized once, when the class is first used.
     */
    public static class NetworkDiagnosisHolder {

        public static final NetworkDiagnosis instance = new NetworkDiagnosis();

        public static NetworkDiagnosis getInstance() {
            return instance;
        }
    }

    public static NetworkDiagnosis getInstance() {
        return NetworkDiagnosisHolder.getInstance();
    }
    // Singleton boilerplate code <<
}
