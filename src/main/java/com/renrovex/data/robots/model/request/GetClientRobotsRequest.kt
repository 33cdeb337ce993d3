/*
 * Gson request body whose robotId value is serialized under key clientId.
 */
package com.renrovex.data.robots.model.request

import com.google.gson.annotations.SerializedName

data class GetClientRobotsRequest(
    @SerializedName("clientId")
    val robotId: String
)
