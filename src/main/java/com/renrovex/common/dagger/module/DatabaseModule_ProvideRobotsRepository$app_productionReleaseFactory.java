/*
 * Builds a RobotsRepository for Dagger from four dependencies: a SharedPreferencesManager, a
 * RobotsDao, a RecentCallsRepository and an OrganizationDao. get resolves each one through its
 * provider and passes all four to the static provideRobotsRepository. That method forwards them to
 * the DatabaseModule and refuses a null result. The constructor and create only store the module
 * and the providers, so nothing is resolved until get runs.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationDao;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.robots.model.db.RobotsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRobotsRepository$app_productionReleaseFactory implements Factory<RobotsRepository> {
  public final DatabaseModule module;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<RobotsDao> robotsDaoProvider;

  public final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

  public final Provider<OrganizationDao> organizationDaoProvider;

  public DatabaseModule_ProvideRobotsRepository$app_productionReleaseFactory(DatabaseModule module,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<RobotsDao> robotsDaoProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider,
      Provider<OrganizationDao> organizationDaoProvider) {
    this.module = module;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.robotsDaoProvider = robotsDaoProvider;
    this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
    this.organizationDaoProvider = organizationDaoProvider;
  }

  @Override
  public RobotsRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in the order preferences,
    // DAO, recent calls, organization DAO. If an earlier one throws, the later ones are never
    // asked. Every call builds through the module again; no repository is kept here.
    return provideRobotsRepository(module, sharedPreferencesManagerProvider.get(), robotsDaoProvider.get(), recentCallsRepositoryProvider.get(), organizationDaoProvider.get());
  }

  public static RobotsRepository provideRobotsRepository(DatabaseModule instance,
      SharedPreferencesManager sharedPreferencesManager, RobotsDao robotsDao,
      RecentCallsRepository recentCallsRepository, OrganizationDao organizationDao) {
    // A null from the module becomes a NullPointerException carrying this message, so callers of
    // get never see null.
    return Preconditions.checkNotNull(instance.provideRobotsRepository(sharedPreferencesManager, robotsDao, recentCallsRepository, organizationDao), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor. No provider is called here, so creating the factory cannot fail on
   * a missing dependency; that surfaces on the first get.
   */
  public static DatabaseModule_ProvideRobotsRepository$app_productionReleaseFactory create(
      DatabaseModule module,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<RobotsDao> robotsDaoProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider,
      Provider<OrganizationDao> organizationDaoProvider) {
    return new DatabaseModule_ProvideRobotsRepository$app_productionReleaseFactory(module, sharedPreferencesManagerProvider, robotsDaoProvider, recentCallsRepositoryProvider, organizationDaoProvider);
  }
}
