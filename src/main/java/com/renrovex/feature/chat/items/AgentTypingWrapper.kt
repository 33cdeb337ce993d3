/*
 * Binds the row showing that an agent is typing, with only an avatar and a name and no message
 * text. It picks avatar sources the same way the other agent rows do, but it has no resource
 * fallback for the name.
 */
package com.renrovex.feature.chat.items

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.common.utils.getAgentAvatarPath
import com.renrovex.common.utils.getChatLogNick
import com.renrovex.common.utils.getDisplayName
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.feature.activitystream.image.MediaStorage
import zendesk.chat.Agent
import zendesk.chat.ChatLog

class AgentTypingWrapper(
    messageId: String,
    rowItem: ChatLogModel,
    agent: Agent?,
    private val context: Context
) : ViewHolderWrapper<ChatLog>(
    ItemType.AGENT_TYPING, rowItem, agent, null
) {
    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        return false
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        val displayName: String?

        val pictureUrl = if (agent == null && MediaStorage.getImageFile(
                chatLogModel.getChatLogNick(),
                context
            ) != null
        ) {
            MediaStorage.getImageFile(chatLogModel.getChatLogNick(), context).toString()
        } else if (agent?.getAgentAvatarPath() != null) {
            agent.getAgentAvatarPath()
        } else ""

        // An agent whose display name is null gets an empty name, which bindAgentName shows as the
        // support label followed by a dash.
        displayName = if (agent == null) {
            chatLogModel.getDisplayName()
        } else {
            agent.displayName
        }

        BinderHelper.bindAgentAvatar(
            itemView = holder.itemView,
            picUrl = pictureUrl.orEmpty(),
            name = displayName.orEmpty(),
            fileName = (agent?.nick ?: chatLogModel.getChatLogNick()).orEmpty()
        )
        BinderHelper.bindAgentName(
            holder.itemView,
            displayName ?: ""
        )
    }
}
