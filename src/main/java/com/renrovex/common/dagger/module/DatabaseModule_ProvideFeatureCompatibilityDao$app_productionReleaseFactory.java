package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FeatureCompatibilityDao from the AppDatabase in databaseProvider. This factory caches
 * nothing, so each get() resolves the database again and calls provideFeatureCompatibilityDao
 * again.
 */
public final class DatabaseModule_ProvideFeatureCompatibilityDao$app_productionReleaseFactory implements Factory<FeatureCompatibilityDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFeatureCompatibilityDao$app_productionReleaseFactory(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FeatureCompatibilityDao get() {
    return proxyProvideFeatureCompatibilityDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideFeatureCompatibilityDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFeatureCompatibilityDao$app_productionReleaseFactory(module, databaseProvider);
  }

  public static FeatureCompatibilityDao proxyProvideFeatureCompatibilityDao(DatabaseModule instance,
      AppDatabase database) {
    // A null DAO from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideFeatureCompatibilityDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
