/*
 * Binds a visitor text row, whether it comes from a logged ChatLog.Message or from an
 * UnsentChatModel held locally. Each bind works out the failure state, the text and the delivery
 * styling from the model, then wires the resend button so that only unsent models reach the
 * listener's onUnsentRetry.
 */
package com.renrovex.feature.chat.items

import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renrovex.R
import com.renrovex.common.utils.isLogFailed
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.data.chat.model.UnsentChatModel

import zendesk.chat.Agent
import zendesk.chat.ChatLog
import zendesk.chat.DeliveryStatus

class ChatVisitorMessageWrapper (
    rowItem: ChatLogModel,
    agent: Agent?,
    listener: ViewHolderWrapper.Listener,
    private val context: Context
): ViewHolderWrapper<ChatLog.Message>(ItemType.VISITOR_MESSAGE, rowItem, agent, listener) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // Unsent models carry their own failure flag; rows built from the chat log take it from
        // the log's status instead.
        val isFailed = if (chatLogModel is UnsentChatModel) {
            (chatLogModel as UnsentChatModel).isFailed
        } else {
            chatLog.isLogFailed()
        }

        holder.itemView.apply {
            BinderHelper.bindResendButton(this, isFailed)

            BinderHelper.bindVisitorAvatar(this)

            val messageTxt: TextView = findViewById(R.id.chatLogVisitorMessageTxt)


            // The text also depends on where the row came from: unsent rows show the locally held
            // text, and logged rows show the ChatLog message.
            val message = if (chatLogModel is UnsentChatModel) {
                (chatLogModel as UnsentChatModel).unsentMessage
            } else {
                chatLog.message
            }
            messageTxt.text = message
            messageTxt.setTextColor(ContextCompat.getColor(messageTxt.context, if (chatLogModel.delivered) R.color.text else R.color.grey200_white))

            // Undelivered text is faded more in day mode than in night mode: a pending message
            // shows at 0.25 alpha on a light theme and 0.5 on a dark one, while delivered text is
            // always fully opaque.
            val isNightMode = this@ChatVisitorMessageWrapper.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            val alpha =  if (isNightMode) 0.5f else 0.25f
            messageTxt.alpha = if (chatLogModel.delivered) 1f else alpha

            // Only rows backed by an UnsentChatModel trigger a retry; for any other row the tap
            // does nothing.
            findViewById<ImageView>(R.id.resendBtn).setOnClickListener { _ ->
                (chatLogModel as? UnsentChatModel)?.let { listener.onUnsentRetry(it, agent) }
            }
        }
    }

    /**
     * True for any ChatLog.Message whose status is not DELIVERED, whatever message this row holds;
     * false for other log types.
     */
    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        if(rowItem is ChatLog.Message){
            if(rowItem.deliveryStatus != DeliveryStatus.DELIVERED)
                return true
        }
        return false
    }

    companion object
}
