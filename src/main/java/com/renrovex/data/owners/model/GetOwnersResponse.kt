/*
 * Gson-mapped owners response: a status string plus the robot's owners.
 */
package com.renrovex.data.owners.model

import com.google.gson.annotations.SerializedName

class GetOwnersResponse(
    @field:SerializedName("status") val status: String,
    @field:SerializedName("owners") val owners: List<RobotOwner>
)
