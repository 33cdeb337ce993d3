/*
 * Gson request body carrying one robot id under JSON key robotId.
 */
package com.renrovex.data.robots.model.request

import com.google.gson.annotations.SerializedName

data class GetRobotOwnersRequest(
    @SerializedName("robotId")
    val robotId: String
)
