/*
 * Serializable settings permission whose one flag, addNotes, defaults to true.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LinkEditSettingsPermission(
    var addNotes: Boolean = true
) : Serializable
