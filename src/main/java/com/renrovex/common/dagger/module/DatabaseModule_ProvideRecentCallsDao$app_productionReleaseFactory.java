/*
 * Supplies a RecentCallsDao for injection by passing an AppDatabase from the stored provider to
 * DatabaseModule.provideRecentCallsDao. The recent-calls repository factory in this package takes
 * a RecentCallsDao provider, so it can sit on top of this one.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.recentcalls.RecentCallsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRecentCallsDao$app_productionReleaseFactory implements Factory<RecentCallsDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRecentCallsDao$app_productionReleaseFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecentCallsDao get() {
    // The database lookup runs first on every call; if it throws, provideRecentCallsDao is never
    // reached.
    return proxyProvideRecentCallsDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideRecentCallsDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRecentCallsDao$app_productionReleaseFactory(module, databaseProvider);
  }

  /**
   * Rejects a null RecentCallsDao from the module with a NullPointerException carrying this
   * message.
   */
  public static RecentCallsDao proxyProvideRecentCallsDao(DatabaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideRecentCallsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
