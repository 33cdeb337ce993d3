package com.renrovex.data.activitystream.model

import com.google.gson.annotations.SerializedName

/**
 * The model class is responsible to serve as the payload request of fetching activity stream data
 *
 * @property clientId Robot's id
 */
data class ActivityStreamRequest(
    @SerializedName("robotId")   val clientId: String,
    @SerializedName("newerThen") val newerThen: String
)
