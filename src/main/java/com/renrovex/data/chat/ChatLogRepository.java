/*
 * Declares chat history operations: a save taking a string-keyed TreeMap of rows, a Single read of
 * all rows, and two void updates.
 */
package com.renrovex.data.chat;

import com.renrovex.data.chat.model.ChatLogModel;

import io.reactivex.Single;

import java.util.List;
import java.util.TreeMap;

public interface ChatLogRepository {

  void saveChatLog(TreeMap<String, ChatLogModel> chatHistoryList);

  Single<List<ChatLogModel>> getChatLog();

  void setPreviousMessageDelivered(long newTimestamp);

  void deleteChatLog(String id);
}
