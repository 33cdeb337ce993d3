/*
 * Serializable permission pair for a link; the edit-settings JSON key maps to editSettings, and
 * constructor defaults supply fresh objects.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class LinkPermission(
    val control: LinkControlPermission = LinkControlPermission(),
    @SerializedName("edit-settings")
    val editSettings: LinkEditSettingsPermission = LinkEditSettingsPermission()
): Serializable
