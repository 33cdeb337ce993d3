/*
 * Holds one chat row in mutable fields; only id is required, and the rest default to empty, zero,
 * null or false.
 */
package com.renrovex.data.chat.model

class ChatRowModel(
        var id: String,
        var type: Int = 0,
        var displayName: String = "",
        var participantId: String = "",
        var timestamp: Long = 0,
        var message: String? = null,
        var file: String = "",
        var fileName: String? = null,
        var url: String = "",
        var delivered: Boolean = false
) {
    /**
     * Because this is a named companion, the keys read as ChatRowModel.ID; each value equals its
     * property name.
     */
    companion object Columns {
        const val ID = "id"
        const val TYPE = "type"
        const val DISPLAY_NAME = "displayName"
        const val PARTICIPANT_ID = "participantId"
        const val TIMESTAMP = "timestamp"
        const val MESSAGE = "message"
        const val FILE = "file"
        const val FILE_NAME = "fileName"
        const val URL = "url"
        const val DELIVERED = "delivered"
    }
}
