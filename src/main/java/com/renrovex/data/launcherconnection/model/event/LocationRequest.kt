/*
 * Location capability flags with a timestamp, serialized under snake_case JSON keys.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class LocationRequest(
    @SerializedName("can_delete_location")
    val canDeleteLocation: Boolean,
    @SerializedName("can_save_location")
    val canSaveLocation: Boolean,
    @SerializedName("can_positioning")
    val canPositioning: Boolean = false,
    @SerializedName("timestamp")
    val timestamp: String
)
