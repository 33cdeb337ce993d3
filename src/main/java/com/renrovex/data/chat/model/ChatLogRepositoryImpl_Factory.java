/*
 * Dagger factory that builds a ChatLogRepositoryImpl from a provider of ChatLogDao; get asks the
 * provider for a DAO on every call and wraps it in a new repository.
 */
package com.renrovex.data.chat.model;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatLogRepositoryImpl_Factory implements Factory<ChatLogRepositoryImpl> {
  private final Provider<com.renrovex.data.chat.ChatLogDao> chatsDaoProvider;

  public ChatLogRepositoryImpl_Factory(
      final Provider<com.renrovex.data.chat.ChatLogDao> chatsDaoProvider) {
    this.chatsDaoProvider = chatsDaoProvider;
  }

  @Override
  public ChatLogRepositoryImpl get() {
    return newChatLogRepositoryImpl(chatsDaoProvider.get());
  }

  public static ChatLogRepositoryImpl_Factory create(
      final Provider<com.renrovex.data.chat.ChatLogDao> chatsDaoProvider) {
    return new ChatLogRepositoryImpl_Factory(chatsDaoProvider);
  }

  /**
   * Lets callers build the repository directly from an existing DAO without a provider.
   */
  public static ChatLogRepositoryImpl newChatLogRepositoryImpl(
      final com.renrovex.data.chat.ChatLogDao chatLogDao) {
    return new ChatLogRepositoryImpl(chatLogDao);
  }
}
