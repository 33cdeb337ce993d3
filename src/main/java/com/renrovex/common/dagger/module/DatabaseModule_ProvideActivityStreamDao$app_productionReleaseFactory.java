/*
 * Supplies an ActivityStreamDao for injection by passing an AppDatabase from the stored provider
 * to DatabaseModule.provideActivityStreamDao. Resolving the DAO therefore resolves the database
 * first, and the database provider is consulted again on every get().
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.activitystream.ActivityStreamDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideActivityStreamDao$app_productionReleaseFactory implements Factory<ActivityStreamDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideActivityStreamDao$app_productionReleaseFactory(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ActivityStreamDao get() {
    // The database is resolved before the module is called, so any error while obtaining
    // AppDatabase is raised here and the DAO method is skipped.
    return proxyProvideActivityStreamDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideActivityStreamDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideActivityStreamDao$app_productionReleaseFactory(module, databaseProvider);
  }

  /**
   * Static path to the module method; a null DAO is turned into a NullPointerException with the
   * message given.
   */
  public static ActivityStreamDao proxyProvideActivityStreamDao(DatabaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideActivityStreamDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
