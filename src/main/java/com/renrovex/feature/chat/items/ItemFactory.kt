/*
 * Turns chat row models into the ViewHolderWrapper that renders them, and counts the message rows
 * in a keyed map of models. createWrapper first checks the special row classes (date, agent
 * typing, working hours), then unsent visitor content, and only then dispatches on the ChatLog
 * type and the participant. Each branch delegates to a private builder that calls the matching
 * wrapper constructor. Rows it cannot place yield null, so callers must handle a missing wrapper.
 * The factory keeps no state of its own.
 */
package com.renrovex.feature.chat.items

import android.content.Context

import com.renrovex.common.utils.getParticipant
import com.renrovex.common.utils.getType
import com.renrovex.data.chat.model.AgentTypingItem
import com.renrovex.data.chat.model.ChatDateItem
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.ChatWorkingHour
import com.renrovex.data.chat.model.UnsentChatModel

import java.util.TreeMap

import timber.log.Timber

import zendesk.chat.Agent
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant

object ItemFactory {

    /**
     * Only these two log types count as messages in countMessages.
     */
    private val messageTypes = listOf(ChatLog.Type.MESSAGE, ChatLog.Type.ATTACHMENT_MESSAGE)

    /**
     * Walks every entry and counts those whose getType is in messageTypes, ignoring the keys. An
     * empty map gives 0, and entries typed MESSAGE, ATTACHMENT_MESSAGE and MESSAGE plus one of any
     * other type give 3.
     */
    internal fun countMessages(rowItems: TreeMap<String, ChatLogModel>): Int {
        var count = 0
        for ((_, value) in rowItems) {
            if (value.getType() in messageTypes) {
                count++
            }
        }
        return count
    }


    internal fun createWrapper(
        id: String,
        chatLogModel: ChatLogModel,
        agent: Agent?,
        listener: ViewHolderWrapper.Listener,
        context: Context
    ): ViewHolderWrapper<*>? {
        // Logs the resolved type and the concrete model class for each row, which shows why a row
        // mapped to a given wrapper or to null.
        Timber.d("${chatLogModel.getType()}, class${chatLogModel::class.java.name}")
        // Branch order matters: the concrete row classes are tested before any getType check, and
        // an UnsentChatModel with both a message and an attachment is shown as text because the
        // message branch comes first.
        when {
            // Date and typing rows take the model's own id rather than the id argument.
            chatLogModel is ChatDateItem -> {
                return createChatDateWrapper(
                    id = chatLogModel.id,
                    chatLogModel = chatLogModel
                )
            } //to print chat date
            chatLogModel is AgentTypingItem -> {
                Timber.d("agent isTyping ${chatLogModel.agent?.isTyping}")
                return createAgentTypingWrapper(
                    id = chatLogModel.id,
                    chatLogModel = chatLogModel,
                    agent = agent,
                    context = context
                )
            }
            chatLogModel is ChatWorkingHour -> return createChatWorkingHourWrapper(
                id = chatLogModel.id,
                chatLogModel = chatLogModel,
                listener = listener
            )
            // Unsent rows are always built with a null agent; an UnsentChatModel with neither text
            // nor an attachment falls through to the type checks below.
            chatLogModel is UnsentChatModel && chatLogModel.unsentMessage != null -> {

                return createChatVisitorMessageWrapper(
                    chatLogModel = chatLogModel,
                    agent = null,
                    listener = listener,
                    context = context
                )
            }
            chatLogModel is UnsentChatModel && (chatLogModel).attachment != null -> {
                return createVisitorAttachmentWrapper(
                    chatLogModel = chatLogModel,
                    agent = null,
                    listener = listener,
                    context = context
                )
            }
            // For a message or attachment type, only AGENT and VISITOR participants get a wrapper;
            // any other participant leaves the when without returning and reaches the final null.
            chatLogModel.getType() == ChatLog.Type.MESSAGE -> {
                if (chatLogModel.getParticipant() == ChatParticipant.AGENT) {
                    // Agent text rows are the only message or attachment wrappers built without
                    // the listener.
                    return createAgentMessageWrapper(
                        chatLogModel = chatLogModel,
                        agent = agent,
                        context = context
                    )
                } else if (chatLogModel.getParticipant() == ChatParticipant.VISITOR) {
                    return createChatVisitorMessageWrapper(
                        chatLogModel = chatLogModel,
                        agent = agent,
                        listener = listener,
                        context = context
                    )
                }
            }
            chatLogModel.getType() == ChatLog.Type.ATTACHMENT_MESSAGE -> {
                if (chatLogModel.getParticipant() == ChatParticipant.AGENT) {
                    return createAgentAttachmentWrapper(
                        chatLogModel = chatLogModel,
                        agent = agent,
                        listener = listener,
                        context = context
                    )
                } else if (chatLogModel.getParticipant() == ChatParticipant.VISITOR) {
                    return createVisitorAttachmentWrapper(
                        chatLogModel = chatLogModel,
                        agent = agent,
                        listener = listener,
                        context = context
                    )
                }
            }
        }

        // Reached when no branch returned, for example for a MESSAGE row from a participant other
        // than AGENT or VISITOR.
        return null
    }

    private fun createAgentTypingWrapper(
        id: String,
        chatLogModel: ChatLogModel,
        agent: Agent?,
        context: Context
    ) = AgentTypingWrapper(
        messageId = id,
        rowItem = chatLogModel,
        agent = agent,
        context = context
    )


    private fun createAgentAttachmentWrapper(
        chatLogModel: ChatLogModel,
        agent: Agent?,
        listener: ViewHolderWrapper.Listener, context: Context
    ) = AgentAttachmentWrapper(
        rowItem = chatLogModel,
        agent = agent,
        listener = listener,
        context = context
    )

    private fun createAgentMessageWrapper(
        chatLogModel: ChatLogModel,
        agent: Agent?,
        context: Context
    ) = AgentMessageWrapper(
        rowItem = chatLogModel,
        agent = agent,
        context = context
    )


    private fun createVisitorAttachmentWrapper(
        chatLogModel: ChatLogModel,
        agent: Agent?,
        listener: ViewHolderWrapper.Listener, context: Context
    ) = VisitorAttachmentWrapper(
        rowItem = chatLogModel,
        agent = agent,
        listener = listener,
        context = context
    )

    private fun createChatVisitorMessageWrapper(
        chatLogModel: ChatLogModel,
        agent: Agent?,
        listener: ViewHolderWrapper.Listener,
        context: Context
    ) = ChatVisitorMessageWrapper(
        rowItem = chatLogModel,
        agent = agent,
        listener = listener,
        context = context
    )

    private fun createChatDateWrapper(
        id: String,
        chatLogModel: ChatLogModel
    ) = ChatDateWrapper(
        messageId = id,
        rowItem = chatLogModel
    )

    private fun createChatWorkingHourWrapper(
        id: String,
        chatLogModel: ChatLogModel,
        listener: ViewHolderWrapper.Listener?
    ) = ChatWorkingHourWrapper(
        messageId = id,
        rowItem = chatLogModel,
        listener = listener
    )
}
