/*
 * Binds an agent's text message row: the avatar, the agent name with its support label, and the
 * message body. The wrapper is built without a listener and sets no click handlers.
 */
package com.renrovex.feature.chat.items

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.getDisplayName
import com.renrovex.common.utils.getNick
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.feature.activitystream.image.MediaStorage
import zendesk.chat.Agent
import zendesk.chat.ChatLog

class AgentMessageWrapper(
    rowItem: ChatLogModel,
    agent: Agent?,
    private val context: Context
) : ViewHolderWrapper<ChatLog.Message>(ItemType.AGENT_MESSAGE, rowItem, agent, null) {
    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        return false
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val displayName: String?

        if (agent == null) {
            displayName = chatLogModel.getDisplayName()
        } else {
            if (agent.displayName != null) {
                displayName = agent.displayName
            } else {
                displayName = holder.itemView.context.getString(R.string.temi_name)
            }
        }

        BinderHelper.bindAgentAvatar(
            holder.itemView,
            (if (agent == null && MediaStorage.getImageFile(
                    chatLogModel.getNick(),
                    context
                ) != null
            ) {
                MediaStorage.getImageFile(chatLogModel.getNick(), context).toString()
            } else if (agent?.avatarPath != null) {
                agent.avatarPath
            } else "")
                .orEmpty(),
            (displayName ?: "").orEmpty(),
            chatLogModel.getNick().orEmpty()
        )
        BinderHelper.bindAgentName(
            holder.itemView,
            displayName ?: ""
        )

        val messageTextView =
            holder.itemView.findViewById<View>(R.id.chat_log_agent_message_textview) as TextView
        messageTextView.text = chatLog.message
    }
}
