/*
 * Gson request body sending both an owner id and a robot id.
 */
package com.renrovex.data.robots.model.request

import com.google.gson.annotations.SerializedName

data class RemoveRobotRequest(
    @SerializedName("ownerId")
    val ownerId: String,
    @SerializedName("robotId")
    val robotId: String
)
