/*
 * Holds one call invitation, serialized by Gson under its field names except where @SerializedName
 * overrides them. calleeType and fromPush are @Transient, so Gson skips them both ways and they
 * must be set locally after parsing. token and timestamp sit outside the constructor and are set
 * after creation. The companion holds the string values for type, callerType and meeting
 * categories, and toString prints every field.
 */
package com.renrovex.temimessaging

import com.google.gson.annotations.SerializedName
import com.renrovex.temimessaging.push.model.CalleeType
import kotlin.jvm.Transient

class Invitation(
    val peerId: String,
    var sessionId: String,
    var callerDisplayName: String?,
    var type: String,
    var callerType: String?,
    @Transient var calleeType: CalleeType,
    var organizationId: String? = null,
    @SerializedName("properties")
    var properties: Array<String>? = null,
    var meetingId: String? = null,
    var meetingType: String? = null,
    var hostId: String? = null,
    var uid: String? = null,
    var linkId: String? = null,
    val region: String? = null
) {
    /**
     * Excluded from Gson, so a parsed invitation has it false until set.
     */
    @Transient
    var fromPush: Boolean = false
    @JvmField
    var token: String? = null
    var timestamp: String? = null

    companion object {
        const val TYPE_ABORT = "abort"
        const val TYPE_INIT = "init"
        const val TYPE_DECLINED = "declined"
        const val TYPE_PRIVATE = "private"
        const val TYPE_LINK_GUEST = "linkGuest"
        const val TYPE_LINK_HOSTED = "linkHosted"

        const val CALLER_TYPE_USER = "typeUser"
        const val CALLER_TYPE_USER_LEAVE = "userLeave"
        const val CALLER_TYPE_TEMICENTER = "typeWebPlatform"
        const val CALLER_TYPE_ROBOT = "typeRobot"
        const val CALLER_TYPE_LINK = "typeLink"

        const val MULTI_PARTY = "multi-party"
        const val MULTI_STREAM = "multi-stream"
        const val LINK_BASE = "link-base"
    }

    /**
     * properties goes through contentToString because an array's own toString prints only its
     * identity.
     */
    override fun toString(): String {
        return "Invitation(sessionId='$sessionId'" +
            ",callerDisplayName=$callerDisplayName" +
            ",type='$type'" +
            ", callerType=$callerType" +
            ",calleeType=$calleeType" +
            ", organizationId=$organizationId" +
            ", properties=${properties?.contentToString()}" +
            ",meetingId=$meetingId" +
            ", meetingType=$meetingType" +
            ",hostId=$hostId" +
            ",uid=$uid" +
            ",linkId=$linkId" +
            ",region=$region" +
            ",token=$token" +
            ",peerId='$peerId'" +
            ",timestamp=$timestamp" +
            ",fromPush=$fromPush)"
    }
}
