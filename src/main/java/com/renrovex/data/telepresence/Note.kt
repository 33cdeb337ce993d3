/*
 * Holds a topic and a comment, read and written by Gson under those same keys.
 */
package com.renrovex.data.telepresence

import com.google.gson.annotations.SerializedName

data class Note(
    @SerializedName("topic")
    val topic: String,
    @SerializedName("comment")
    val comment: String
)
