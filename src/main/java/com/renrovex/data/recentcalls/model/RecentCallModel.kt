/*
 * Holds one individual recent-call record, with Columns naming its column keys. The call type and
 * outgoing state are kept as strings.
 */
package com.renrovex.data.recentcalls.model

import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallType

class RecentCallModel(
    var id: String,
    var linkId: String?,
        var robotName: String,
        var meetingTopic: String,
    var md5PhoneNumber: String,
    var timestamp: Long,
        var endCallTimestamp: Long,
        var callType: String,
        var contactType: String,
        var outgoingCallState: String?,
        var callStatus: Boolean,
    val picture: ByteArray?
) {
    /**
     * Outside the constructor, so it starts as "" unless set afterwards; the aggregated model
     * copies it.
     */
    var region: String = ""

    /**
     * Any callType other than the OUTGOING_CALL string counts as incoming, including unknown
     * values.
     */
    val recentCallType: CallType
        get() = if (callType != CallType.OUTGOING_CALL.toString()) CallType.INCOMING_CALL else CallType.OUTGOING_CALL

    /**
     * Stores the state's toString form, so reads get a string back rather than the enum.
     */
    fun setOutgoingCallState(outgoingCallState: OutgoingCallState) {
        this.outgoingCallState = outgoingCallState.toString()
    }

    companion object Columns {
        const val ID = "id"
        const val REMOTE_NAME = "remoteName"
        const val NAME = "name"
        const val MD5_PHONE_NUMBER = "md5PhoneNumber"
        const val TIMESTAMP = "timestamp"
        const val END_CALL_TIMESTAMP = "endCallTimestamp"
        const val CALL_STATUS = "callStatus"
        const val OUTGOING_CALL_STATE = "outgoingCallState"
        const val CALL_TYPE = "callType"
        const val CONTACT_TYPE = "contactType"
        const val PICTURE = "picture"
        const val IMAGE_URI = "imageUri"
    }

}
