/*
 * Declares access operations for the chat_logs table as RxJava types: Single for queries and
 * Completable for inserts and deletes. ChatLogDao_Impl implements it on Room.
 */
package com.renrovex.data.chat;

import com.renrovex.data.chat.model.ChatLogModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ChatLogDao {

  Single<List<ChatLogModel>> getChats();

  Completable insertChatRow(ChatLogModel chatRow);

  Completable removeChatRow(ChatLogModel chatRaw);

  Single<List<ChatLogModel>> getChatRowByTimestamp(long deliveredTS);

  /**
   * The wildcard list lets callers pass lists of any ChatLogModel subtype.
   */
  Completable insertTopics(List<? extends ChatLogModel> topicList);

  Single<ChatLogModel> getChatRowById(String id);

}
