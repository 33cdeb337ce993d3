/*
 * Supplies a RobotsDao to Dagger by asking the DatabaseModule for it from an AppDatabase. The get
 * method fetches the database from its provider and hands it to the static provideRobotsDao, which
 * refuses to return null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.robots.model.db.RobotsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRobotsDao$app_productionReleaseFactory implements Factory<RobotsDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRobotsDao$app_productionReleaseFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RobotsDao get() {
    // Each call fetches the database again and calls the module again, so this class keeps no
    // instance of its own.
    return provideRobotsDao(module, databaseProvider.get());
  }

  public static RobotsDao provideRobotsDao(DatabaseModule instance, AppDatabase database) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of handing a null DAO on.
    return Preconditions.checkNotNull(instance.provideRobotsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseModule_ProvideRobotsDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRobotsDao$app_productionReleaseFactory(module, databaseProvider);
  }
}
