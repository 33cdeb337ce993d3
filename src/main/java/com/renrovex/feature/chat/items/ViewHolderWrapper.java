/*
 * Wraps one chat log entry with its item type, agent, listener and a derived item id, ready to
 * bind into a RecyclerView holder. Subclasses provide the binding and decide whether an incoming
 * ChatLog requires rebuilding the wrapper. The type parameter E fixes the ChatLog subtype that
 * getChatLog returns.
 */
package com.renrovex.feature.chat.items;

import androidx.recyclerview.widget.RecyclerView;

import com.renrovex.data.chat.model.ChatLogModel;
import com.renrovex.data.chat.model.UnsentChatModel;

import zendesk.chat.Agent;
import zendesk.chat.ChatLog;

abstract public class ViewHolderWrapper<E extends ChatLog> {

    public interface Listener {

        void onChatLogClick(ChatLogModel item);

        void onUnsentRetry(UnsentChatModel sentItem, Agent agent);

        void onUnsentDelete();
    }

    public final ItemType itemType;
    public final ChatLogModel chatLogModel;
    public final Agent agent;
    public final long itemId;
    public final Listener listener;

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder);

    public abstract boolean needsRebuildFor(ChatLog chatLog);

    public Agent getAgent() {
        return agent;
    }

    public long getItemId() {
        return itemId;
    }

    @SuppressWarnings("unchecked")
    public E getChatLog() {
        return (E) chatLogModel.getChatLog();
    }

    public ItemType getItemType() {
        return itemType;
    }

    public Listener getListener() {
        return listener;
    }

    public ChatLogModel getChatLogModel() {
        return this.chatLogModel;
    }

    public ViewHolderWrapper(ItemType itemType, ChatLogModel chatLogModel, Agent agent, Listener listener) {
        this.itemType = itemType;
        this.chatLogModel = chatLogModel;
        this.agent = agent;
        // The id's int hashCode is widened to long, so two different ids can map to the same item
        // id.
        this.itemId = chatLogModel.getId().hashCode();
        this.listener = listener;
    }
}
