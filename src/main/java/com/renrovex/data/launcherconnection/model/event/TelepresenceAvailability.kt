/*
 * Three call-permission flags defaulting to true; @Keep stops minification from stripping the
 * class.
 */
package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep

@Keep
data class TelepresenceAvailability(
    val allowMembersCall: Boolean = true,
    val allowGuestCall: Boolean = true,
    val allowGuestsControl: Boolean = true
) {

    /**
     * Treats the flags as base-31 digits: true, false, true gives 31*31+1 = 962.
     */
    override fun hashCode(): Int {
        var result = if (allowMembersCall) 1 else 0
        result = 31 * result + if (allowGuestCall) 1 else 0
        result = 31 * result + if (allowGuestsControl) 1 else 0
        return result
    }
}
