package com.renrovex.feature.chat.items

import androidx.recyclerview.widget.RecyclerView

import com.renrovex.data.chat.model.ChatLogModel

import zendesk.chat.ChatLog

class ChatDateWrapper(
    messageId: String,
    rowItem: ChatLogModel
):ViewHolderWrapper<ChatLog>(ItemType.CHAT_DATE,rowItem,null,null) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        BinderHelper.bindDate(holder.itemView, chatLogModel)
    }

    /**
     * Always false, so a date row is never rebuilt for an incoming ChatLog.
     */
    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        return false
    }


}
