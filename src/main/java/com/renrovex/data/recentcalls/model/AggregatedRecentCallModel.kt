/*
 * Represents one aggregated recent-call row that stands for callsCounter calls. It is created from
 * a RecentCallModel through the secondary constructor and raised with incrementCallsCounter.
 * Computed getters choose a display name and initials, cap the count for display, and classify
 * linkId by hex patterns. Columns holds the column key names.
 */
package com.renrovex.data.recentcalls.model

import com.renrovex.common.utils.StringUtils

class AggregatedRecentCallModel constructor(
    var id: String,
    var linkId: String? = null,
        var name: String,
        var meetingTopic: String,
    var md5PhoneNumber: String,
    var
    timestamp: Long,
        val endCallTimestamp: Long,
        var callType: String,
        val contactType: String,
        var callStatus: Boolean,
        val picture: ByteArray? = null,
    var region: String = "",
    var callsCounter: Int = 1
) {

    /**
     * Falls back to the meeting topic; for example, name "" with topic "Standup" gives "Standup".
     */
    val recentCallName: String
        get() = if (name.isEmpty()) meetingTopic else name

    val initials: String
        get() = StringUtils.getInitialLetters(recentCallName)

    /**
     * Caps the shown count, so 150 calls display as 99.
     */
    val recentCallsCounter: Int
        get() = if (callsCounter > 99) 99 else callsCounter

    /**
     * Null or blank linkId gives false. Otherwise the call is a link call when isPrivate holds or
     * when the whole linkId is exactly 24 lowercase hex characters, since matches() needs a
     * full-string match.
     */
    val isLinkCall: Boolean get() {
        return if (linkId == null || linkId?.isBlank() == true) {
            false
        } else isPrivate || linkId!!.matches(Regex("[0-9a-f]{24}$"))
    }

    /**
     * Private means 32 lowercase hex characters, or 24 lowercase hex characters followed by '@'
     * and anything.
     */
    val isPrivate: Boolean get() {
        return if (linkId == null || linkId?.isBlank() == true) {
            false
        } else linkId!!.matches(Regex("[0-9a-f]{32}$")) || linkId!!.matches(Regex("[0-9a-f]{24}@.*$"))
    }

    /**
     * Copies robotName into name, leaves picture null and keeps callsCounter at its default of 1.
     */
    constructor(recentCall: RecentCallModel) : this(
        recentCall.id,
        recentCall.linkId,
        recentCall.robotName,
        recentCall.meetingTopic,
        recentCall.md5PhoneNumber,
        recentCall.timestamp,
        recentCall.endCallTimestamp,
        recentCall.callType,
        recentCall.contactType,
        recentCall.callStatus,
        null,
        recentCall.region
    ) {

    }

    fun incrementCallsCounter() {
        callsCounter++
    }

    companion object Columns {
        const val ID = "id"
        const val REMOTE_NAME = "remoteName"
        const val NAME = "name"
        const val STATUS = "status"
        const val MD5_PHONE_NUMBER = "md5PhoneNumber"
        const val TIMESTAMP = "timestamp"
        const val END_CALL_TIMESTAMP = "endCallTimestamp"
        const val CALLS_COUNTER = "callsCounter"
        const val CALL_STATUS = "callStatus"
        const val CALL_TYPE = "callType"
        const val CONTACT_TYPE = "contactType"
        const val PICTURE = "picture"
        const val IMAGE_URI = "imageUri"
    }

}
