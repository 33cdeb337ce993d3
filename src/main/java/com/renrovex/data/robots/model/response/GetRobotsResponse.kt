/*
 * Gson reply of robot ids and RobotInfo entries; absent keys keep the empty-list defaults.
 */
package com.renrovex.data.robots.model.response

import com.google.gson.annotations.SerializedName

data class GetRobotsResponse(
    @SerializedName("robots")
    val robots: List<String> = listOf(),
    @SerializedName("robotInfoList")
    val robotInfoList: List<RobotInfo> = listOf()
)
