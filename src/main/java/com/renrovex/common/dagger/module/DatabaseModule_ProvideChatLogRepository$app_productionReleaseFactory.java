/*
 * Supplies a ChatLogRepository for injection by passing a ChatLogRepositoryImpl, resolved from the
 * stored provider, to DatabaseModule.bindChatLogRepository. Consumers of the repository type
 * receive that module method's result, and the implementation is fetched again on each get().
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.chat.ChatLogRepository;
import com.renrovex.data.chat.model.ChatLogRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideChatLogRepository$app_productionReleaseFactory implements Factory<ChatLogRepository> {
  public final DatabaseModule module;

  public final Provider<ChatLogRepositoryImpl> implProvider;

  public DatabaseModule_ProvideChatLogRepository$app_productionReleaseFactory(
      DatabaseModule module, Provider<ChatLogRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ChatLogRepository get() {
    // The implementation, with whatever dependencies its provider resolves, is obtained before the
    // module call, so a failure there stops get() early.
    return proxyProvideChatLogRepository(module, implProvider.get());
  }

  public static DatabaseModule_ProvideChatLogRepository$app_productionReleaseFactory create(
      DatabaseModule module, Provider<ChatLogRepositoryImpl> implProvider) {
    return new DatabaseModule_ProvideChatLogRepository$app_productionReleaseFactory(module, implProvider);
  }

  /**
   * Uses bindChatLogRepository despite the provide name on this factory; a null return throws
   * NullPointerException with this message.
   */
  public static ChatLogRepository proxyProvideChatLogRepository(DatabaseModule instance,
      ChatLogRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.bindChatLogRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
