/*
 * Holds one chat entry: an id, an optional ChatLog, an optional agent, a timestamp and a delivered
 * flag. The nested converters turn ChatLog and Agent values into Gson JSON strings and back. This
 * lets those objects be kept as plain text beside the other fields.
 */
package com.renrovex.data.chat.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import zendesk.chat.Agent
import zendesk.chat.ChatLog

open class ChatLogModel(var id: String,
                        var chatLog: ChatLog? = null,
                        var agent: Agent?,
                        var lastModifiedTimestamp: Long = 0L,
                        var delivered: Boolean = false
) {
    class ChatLogConverter {
        private val gson = Gson()
        fun toChatLog(json: String?): ChatLog? {
            json ?: return null
            val jsonObject =  JsonParser.parseString(json).asJsonObject
            // The serialized JSON must carry a "type" string; it is compared against the
            // ChatLog.Type enum names.
            val chatLogType = jsonObject.get("type").asString

            // Picks the concrete ChatLog subclass from the serialized "type" field
            val type = when(chatLogType) {
                ChatLog.Type.MESSAGE.name -> ChatLog.Message::class.java
                ChatLog.Type.ATTACHMENT_MESSAGE.name -> ChatLog.AttachmentMessage::class.java
                else -> ChatLog::class.java
            }
            // For example, {"type":"MESSAGE",...} is parsed as ChatLog.Message, so fields that
            // exist only on that subclass survive the round trip.
            return gson.fromJson(json, type) as ChatLog
        }

        fun fromChatLog(someObject: ChatLog) = gson.toJson(someObject)
    }

    class AgentConverter {
        private val gson = Gson()
        fun toAgent(json: String?): Agent? {
            json ?: return null
            val type = object : TypeToken<Agent>() {}.type
            return gson.fromJson(json, type) as Agent
        }

        /**
         * Gson writes a null agent as the JSON text null.
         */
        fun fromAgent(someObject: Agent?) = gson.toJson(someObject)
    }

    /**
     * String constants equal to this class's property names.
     */
    companion object Columns {
        const val ID = "id"
        const val TYPE = "type"
        const val AGENT = "agent"
        const val CHAT_LOG = "chatLog"
        const val LAST_MODEFIED_TIMESTAMP = "lastModifiedTimestamp"
        const val DELIVERED = "delivered"
    }
}
