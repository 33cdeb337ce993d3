/*
 * Ties a Note to a project id and log id, and Gson nests it under the "note" key.
 */
package com.renrovex.data.telepresence

import com.google.gson.annotations.SerializedName

data class UserNote(
    @SerializedName("projectId")
    val projectId: String,
    @SerializedName("logId")
    val logId: String,
    @SerializedName("note")
    val note: Note
)
