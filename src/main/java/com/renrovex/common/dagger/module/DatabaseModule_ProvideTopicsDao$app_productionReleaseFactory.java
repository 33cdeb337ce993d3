/*
 * Supplies a TopicsDao to Dagger. get takes an AppDatabase from its provider and passes it to the
 * static provideTopicsDao, which asks the DatabaseModule for the DAO and throws rather than return
 * null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.mqtt.TopicsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTopicsDao$app_productionReleaseFactory implements Factory<TopicsDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideTopicsDao$app_productionReleaseFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TopicsDao get() {
    // No caching happens here: every call resolves the database and asks the module again.
    return provideTopicsDao(module, databaseProvider.get());
  }

  public static TopicsDao provideTopicsDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideTopicsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the two references; the database is not requested until get runs.
   */
  public static DatabaseModule_ProvideTopicsDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideTopicsDao$app_productionReleaseFactory(module, databaseProvider);
  }
}
