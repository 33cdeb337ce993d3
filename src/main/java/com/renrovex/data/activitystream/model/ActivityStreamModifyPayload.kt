package com.renrovex.data.activitystream.model

import com.google.gson.annotations.SerializedName

/**
 * The model class is responsible to serve the update operation on a activity stream item
 *
 * @property activityStreamUpdateRequest    Modifiable data of activity stream such as type
 */
data class ActivityStreamModifyPayload(
    @SerializedName("request")        val activityStreamUpdateRequest: ActivityStreamUpdateRequest,
                                      var robotId: String
)
