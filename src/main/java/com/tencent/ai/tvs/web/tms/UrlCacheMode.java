package com.tencent.ai.tvs.web.tms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

/**
 * WebView cache modes for page loads.
 */
public final class UrlCacheMode {

    private UrlCacheMode() {
    }

    public static int getDefaultCacheMode() {
        return WebSettings.LOAD_DEFAULT;
    }

    /** Online: the default mode. Offline: cached pages are used, even when expired. */
    public static int getCacheMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            return WebSettings.LOAD_DEFAULT;
        }
        return WebSettings.LOAD_CACHE_ELSE_NETWORK;
    }
}
