package com.renrovex.data.activitystream.model

import com.google.gson.annotations.SerializedName
import com.renrovex.data.activitystream.model.db.ActivityStreamModel

/**
 * The model class is responsible to serve as the payload of an activity stream having metadata details of the item such as robotId and the item itself
 */
class ActivityStreamPayload(
    @SerializedName("robotId")  val robotId: String,
    @SerializedName("activity") val activityStreamModel: ActivityStreamModel
)
