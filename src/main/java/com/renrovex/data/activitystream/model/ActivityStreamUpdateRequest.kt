package com.renrovex.data.activitystream.model

import com.google.gson.annotations.SerializedName

/**
 * The model class is responsible to serve the update operation on a activity stream item
 *
 * @property type Identifier value to denote the activity stream type
 * @property timestamp Timestamp of the activity stream item
 * @property source Generic string data that carries url or content driven additional data for all types
 */
data class ActivityStreamUpdateRequest(
                                      @SerializedName("timestamp") val timestamp: String,
    @SerializedName("source")  val source: String,
    @SerializedName("type")    val type: String
)
