/*
 * Supplies a TutorialSplashDao to Dagger. get takes an AppDatabase from its provider and passes it
 * to the static provideTutorialSplashDao, which asks the DatabaseModule for the DAO and throws a
 * NullPointerException on null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.feature.tutorialsplash.TutorialSplashDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTutorialSplashDao$app_productionReleaseFactory implements Factory<TutorialSplashDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideTutorialSplashDao$app_productionReleaseFactory(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TutorialSplashDao get() {
    // Every call resolves the database and asks the module again; nothing is cached in this
    // factory.
    return provideTutorialSplashDao(module, databaseProvider.get());
  }

  public static TutorialSplashDao provideTutorialSplashDao(DatabaseModule instance,
      AppDatabase database) {
    // The message here is the one a caller sees if the module ever yields null for this DAO.
    return Preconditions.checkNotNull(instance.provideTutorialSplashDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseModule_ProvideTutorialSplashDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideTutorialSplashDao$app_productionReleaseFactory(module, databaseProvider);
  }
}
