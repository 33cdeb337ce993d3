/*
 * A chat log entry that carries an agent but no ChatLog.
 */
package com.renrovex.data.chat.model

import zendesk.chat.Agent

class AgentTypingItem(id: String, lastModifiedTimestamp: Long, agent: Agent)
    : ChatLogModel(id, null, agent, lastModifiedTimestamp)
