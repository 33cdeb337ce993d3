/*
 * Signed location event: a LocationRequest plus its signature string.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class LocationEvent(
    @SerializedName("request")
    val request: LocationRequest,
    @SerializedName("signature")
    val signature: String
)
