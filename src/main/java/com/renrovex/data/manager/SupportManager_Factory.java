/*
 * Supplies SupportManager instances through Dagger's Factory interface: the factory keeps a
 * ChatLogRepository provider, and each get() call asks that provider for a repository and hands it
 * to newSupportManager, which calls the constructor directly.
 */
package com.renrovex.data.manager;

import com.renrovex.data.chat.ChatLogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportManager_Factory implements Factory<SupportManager> {
  private final Provider<ChatLogRepository> chatLogRepositoryProvider;

  public SupportManager_Factory(Provider<ChatLogRepository> chatLogRepositoryProvider) {
    this.chatLogRepositoryProvider = chatLogRepositoryProvider;
  }

  @Override
  public SupportManager get() {
    // A new SupportManager is built on every call, so any reuse of one instance has to come from
    // the provider or the component rather than from this class.
    return newSupportManager(chatLogRepositoryProvider.get());
  }

  public static SupportManager_Factory create(
      Provider<ChatLogRepository> chatLogRepositoryProvider) {
    return new SupportManager_Factory(chatLogRepositoryProvider);
  }

  public static SupportManager newSupportManager(ChatLogRepository chatLogRepository) {
    return new SupportManager(chatLogRepository);
  }
}
