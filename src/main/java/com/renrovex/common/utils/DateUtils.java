/*
 * Converts between epoch milliseconds, UTC strings and display text. Joda-Time handles local
 * calendar dates and periods, SimpleDateFormat handles fixed UTC strings, and PrettyTime builds
 * relative phrases. Every method is static and keeps no state, so calls may come in any order.
 * getDateLabel builds on isSameDay, and formatDuration builds on getDurationFormatter.
 */
package com.renrovex.common.utils;

import android.content.Context;

import com.renrovex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.ocpsoft.prettytime.PrettyTime;

import timber.log.Timber;

public final class DateUtils {
    /**
     * @return current time as ddMMyy_HHmmssSSS
     */
    public static String timestampForFileName() {
        // Fields run day, month, year, then time down to milliseconds, so sorting these strings
        // does not sort them by time.
        return DateTimeFormat.forPattern("ddMMyy_HHmmssSSS").print(DateTime.now());
    }

    public static String getDateLabel(Context context, long timeMillis) {
        String dateString;
        // Checks today first and then yesterday, both as local calendar dates in the default zone.
        // Any other day, future ones included, gets a US-English label: abbreviated month,
        // two-digit day, four-digit year.
        if (isSameDay(timeMillis, System.currentTimeMillis())) {
            dateString = context.getString(R.string.today);
        } else {
            LocalDate yesterday = new LocalDate(System.currentTimeMillis()).minusDays(1);
            LocalDate lastSeenDate = new LocalDate(timeMillis);
            if (yesterday.equals(lastSeenDate)) {
                dateString = context.getString(R.string.yesterday);
            } else {
                dateString = DateTimeFormat.forPattern("MMM dd, yyyy").withLocale(Locale.US).print(lastSeenDate);
            }
        }
        return dateString;
    }

    public static PeriodFormatter getDurationFormatter(Context context) {
        // Hours, minutes and seconds are each followed by their short localized suffix from
        // resources and are separated by single spaces.
        return new PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(context.getResources().getString(R.string.hour_short))
                .appendSeparator(" ")
                .appendMinutes()
                .appendSuffix(context.getResources().getString(R.string.minute_short))
                .appendSeparator(" ")
                .appendSeconds()
                .appendSuffix(context.getResources().getString(R.string.second_short))
                .toFormatter()
                .withParseType(PeriodType.time())
                .withLocale(Locale.getDefault());
    }

    /**
     * Format utc date from pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' millis
     */
    public static Long parseUtcToMillis(String utcDate) {
        try {
            DateFormat formatV = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The trailing Z is matched as a literal, not read as an offset, so the zone must be
            // set to UTC explicitly or the text would be taken as local time.
            formatV.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatV.parse(utcDate).getTime();
        } catch (ParseException e) {
            Timber.e("Cant get milliseconde from utc", e);
            // Unparseable input yields 0, the epoch, rather than an exception, so callers can't
            // tell a failure from a real zero timestamp.
            return 0l;
        }
    }

    public static String formatDuration(Context context, long startTimeMilliSeconds, long endTimeMilliSeconds) {

        DateTime endDate;
        DateTime startDate = new DateTime(startTimeMilliSeconds);

        // An end of 0 means there is no end. endDate becomes the very same object as startDate,
        // and the identity check below then returns an empty string.
        if (endTimeMilliSeconds == 0) {
            endDate = startDate;
        } else {
            endDate = new DateTime(endTimeMilliSeconds);
        }

        Period period = new Period(startDate, endDate);
        String string = getDurationFormatter(context).print(period);

        if (endDate == startDate) {
            return "";
        } else {
            return string;
        }
    }

    public static String formatRelativeTime(String timeMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        // The subtraction cancels out, so the Date is built from the parsed value itself. A
        // non-numeric string throws NumberFormatException.
        String diffTimeMillis = String.valueOf(currentTimeMillis - (currentTimeMillis - Long.parseLong(timeMillis)));

        PrettyTime prettyTime = new PrettyTime();
        return prettyTime.format(new Date(Long.parseLong(diffTimeMillis)));
    }

    public static String formatTimeOfDay(long ts) {
        DateTime date = new DateTime(ts);
        // Local time in 24-hour form, e.g. 3:07 in the afternoon prints as 15:07.
        String result = DateTimeFormat.forPattern("HH:mm").print(date);

        return result;
    }

    public static String formatUtcTimestamp(long timeMillis) {
        // Produces UTC text to the second with no milliseconds, so its output does not match the
        // pattern parseUtcToMillis expects.
        DateFormat formatV = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        formatV.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        return formatV.format(calendar.getTime());
    }

    public static boolean isSameDay(long x, long y) {
        // Compares local calendar dates in the default zone, so two instants a minute apart across
        // midnight count as different days.
        return new LocalDate(x).equals(new LocalDate(y));
    }

    public static long getStartOfDay(long x) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(x);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Milliseconds are never reset on the Calendar. Integer division and multiplication by
        // 1000 drop them instead, e.g. 1234567 becomes 1234000.
        return (calendar.getTimeInMillis() / 1000) * 1000;
    }

    public static long millisSince(long timeMillis) {
        // Positive for past times, negative for future ones.
        return System.currentTimeMillis() - timeMillis;
    }
}
