/*
 * Gson request body: fixed type, key copied from seqKey, and a Doc of media URLs.
 */
package com.renrovex.data.screenshot

import com.google.gson.annotations.SerializedName

class SaveScreenShotRequest (
    seqKey: String,
    @SerializedName("doc")
    val doc: Doc
){
    @SerializedName("type")
    val type: String = "robot_screen_saver"
    @SerializedName("key")
    val key: String = seqKey

    class Doc(
        @SerializedName("mediaUrl")
        val mediaUrl: List<String>
    ) {
        /**
         * Serialized as widgetId, always timeAndDate.
         */
        @SerializedName("widgetId")
        val sequence = "timeAndDate"
    }
}
