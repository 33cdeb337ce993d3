/*
 * Gson model of one robot entry: owner flag, name, project id and robot id.
 */
package com.renrovex.data.robots.model.response

import com.google.gson.annotations.SerializedName

data class RobotInfo(
    @SerializedName("isOwner")
    val isOwner: Boolean,
    @SerializedName("teminame")
    val temiName: String,
    @SerializedName("projectId")
    val projectId: String,
    @SerializedName("robotId")
    val robotId: String
)
