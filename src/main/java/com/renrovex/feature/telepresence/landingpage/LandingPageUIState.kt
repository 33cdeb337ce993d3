/*
 * Derives what the meeting landing page should show from the link-info and link-auth responses
 * plus local flags. Each read of mode, startDate or startTime recomputes from the current fields,
 * and nothing is cached. So reassigning linkInfo or linkAuthResponse changes all three at the next
 * read, with no other step needed.
 */
package com.renrovex.feature.telepresence.landingpage

import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.parseStartEpochMillis
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.chrono.IsoChronology
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

data class LandingPageUIState(
    val passcodeIncorrect: Boolean = false,
    val joinMeetingButtonEnabled: Boolean = true,
    var linkAuthResponse: TeleApi.LinkAuthResponse? = null,
    var linkInfo: TeleApi.CallLinkInfo? = null,
    val isDenied: Boolean = false,
    val micMuted: Boolean = false,
    val camMuted: Boolean = false,
) {

    val mode
        get(): Mode {
            // Branches are checked top to bottom and the first match wins. A denial outranks an
            // ended meeting, which outranks every waiting or availability state, so reordering
            // changes the screen chosen when several conditions hold at once.
            return if (isDenied) {
                Mode.DENIED
            } else if (linkInfo?.description == "ended") {
                Mode.MEETING_ENDED
            } else if (linkInfo?.exceedUsageLimit == true) {
                Mode.LINK_USAGE_LIMIT
            } else if (linkAuthResponse?.waitingForHost == true) {
                Mode.WAITING_FOR_HOST_TO_JOIN
            } else if (!linkAuthResponse?.dynamicKey.isNullOrBlank() && linkAuthResponse?.hostId != "") {
                Mode.WAITING_FOR_APPROVAL
            } else if (!linkAuthResponse?.dynamicKey.isNullOrBlank() && linkInfo?.hostId != "") {
                Mode.WAITING_FOR_APPROVAL
            } else if (linkAuthResponse?.inWaitingRoom == true) {
                Mode.WAITING_FOR_APPROVAL
            } else if (!linkAuthResponse?.description.isNullOrBlank()) {
                Mode.TEMI_UNAVAILABLE
            } else if (linkInfo?.availability?.isFuture() == true) {
                Mode.NOT_STARTED
            } else if (linkInfo?.availability?.isExpired() == true) {
                Mode.LINK_NO_LONGER_AVAILABLE
            } else if (linkInfo?.enablePasscode == true) {
                Mode.PASSWORD
            } else {
                // Reached when nothing above matches, including when both linkInfo and
                // linkAuthResponse are null.
                Mode.LINK_UNAVAILABLE
            }
        }

    val startDate: String
        get() {
            var dateStr = ""

            linkInfo?.availability?.start?.let { start ->
                val startTimeEpochMillis = parseStartEpochMillis(start)
                try {
                    // Only the short date style is requested (the time style is null), so the
                    // pattern has no time fields. The two replaces turn both "yy" and "yyyy" into
                    // "yyyy": "M/d/yy" becomes "M/d/yyyy", while "dd.MM.yyyy" first shrinks to
                    // "dd.MM.yy" and then grows back rather than becoming "yyyyyyyy".
                    val pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                        FormatStyle.SHORT,
                        null,
                        IsoChronology.INSTANCE,
                        Locale.getDefault()
                    )
                    Timber.d("Pattern is $pattern")
                    // Always show the year with four digits
                    val dateFormatter =
                        DateTimeFormatter.ofPattern(pattern.replace("yyyy", "yy").replace("yy", "yyyy"))
                    dateStr = Instant.ofEpochMilli(startTimeEpochMillis)
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate()
                        .format(dateFormatter)
                } catch (e: Exception) {
                    // On failure the getter logs the error and returns the empty string, the same
                    // value returned when there is no start.
                    Timber.e(e, "Failed to parse start date $startTimeEpochMillis")
                }
            }

            return dateStr
        }

    val startTime: String
        get() {
            var timeStr = ""

            linkInfo?.availability?.start?.let { start ->
                val startTimeEpochMillis = parseStartEpochMillis(start)
                try {
                    val time =
                        Instant.ofEpochMilli(startTimeEpochMillis).atZone(ZoneId.systemDefault()).toLocalTime()
                    // LocalTime.toString gives ISO 24-hour text rather than locale formatting. For
                    // example, 14:05 prints "14:05", and a nonzero second adds seconds, as in
                    // "14:05:30".
                    timeStr = time.toString()
                } catch (e: Exception) {
                    Timber.e(e, "Failed to parse start time $startTimeEpochMillis")
                }
            }

            return timeStr
        }
}
