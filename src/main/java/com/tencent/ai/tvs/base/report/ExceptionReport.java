/*
 * Immutable record of one error code and message, with the time it was created and a report id. It
 * is rendered by toString for logging.
 */
package com.tencent.ai.tvs.base.report;

public class ExceptionReport {
    public final long reportId;
    public final long time;
    public final int code;
    public final String message;

    /**
     * Stamps the current wall-clock time in milliseconds and uses -1 as the reportId.
     */
    public ExceptionReport(int code, String message) {
        this(-1, System.currentTimeMillis(), code, message);
    }

    public ExceptionReport(long reportId, long currentTimeMillis, int code, String message) {
        this.reportId = reportId;
        this.time = currentTimeMillis;
        this.code = code;
        this.message = message;
    }

    /**
     * reportId is left out of the text form.
     */
    @Override
    public String toString() {
        return "ExceptionReport{" +
                "time=" + time +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
