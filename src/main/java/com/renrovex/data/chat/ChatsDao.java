/*
 * Declares the same operations as ChatLogDao but over ChatRowModel rows: Single queries,
 * Completable inserts and deletes, and a single-row lookup by id.
 */
package com.renrovex.data.chat;

import com.renrovex.data.chat.model.ChatRowModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Consumed by [ChatLogRepositoryImplOld]
 */
public interface ChatsDao {

    Single<List<ChatRowModel>> getChats();

    Completable insertChatRow(ChatRowModel chatRow);

    Completable removeChatRow(ChatRowModel chatRaw);

    Single<List<ChatRowModel>> getChatRowByTimestamp(long deliveredTS);

    /**
     * Unlike ChatLogDao, takes a List of exactly ChatRowModel, so a list typed as a subtype will
     * not compile here.
     */
    Completable insertTopics(List<ChatRowModel> topicList);

    Single<ChatRowModel> getChatRowById(String id);
}
