/*
 * Dagger factory that produces ChatLogRepositoryImplOld from a ChatsDao provider. Each get() pulls
 * a DAO and builds a new repository, while the static helper builds one from a DAO the caller
 * already holds.
 */
package com.renrovex.data.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatLogRepositoryImplOld_Factory implements Factory<ChatLogRepositoryImplOld> {
  private final Provider<ChatsDao> chatsDaoProvider;

  public ChatLogRepositoryImplOld_Factory(Provider<ChatsDao> chatsDaoProvider) {
    this.chatsDaoProvider = chatsDaoProvider;
  }

  @Override
  public ChatLogRepositoryImplOld get() {
    return new ChatLogRepositoryImplOld(chatsDaoProvider.get());
  }

  public static ChatLogRepositoryImplOld_Factory create(Provider<ChatsDao> chatsDaoProvider) {
    return new ChatLogRepositoryImplOld_Factory(chatsDaoProvider);
  }

  public static ChatLogRepositoryImplOld newChatLogRepositoryImplOld(ChatsDao chatsDao) {
    return new ChatLogRepositoryImplOld(chatsDao);
  }
}
