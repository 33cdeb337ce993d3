/*
 * A chat log entry built from an id and timestamp alone.
 */
package com.renrovex.data.chat.model

class ChatWorkingHour(id: String, timestamp : Long) : ChatLogModel(id, null, null, timestamp)
