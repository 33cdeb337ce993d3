/*
 * Holds one process-wide Configuration, created when the class loads and shared through
 * getConfiguration. It carries feature flags, exposed through getters, and an ordered list of
 * JsHandle handlers. The constructor adds a handler for the "log" command first; other handlers,
 * such as the third-party auth handler, are appended later through addHandler. The flags are
 * public mutable fields, so any caller can change them for everyone.
 */
package com.tencent.ai.tvs.web;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TVSWeb {

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {

        public Configuration() {
            // The log handler always sits at index 0, ahead of anything added later; the lambda
            // just forwards to the static handleLog.
            this.handlers.add((command, message, webControllerAgent) -> handleLog(command, message, webControllerAgent));
        }

        // Handles the "log" command sent from the web page
        public static boolean handleLog(String command, JSONObject message, WebControllerAgent webControllerAgent) {
            // Returns true for "log" even when parsing fails; missing data or content is logged
            // and then replaced with an empty text.
            if ("log".equals(command)) {
                String text;
                try {
                    JSONObject data = message.getJSONObject("data");
                    text = data.getString("content");
                } catch (JSONException e) {
                    DMLog.logDebug(TAG, "log: Fail to parse content");
                    text = "";
                }
                // Caps the logged text at 16384 characters, so 20000 characters of content log
                // only the first 16384.
                DMLog.logDebug(TAG, "DDApi.log > " + text.substring(0, Math.min(text.length(), 16384)));
                return true;
            }
            return false;
        }

        public boolean isStrictMode() {
            return strictMode;
        }

        @Deprecated
        public boolean isLegacyMode() {
            return legacyMode;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        /** When true, pages show the app's title instead of their own. */
        public boolean isUseAppTitle() {
            return useAppTitle;
        }

        /** When true, a failed token refresh closes the page. */
        public boolean isFinishOnAuthFail() {
            return finishOnAuthFail;
        }

        /** When true, the page's bind and unbind requests are carried out on the server. */
        public boolean isBindingCheckEnabled() {
            return bindingCheckEnabled;
        }

        /**
         * Returns the list itself rather than a copy, so changes made through it affect the shared
         * configuration.
         */
        public List<JsHandle> getHandlers() {
            return handlers;
        }

        public void addHandler(JsHandle handler) {
            handlers.add(handler);
        }

        public final List<JsHandle> handlers = new ArrayList<>();
        public boolean legacyMode = false;

        public boolean debugMode = false;
        public boolean strictMode = false;
        public boolean useAppTitle = false;
        public boolean finishOnAuthFail = false;
        public boolean bindingCheckEnabled = false;
    }

    /**
     * Created once when TVSWeb is initialized; getConfiguration always returns this same instance.
     */
    public static final Configuration configuration = new Configuration();

    private static final String TAG = "TVSWeb";

}
