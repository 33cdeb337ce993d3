/*
 * Wraps the qrom WUP client so callers can name a servant and function, attach request and
 * response values by key, and get a callback. A WupRequest gathers the two parameter maps. Its
 * send builds a WupMethodCall that holds those same map objects. The library fills the request
 * packet from reqParams, decodes the reply into respParams, and ends in onFinished or onError.
 * Every error, including one thrown by start, passes through a wrapper that may send an exception
 * report before the caller's listener sees it. invokeWithCallback narrows this to one request
 * value and one typed response value.
 */
package com.tencent.ai.tvs.base.wup;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;

import java.util.HashMap;
import java.util.Map;

import qrom.component.wup.apiv2.AsyncWupMethod;
import qrom.component.wup.apiv2.AsyncWupOption;
import qrom.component.wup.apiv2.WupException;
import qrom.component.wup.apiv2.WupMethod;
import qrom.component.wup.apiv2.WupOption;

public class WupManager {
    /**
     * Copied into each WupRequest made by createRequest; when false, failed calls are not sent to
     * NewReportManager.
     */
    public final boolean reportEnabled;

    public WupManager() {
        // The no-argument form turns reporting on.
        this(true);
    }

    public WupManager(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public WupRequest createRequest(String servant, String func) {
        return new WupRequest(reportEnabled, servant, func);
    }

    /**
     * One network call that keeps references to the WupRequest's maps rather than copies, so
     * decoded values land in the request's own respParams.
     */
    public static class WupMethodCall extends AsyncWupMethod {
        public final String servant;

        public final String funcName;

        public final Map<String, Object> reqParams;

        public final Map<String, Object> respParams;

        public final WupCallback callback;

        /**
         * Code read from the reply's entry under the empty key; it stays 0 when the reply has
         * none.
         */
        public int resultCode = 0;

        /**
         * Set when an expected response value decodes to null; onFinished then reports an error
         * instead of a response.
         */
        public boolean responseNull = false;

        private WupMethodCall(
                String servant,
                String funcName,
                Map<String, Object> reqParams,
                Map<String, Object> respParams,
                WupCallback callback
        ) {
            super(servant, funcName, new WupCallOption());
            this.servant = servant;
            this.funcName = funcName;
            this.reqParams = reqParams;
            this.respParams = respParams;
            this.callback = callback;
        }

        @Override
        public void fillFieldsByUniPacket(UniPacket uniPacket) {
            // The V3 packet format needs a template object to decode a value, so the two branches
            // below read values differently.
            boolean useV3 = mWupOption.isUseUniPacketV3();

            Integer code;
            if (useV3) {
                // In V3 the code is decoded with an int 0, autoboxed to Integer, as its template.
                code = (Integer) uniPacket.getByClass("", 0);
            } else {
                code = (Integer) uniPacket.get("");
            }
            // A missing code becomes 0, so a later null-response error can carry code 0.
            resultCode = (code != null) ? code : 0;
            if (code == null) {
                DMLog.logVerbose("WupManager", "fillFieldsByUniPacket: Function " + servant + "." + funcName +
                        " return null code");
            }

            // Only keys already in respParams are read, and their current values serve as V3
            // templates before being overwritten by the decoded ones. Replacing the value under an
            // existing key is not a structural change to the HashMap, so writing inside this
            // keySet loop does not break iteration.
            for (String key : respParams.keySet()) {
                Object val;
                if (useV3) {
                    val = uniPacket.getByClass(key, respParams.get(key));
                } else {
                    val = uniPacket.get(key);
                }
                if (val != null) {
                    respParams.put(key, val);
                } else {
                    // Stops at the first missing value, so later keys keep their template values;
                    // onFinished then ignores the map altogether.
                    responseNull = true;
                    return;
                }
            }
        }

        @Override
        public void fillReqUniPacket(UniPacket uniPacket) {
            for (String key : reqParams.keySet()) {
                uniPacket.put(key, reqParams.get(key));
            }
        }

        @Override
        public void onFinished() {
            if (responseNull) {
                // resultCode is the server's code here. For example, a reply with code 5 and one
                // missing struct gives onError2(5, ...); a reply with no code at all gives 0.
                callback.onError2(resultCode, "Some response struct is null due to WUP function error");
                return;
            }
            callback.onResponse(respParams);
        }

        @Override
        public void onError(int code, String errorMsg) {
            // Library-side failures go straight to the wrapped callback, which handles reporting.
            callback.onError2(code, errorMsg);
        }

        public static class WupCallOption extends AsyncWupOption {
            private WupCallOption() {
                super(WupOption.WupType.WUP_NORMAL_REQUEST, new WindowCutoutHelper());
                // setTimeoutMs takes milliseconds, so 10 * 1000 gives a ten-second limit.
                setTimeoutMs(10 * 1000);
            }
        }
    }

    /**
     * Builder for one call: add values by key, then send. The same maps are reused if send is
     * called again on this object.
     */
    public static class WupRequest {
        public final boolean reportEnabled;

        public final String servant;

        public final String funcName;

        public final Map<String, Object> reqParams;

        public final Map<String, Object> respParams;

        private WupRequest(boolean reportEnabled, String servant, String funcName) {
            this.reportEnabled = reportEnabled;
            this.servant = servant;
            this.funcName = funcName;
            reqParams = new HashMap<String, Object>();
            respParams = new HashMap<String, Object>();
        }

        /**
         * A repeated key replaces the earlier value; returns this for chaining.
         */
        public WupRequest addParam(String key, Object val) {
            reqParams.put(key, val);
            return this;
        }

        /**
         * The value given is the decode template for V3 packets, and it is what stays in the map
         * if decoding stops early.
         */
        public WupRequest addRespParam(String key, Object val) {
            respParams.put(key, val);
            return this;
        }

        public void send(final WupCallback listener) {
            DMLog.logDebug("WupManager", "send: mServant = [" + servant + "], mFunc = [" + funcName + "]");
            // Every error path below, the library's and the ones caught here, goes through this
            // wrapper, so each failure is reported the same way and a null listener is tolerated.
            WupCallback callbackWrapper = new WupCallback() {
                @Override
                public void onError2(int code, String errorMsg) {
                    if (reportEnabled) {
                        // The report text joins servant, function, code and message with '|', e.g.
                        // "Svc|getX|-1|timeout".
                        NewReportManager.getInstance().send(
                                new ExceptionReport(
                                        20001,
                                        servant + "|" + funcName + "|" + code + "|" + errorMsg
                                )
                        );
                    }
                    if (listener != null) {
                        listener.onError2(code, errorMsg);
                    }
                }

                @Override
                public void onResponse(Map<String, Object> params) {
                    if (listener != null) {
                        listener.onResponse(params);
                    }
                }
            };

            WupMethod call = new WupMethodCall(
                    servant,
                    funcName,
                    reqParams,
                    respParams,
                    callbackWrapper
            );
            // Failures thrown by start never reach WupMethodCall.onError, so they are converted
            // here. A WupException keeps its own code; any other exception uses -233009 with its
            // message.
            try {
                call.start();
            } catch (WupException e) {
                e.printStackTrace();
                callbackWrapper.onError2(e.getErrorCode(), e.getErrorMsg());
            } catch (Exception e) {
                e.printStackTrace();
                callbackWrapper.onError2(-233009, e.getMessage());
            }
        }
    }

    public interface WupCallback {
        void onError2(int code, String errorMsg);

        void onResponse(Map<String, Object> params);
    }

    /**
     * Convenience call for a function with exactly one request value and one response value.
     * respObj is the decode template, and the decoded value comes back through onSuccess.
     */
    public <T> void invokeWithCallback(String servant,
                                       String func,
                                       String reqName,
                                       Object reqObj,
                                       final String respName,
                                       T respObj,
                                       final WupOneOneCallback<T> oneOneCallback
    ) {
        createRequest(servant, func)
                .addParam(reqName, reqObj)
                .addRespParam(respName, respObj)
                .send(new WupCallback() {
                    @Override
                    public void onError2(int code, String errorMsg) {
                        if (oneOneCallback != null) {
                            oneOneCallback.onError(code, errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(Map<String, Object> params) {
                        // The cast is unchecked and erased, so a value of the wrong type is not
                        // caught at this line.
                        if (oneOneCallback != null) {
                            //noinspection unchecked
                            oneOneCallback.onSuccess((T) params.get(respName));
                        }
                    }
                });
    }

    /**
     * Typed callback used by invokeWithCallback; passing null instead makes the call
     * fire-and-forget.
     */
    public interface WupOneOneCallback<T> {
        void onError(int code, String errorMsg);

        void onSuccess(T respObj);
    }
}
