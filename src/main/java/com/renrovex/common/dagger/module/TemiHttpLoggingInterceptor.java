package com.renrovex.common.dagger.module;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs one line per request and one per response (method, URL, status, time taken). A response
 * with an HTTP error status is reported as severe; a request that fails without any response is
 * reported as traced, with the exception.
 */
public final class TemiHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /** Nothing is logged. */
        NONE,
        /** Request and response lines. */
        BASIC
    }

    public interface Logger {
        void log(String message, boolean severe, boolean tracedRequest);
    }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public TemiHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public TemiHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url(), false, false);
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + request.method() + " " + request.url() + " " + e, true, true);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        String message = response.message();
        logger.log("<-- " + response.code() + (message.isEmpty() ? "" : " " + message) + " "
                + response.request().url() + " (" + tookMs + "ms)", !response.isSuccessful(), false);
        return response;
    }
}
