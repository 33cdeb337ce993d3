/*
 * Sends exception reports to a remote service as a JSON blob inside a TskmRequest, using a
 * WupManager built with false. A single instance is reached through getInstance. send reads the
 * enabled flag, which only init loads from the "dmsdk" SharedPreferences, so a send before init
 * finds enabled false and drops the report. The path is send, then sendExceptionReport, which
 * builds the JSON, then sendViaTskm, which makes the remote call. The outcome comes back through a
 * ReportCallback that send only logs.
 */
package com.tencent.ai.tvs.base.report;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report manager for sending exception reports.
 *
 */
public final class NewReportManager {

    public final WupManager wupManager = new WupManager(false);
    /**
     * Guards init so that the preferences are read once.
     */
    public boolean initialized = false;
    /**
     * Stays at the Java default of false until init copies the stored preference into it.
     */
    public boolean enabled;
    public SharedPreferences prefs;

    public interface ReportCallback {
        void onSuccess();

        void onFailure();
    }

    public void sendExceptionReport(ExceptionReport exceptionReport, ReportCallback callback) {
        DMLog.logDebug("ReportManager", "sendExceptionReport");

        // Builds a one-entry list. For code 5 and message "x" it yields
        // {"sdkName":"dmsdk","dataList":[{"reqTime":<time>,"errCode":5,"errMsg":"x"}]}.
        JSONObject jsonBlob = new JSONObject();
        try {
            jsonBlob.put("sdkName", "dmsdk");

            JSONArray jsonArrayList = new JSONArray();
            JSONObject jsonDataInfo = new JSONObject();
            jsonDataInfo.put("reqTime", exceptionReport.time);
            jsonDataInfo.put("errCode", exceptionReport.code);
            jsonDataInfo.put("errMsg", exceptionReport.message);
            jsonArrayList.put(jsonDataInfo);

            jsonBlob.put("dataList", jsonArrayList);
        } catch (JSONException e) {
            DMLog.logError("ReportManager", "sendExceptionReport: Fail to encode JSON: " + e.getMessage());
            callback.onFailure();
        }

        sendViaTskm(jsonBlob.toString(), callback);
    }

    public final void sendViaTskm(String strJsonBlobInfo, final ReportCallback callback) {
        TskmRequest tskmRequest = new TskmRequest();
        tskmRequest.sAccountBaseInfo = new AIAccountBaseInfo();
        AIDeviceBaseInfo aiDevice = new AIDeviceBaseInfo();
        aiDevice.strAppKey = "YOUR_APP_KEY";
        aiDevice.strAppAccessToken = "YOUR_APP_ACCESS_TOKEN";
        tskmRequest.sDeviceBaseInfo = aiDevice;
        // Domain and intent are fixed texts sent with every blob, along with the service
        // "AppLogicServer" and the method "tskmUniAccess".
        tskmRequest.strDomain = "sdkreport";
        tskmRequest.strIntent = "exception_report";
        tskmRequest.strJsonBlobInfo = strJsonBlobInfo;
        wupManager.invokeWithCallback(
                "AppLogicServer",
                "tskmUniAccess",
                "req",
                tskmRequest,
                "rsp",
                new TskmResponse(),
                new WupManager.WupOneOneCallback<TskmResponse>() {
                    @Override
                    public void onSuccess(TskmResponse response) {
                        DMLog.logDebug("ReportManager", "sendViaTskm: Successful. response.sessionId = [ + " + response.sessionId + "]");

                        // A reply that arrives without a transport error is still treated as a
                        // failure unless retCode is zero.
                        if (response.retCode != 0) {
                            DMLog.logError("ReportManager", "sendViaTskm: retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        DMLog.logError("ReportManager", "sendViaTskm: onError: code = [" + errCode + "], message = [" + errMsg + "]");
                        callback.onFailure();
                    }
                }
        );

    }

    /**
     * A repeat call returns at once. The application context is used, so the preferences are the
     * same whichever component calls.
     */
    public void init(Context appContext) {
        if (initialized) {
            return;
        }
        initialized = true;

        Context context = appContext.getApplicationContext();
        prefs = context.getSharedPreferences("dmsdk", Context.MODE_PRIVATE);

        // Defaults to true when the key is absent. Nothing shown here writes the key.
        enabled = prefs.getBoolean("reportManagerEnabled", true);
    }

    /**
     * Fire-and-forget: the outcome is only logged and never returned to the caller.
     */
    public void send(ExceptionReport exceptionReport) {
        DMLog.logDebug("ReportManager", "send: exceptionReport = [" + exceptionReport + "]");

        if (!enabled) {
            DMLog.logDebug("ReportManager", "send: ignore request because mEnabled = [" + enabled + "]");
            return;
        }

        sendExceptionReport(exceptionReport, new ReportCallback() {
            @Override
            public void onSuccess() {
                DMLog.logDebug("ReportManager", "send: exception sent");
            }

            @Override
            public void onFailure() {
                DMLog.logError("ReportManager", "send: fail to send exception");
            }
        });
    }

    // Singleton boilerplate code >>
    private NewReportManager() {
    }

    /**
     * The instance is created when the holder class is first initialized, which the JVM does once.
     */
    public static class ReportManagerHolder {

        public static final NewReportManager instance = new NewReportManager();

        public static NewReportManager getInstance() {
            return instance;
        }
    }

    public static NewReportManager getInstance() {
        return ReportManagerHolder.getInstance();
    }
    // Singleton boilerplate code <<
}
