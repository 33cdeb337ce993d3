/*
 * Serializable control permissions: manual drive and screen control default to true, plus nested
 * location settings.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LinkControlPermission(
    var manualDrive: Boolean = true,
    var screenControl: Boolean = true,
    var locations: LinkControlLocationsPermission = LinkControlLocationsPermission()
) : Serializable
