/*
 * Location permission that defaults to enabled and all, with no listed entries.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LinkControlLocationsPermission(
    var enabled: Boolean = true,
    var all: Boolean = true,
    var list: List<String> = emptyList()
) : Serializable
