/*
 * Gson model pairing a PositionRequest with a signature string for JSON.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class PositionEvent(
    @SerializedName("request") val request: PositionRequest,
    @SerializedName("signature") val signature: String
)
