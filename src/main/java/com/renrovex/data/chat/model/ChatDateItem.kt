/*
 * A chat log entry with only an id and timestamp, holding neither ChatLog nor agent.
 */
package com.renrovex.data.chat.model

class ChatDateItem(id: String, lastModifiedTimestamp: Long)
    : ChatLogModel(id, null, null, lastModifiedTimestamp)
