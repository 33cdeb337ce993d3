package com.renrovex.data.activitystream.model

import com.google.gson.annotations.SerializedName

/**
 * The model class is responsible to serve the delete operation on a activity stream item
 *
 * @property activityId The activity item's id
 * @property robotId    The client's id
 */
data class ActivityStreamDeleteRequestById(
    @SerializedName("activityId")  val activityId: String,
    @SerializedName("robotId")     val robotId: String
)
