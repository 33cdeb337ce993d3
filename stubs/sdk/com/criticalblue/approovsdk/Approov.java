// Stand-in for Approov (com.criticalblue.approovsdk): app attestation with no token service here; no domain is protected, so every fetch answers UNKNOWN_URL and the app goes on without a token.
package com.criticalblue.approovsdk;

import android.content.Context;

public class Approov {

    public enum TokenFetchStatus {
        SUCCESS,
        UNKNOWN_URL,
        NOT_INITIALIZED
    }

    public interface TokenFetchCallback {
        void approovCallback(TokenFetchResult result);
    }

    public static final class TokenFetchResult {
        private final TokenFetchStatus status;
        private final String token;

        TokenFetchResult(TokenFetchStatus status, String token) {
            this.status = status;
            this.token = token;
        }

        public TokenFetchStatus getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public boolean isConfigChanged() {
            return false;
        }

        public boolean isForceApplyPins() {
            return false;
        }
    }

    private static final Object LOCK = new Object();
    private static String config;

    private Approov() {
    }

    /**
     * Keeps the saved dynamic configuration when there is one, else the initial one. An empty
     * initial configuration is refused, as the callers expect.
     */
    public static void initialize(Context context, String initialConfig, String updateConfig, String comment) {
        if (context == null || initialConfig == null || initialConfig.trim().isEmpty()) {
            throw new IllegalArgumentException("Approov: missing context or initial configuration");
        }
        synchronized (LOCK) {
            if (config != null && !"reinit".equals(comment)) {
                return;
            }
            config = (updateConfig != null && !updateConfig.isEmpty()) ? updateConfig : initialConfig;
        }
    }

    /** The configuration in use, or null before initialize. */
    public static String fetchConfig() {
        synchronized (LOCK) {
            return config;
        }
    }

    public static TokenFetchResult fetchApproovTokenAndWait(String url) {
        synchronized (LOCK) {
            if (config == null) {
                return new TokenFetchResult(TokenFetchStatus.NOT_INITIALIZED, "");
            }
        }
        // No domain is configured for protection in this stand-in, so no token is issued.
        return new TokenFetchResult(TokenFetchStatus.UNKNOWN_URL, "");
    }

    public static void fetchApproovToken(TokenFetchCallback callback, String url) {
        final TokenFetchResult result = fetchApproovTokenAndWait(url);
        Thread worker = new Thread(() -> callback.approovCallback(result), "approov-fetch");
        worker.setDaemon(true);
        worker.start();
    }
}
