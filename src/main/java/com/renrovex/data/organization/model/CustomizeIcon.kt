/*
 * Holds two optional strings that Gson maps from the JSON keys cardDay and cardNight.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName

data class CustomizeIcon(
    @SerializedName("cardDay")
    val cardDay: String? = null,
    @SerializedName("cardNight")
    val cardNight: String? = null
)
