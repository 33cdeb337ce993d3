/*
 * Formats a Date as an ISO 8601 UTC timestamp with milliseconds, building a new SimpleDateFormat
 * on each call instead of sharing one, since that class is not thread-safe.
 */
package com.renrovex.temimessaging.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * ISO 8601 in UTC with milliseconds, e.g. 2020-01-31T12:00:00.000Z.
     */
    public static String getISO8601StringForDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The 'Z' in the pattern is literal text, so the zone must be set to UTC; in the default
        // zone the hours would be local time but still labelled Z.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }
}
