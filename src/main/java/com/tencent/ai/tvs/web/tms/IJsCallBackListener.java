package com.tencent.ai.tvs.web.tms;

/**
 * Receives the result code the page reports for one callback id.
 */
public interface IJsCallBackListener {
    void onCallback(int code);
}
