/*
 * Activity extra details: call peers, a process name, and optional host and link IDs.
 */
package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep

@Keep
data class Extra(
    val callPeers: List<CallPeer>? = listOf(),
    val process: String?,
    val hostId: String? = null,
    val linkId: String? = null
) {
    /**
     * True when hostId or linkId holds non-blank text; a hostId of " " with a null linkId gives
     * false.
     */
    val havingMeetingCall: Boolean
        get() = !hostId.isNullOrBlank() || !linkId.isNullOrBlank()
}
