/*
 * Passcode settings for a link, read and written by Gson under the names shown.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LinkSecurity(
    @SerializedName("passcode")
    var passcode: String = "",
    @SerializedName("enablePasscode")
    var enablePasscode: Boolean = true
) {
    /**
     * Valid when the passcode is disabled, or enabled with a non-blank value; enabled with "  " is
     * invalid.
     */
    val isValid: Boolean
        get() = !enablePasscode || passcode.isNotBlank()
}
