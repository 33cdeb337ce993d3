/*
 * Navigation status payload: type, status text, numeric status_code and optional position extras.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class NavigationRequest(
    @SerializedName("type")
    val type: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("status_code")
    val status_code: Int,
    @SerializedName("extras")
    val extras: Extras?
)
