package com.renrovex.data.activitystream.model

/**
 * The model class is responsible to serve the delete operation on a activity stream item
 *
 * @property date The activity item's date
 * @property robotId    The client's id
 */
data class ActivityStreamDeleteRequestByTimestamp(
    val date: String,
    val robotId: String
)
