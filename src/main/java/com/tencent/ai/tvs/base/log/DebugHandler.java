/*
 * Callback interface with five methods that each receive a tag and a message string; one of them
 * also takes a Throwable.
 */
package com.tencent.ai.tvs.base.log;

public interface DebugHandler {
    void d(String tag, String message);

    void e(String tag, String message);

    void a(String tag, String message, Throwable throwable);

    void i(String tag, String message);

    void w(String tag, String message);
}
