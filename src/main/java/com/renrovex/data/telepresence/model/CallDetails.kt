/*
 * Bundles one call's peer, session, caller and call types and settings into a Parcelable, so it
 * can be passed between Android components.
 */
package com.renrovex.data.telepresence.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The var fields can change after creation; duration starts at -1L and linkId as empty, while
 * organizationId, passcode, meetingId, region and permission start null.
 */
@Parcelize
data class CallDetails(
    val peerId: String,
    val sessionId: String,
    val displayName: String?,
    val callerType: CallContactType,
    val callType: CallType,
    var token: String? = "",
    var organizationId: String? = null,
    var compatibleMode: Boolean = true,
    val robotName: String? = "",
    var linkId: String = "",
    var micMuted: Boolean = false,
    var camMuted: Boolean = false,
    var passcode: String? = null,
    var duration: Long = -1L,
    var meetingId: String? = null,
    var region: String? = null,
    var permission: LinkPermission? = null,
    val projectId: String? = null
) : Parcelable
