/*
 * Static entry point for event reporting: the shorter overloads fill in defaults and funnel into
 * the full form, which forwards to one shared ReportSinkImpl.
 */
package com.tencent.ai.tvs.base.report;

import com.tencent.ai.tvs.base.report.sink.ReportSink;
import com.tencent.ai.tvs.base.report.sink.ReportSinkImpl;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class ReportManager {

    private static final ReportSink sink = new ReportSinkImpl();

    public static void report(String scene, String eventCode, int retCode, String extInfo) {
        // -1 is passed for netCost, fileSize and costTime when the caller has no measurements.
        report(scene, eventCode, retCode, extInfo, -1, -1, -1);
    }

    public static void report(String scene, String eventCode, int retCode, String extInfo,
                              int netCost, int fileSize, int costTime) {
        // The login platform defaults to null for reports not tied to one.
        report(scene, eventCode, null, retCode, extInfo, netCost, fileSize, costTime);
    }

    public static void report(String scene, String eventCode, ELoginPlatform platform,
                              int retCode, String extInfo,
                              int netCost, int fileSize, int costTime) {
        sink.report(scene, eventCode, platform, retCode, extInfo, netCost, fileSize, costTime);
    }

}
