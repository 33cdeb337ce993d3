/*
 * Extension functions that read Zendesk Chat data from a ChatLogModel, which may or may not wrap a
 * ChatLog. Model getters go through chatLog with safe calls, so a model with no log yields null,
 * 0L for the timestamp, or false for the delivery checks. Attachment getters also yield null when
 * the log is not an AttachmentMessage. Many model getters just delegate to a ChatLog or
 * AttachmentMessage extension with the same meaning.
 */
package com.renrovex.common.utils

import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.UnsentChatModel

import zendesk.chat.Agent
import zendesk.chat.ChatLog
import zendesk.chat.ChatParticipant
import zendesk.chat.DeliveryStatus

/**
 * Only these six FAILED_* statuses count as failed; DELIVERED or any other status gives false.
 */
fun DeliveryStatus.isFailed() = this in arrayOf(
    DeliveryStatus.FAILED_FILE_SENDING_DISABLED,
    DeliveryStatus.FAILED_FILE_SIZE_TOO_LARGE,
    DeliveryStatus.FAILED_INTERNAL_SERVER_ERROR,
    DeliveryStatus.FAILED_RESPONSE_TIMEOUT,
    DeliveryStatus.FAILED_UNKNOWN_REASON,
    DeliveryStatus.FAILED_UNSUPPORTED_FILE_TYPE
)

/**
 * Needs both a VISITOR participant and the MESSAGE type; with no chatLog the participant is null,
 * so the result is false.
 */
fun ChatLogModel.isVisitorMessage() =
    chatLog?.chatParticipant == ChatParticipant.VISITOR && getType() === ChatLog.Type.MESSAGE

fun ChatLogModel.setLastModifiedTimestamp(lastModifiedTimestamp: Long) {
    // Writes the model's own field, which getLastModifiedTimestamp does not read.
    this.lastModifiedTimestamp = lastModifiedTimestamp
}

/**
 * Matches on nick; if nicks repeat, the first agent in the list wins, and null comes back when
 * none match.
 */
fun ChatLog.findAgent(agents: List<Agent>) = agents.find { it.nick == nick }

fun ChatLogModel.getAttachment() =
    (chatLog as? ChatLog.AttachmentMessage)?.attachment

fun ChatLogModel.getAttachmentFile() =
    (chatLog as? ChatLog.AttachmentMessage)?.getAttachmentMessageFile()

fun ChatLog.AttachmentMessage.getAttachmentMessageFile() = attachment.file

fun ChatLogModel.getAttachmentName() =
    (chatLog as? ChatLog.AttachmentMessage)?.getAttachmentMessageName()

fun ChatLog.AttachmentMessage.getAttachmentMessageName() = attachment.name

fun ChatLogModel.getAttachmentUrl() =
    (chatLog as? ChatLog.AttachmentMessage)?.getAttachmentMessageUrl()

fun ChatLog.AttachmentMessage.getAttachmentMessageUrl() = attachment.url

fun Agent.getAgentAvatarPath() = avatarPath

fun ChatLogModel.getParticipant() = chatLog?.chatParticipant

fun ChatLog.isDelivered() = deliveryStatus == DeliveryStatus.DELIVERED

fun ChatLogModel.getDisplayName() = chatLog?.displayName

// Sent attachments come from the chat log, unsent ones from the local model
fun ChatLogModel.getChatAttachmentFile() =
    if (chatLog is ChatLog.AttachmentMessage) {
        (chatLog as ChatLog.AttachmentMessage).getAttachmentMessageFile()
    } else {
        (this as? UnsentChatModel)?.attachment
    }

fun ChatLogModel.getId() = id

fun ChatLog.getChatLogId(): String = id

fun ChatLogModel.getNick() = chatLog?.nick

fun ChatLogModel.getChatLogNick() = chatLog?.let { chatLog ->
    chatLog.getLogNick()
}

fun ChatLog.getLogNick() = nick

/**
 * Reads the wrapped log's timestamp and returns 0L when there is no log.
 */
fun ChatLogModel.getLastModifiedTimestamp() = chatLog?.lastModifiedTimestamp ?: 0L

fun ChatLogModel.getType() = chatLog?.type

fun ChatLogModel.getMessageUrl() =
    (chatLog as? ChatLog.AttachmentMessage)?.getMessageAttachmentUrl()

fun ChatLog.AttachmentMessage.getMessageAttachmentUrl() = attachment.url

/**
 * A model without a chatLog counts as not delivered.
 */
fun ChatLogModel.isModelDelivered() = chatLog?.let { chatLog ->
    chatLog.isDeliveredLog()
} ?: false

fun ChatLog.isDeliveredLog() = deliveryStatus == DeliveryStatus.DELIVERED

/**
 * A model without a chatLog counts as not failed, the same as an unlisted status.
 */
fun ChatLogModel.isModelFailed() = chatLog?.let { chatLog ->
    chatLog.isLogFailed()
} ?: false

fun ChatLog.isLogFailed() = deliveryStatus.isFailed()
