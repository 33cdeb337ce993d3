/*
 * Telepresence settings: a uid type and multi-party flag, defaulting to empty and off.
 */
package com.renrovex.data.robots.model.info

import androidx.annotation.Keep

@Keep
data class TelepresenceConfig(
    val uidType: String = "",
    val multiParty: Boolean = false
)
