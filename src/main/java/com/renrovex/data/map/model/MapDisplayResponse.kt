/*
 * Gson-mapped message with a command type and sender id, plus optional data and status strings
 * that default to empty.
 */
package com.renrovex.data.map.model

import com.google.gson.annotations.SerializedName

data class MapDisplayResponse(
    @SerializedName("data")
    val data: String? = "",
    @SerializedName("commandType")
    val commandType: String,
    @SerializedName("senderClientId")
    val senderClientId: String,
    @SerializedName("status")
    val status: String? = "",
)
