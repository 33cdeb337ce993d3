/*
 * Supplies a ChatLogDao for injection by giving DatabaseModule.provideChatLogDao an AppDatabase
 * drawn from the stored provider. Getting the DAO always resolves the database first, on every
 * call to get().
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.chat.ChatLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideChatLogDao$app_productionReleaseFactory implements Factory<ChatLogDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideChatLogDao$app_productionReleaseFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChatLogDao get() {
    // If obtaining AppDatabase fails, the exception propagates from here and provideChatLogDao is
    // not called.
    return proxyProvideChatLogDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideChatLogDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideChatLogDao$app_productionReleaseFactory(module, databaseProvider);
  }

  /**
   * Static entry to the module method; a null ChatLogDao throws NullPointerException with the
   * message below instead of reaching consumers.
   */
  public static ChatLogDao proxyProvideChatLogDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideChatLogDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
