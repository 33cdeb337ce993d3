/*
 * Keeps a RecyclerView in step with a sorted map of chat logs by holding one wrapper per log,
 * where each wrapper supplies its item type, id and binding and the adapter only inflates layouts
 * and delegates to it. Callers pass a new map to updateChatLogs, which rebuilds the wrapper list
 * through refreshItems, reusing wrappers whose id matches, and then redraws everything.
 */
package com.renrovex.feature.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.data.chat.model.ChatLogModel
import com.renrovex.feature.chat.items.ItemFactory
import com.renrovex.feature.chat.items.ItemType
import com.renrovex.feature.chat.items.ViewHolderWrapper
import timber.log.Timber
import java.util.TreeMap

class LogAdapter(
    private val listItems: MutableList<ViewHolderWrapper<*>>,
    private val context: Context,
    private val listener: ViewHolderWrapper.Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        Timber.d("item size - %s", listItems.size)
        return listItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        listItems[position].bindViewHolder(holder)
    }

    override fun getItemViewType(position: Int): Int {
        return listItems[position].itemType.viewType
    }

    override fun getItemId(position: Int): Long {
        return listItems[position].itemId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemType = ItemType.fromViewType(viewType)
        // The view type is mapped back to its ItemType to find the layout, and an unknown type
        // makes the non-null assertion throw. The holder is a bare ViewHolder because each wrapper
        // finds its own views by id when bound.
        val itemView = LayoutInflater.from(parent.context).inflate(itemType!!.layout, parent, false)
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    private fun findWrapperById(
        wrappers: List<ViewHolderWrapper<*>>,
        mid: String
    ): ViewHolderWrapper<*>? {
        for (wrapper in wrappers) {
            // A log matches a wrapper when the wrapper's id equals the log id's hash code, and the
            // first match wins, so the list is scanned once for every log.
            if (wrapper.itemId == mid.hashCode().toLong()) {
                return wrapper
            }
        }
        return null
    }

    fun updateChatLogs(chatLogs: TreeMap<String, ChatLogModel>) {
        refreshItems(chatLogs)
        // The whole list is redrawn rather than individual changes being reported.
        notifyDataSetChanged()
    }

    private fun refreshItems(chatLogsMap: TreeMap<String, ChatLogModel>) {
        val originalItemWrappers: MutableList<ViewHolderWrapper<*>> = ArrayList(listItems)
        val updatedItemWrappers = mutableListOf<ViewHolderWrapper<*>>()

        // When the map holds fewer messages than there are wrappers, the reuse pool is emptied so
        // every log gets a fresh wrapper; for example, 4 messages against 5 wrappers rebuilds all
        // 4.
        if (ItemFactory.countMessages(chatLogsMap) < originalItemWrappers.size) {
            originalItemWrappers.clear()
        }

        // Wrappers are produced in the map's key order, which becomes the display order.
        for (chatLogs in chatLogsMap) {
            val wrapper = findWrapperById(originalItemWrappers, chatLogs.value.id)

            // A wrapper that needs a rebuild for the incoming log is replaced, and any other is
            // kept. The agent wrappers always return false, so they are kept once created.
            if (wrapper != null && wrapper.needsRebuildFor(chatLogs.value.chatLog)) {
                val newWrapper = ItemFactory.createWrapper(
                    chatLogs.value.id,
                    chatLogs.value,
                    chatLogs.value.agent,
                    listener,
                    context
                )
                // A null result from the factory leaves that log out of the list.
                newWrapper?.let { updatedItemWrappers.add(it) }
            } else if (wrapper != null) {
                updatedItemWrappers.add(wrapper)
            } else {
                val newWrapper = ItemFactory.createWrapper(
                    chatLogs.value.id,
                    chatLogs.value,
                    chatLogs.value.agent,
                    listener,
                    context
                )
                newWrapper?.let { updatedItemWrappers.add(it) }
            }
        }

        // The list is cleared and refilled rather than reassigned, so the list object passed to
        // the constructor stays the adapter's backing store and anyone holding it sees the new
        // contents.
        listItems.clear()
        listItems.addAll(updatedItemWrappers)
    }
}
