package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * Receives the calls the page makes on one bridge object (TMSWebView.addJsListener). Returns true
 * when the call was handled.
 */
public interface ITMSWebViewJsListener {
    boolean onJsCall(String method, JSONObject args);
}
