/*
 * Supplies a RecentCallsRepository for injection by passing a RecentCallsDao from the stored
 * provider to DatabaseModule.provideRecentCallsRepository. The contacts repository factory in this
 * package takes a RecentCallsRepository provider, so building contacts can resolve this
 * repository, its DAO and the database in turn.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.recentcalls.RecentCallsDao;
import com.renrovex.data.recentcalls.RecentCallsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRecentCallsRepository$app_productionReleaseFactory implements Factory<RecentCallsRepository> {
  public final DatabaseModule module;

  public final Provider<RecentCallsDao> daoProvider;

  public DatabaseModule_ProvideRecentCallsRepository$app_productionReleaseFactory(
      DatabaseModule module, Provider<RecentCallsDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public RecentCallsRepository get() {
    // The DAO is resolved anew on every call before the module runs, so a failure anywhere below
    // it in the chain surfaces here.
    return proxyProvideRecentCallsRepository(module, daoProvider.get());
  }

  public static DatabaseModule_ProvideRecentCallsRepository$app_productionReleaseFactory create(
      DatabaseModule module, Provider<RecentCallsDao> daoProvider) {
    return new DatabaseModule_ProvideRecentCallsRepository$app_productionReleaseFactory(module, daoProvider);
  }

  /**
   * Static route to the module method; a null repository throws NullPointerException with the
   * message below instead of being handed to consumers.
   */
  public static RecentCallsRepository proxyProvideRecentCallsRepository(DatabaseModule instance,
      RecentCallsDao dao) {
    return Preconditions.checkNotNull(instance.provideRecentCallsRepository(dao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
