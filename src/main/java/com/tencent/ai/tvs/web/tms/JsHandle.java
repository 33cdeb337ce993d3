package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * A handler of commands sent by the web page. Returns true when it consumed the command.
 */
public interface JsHandle {
    boolean handle(String command, JSONObject message, WebControllerAgent webControllerAgent);
}
