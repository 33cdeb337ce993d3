/*
 * Row wrapper for the working-hours item: binding passes the row's model and the optional listener
 * to BinderHelper.displayWorkingHour, and no incoming ChatLog ever triggers a rebuild.
 */
package com.renrovex.feature.chat.items

import androidx.recyclerview.widget.RecyclerView

import com.renrovex.data.chat.model.ChatLogModel

import zendesk.chat.ChatLog

class ChatWorkingHourWrapper(
    messageId: String,
    rowItem: ChatLogModel,
    listener: ViewHolderWrapper.Listener?
) : ViewHolderWrapper<ChatLog>(ItemType.CHAT_WORKING_HOUR, rowItem, null, listener){

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        BinderHelper.displayWorkingHour(holder.itemView, chatLogModel, listener)
    }

    override fun needsRebuildFor(rowItem: ChatLog): Boolean {
        return false
    }


}
