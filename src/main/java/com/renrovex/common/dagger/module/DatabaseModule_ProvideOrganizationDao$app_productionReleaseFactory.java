package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.organization.data.OrganizationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OrganizationDao from the AppDatabase in databaseProvider. Each get() resolves the
 * database again before asking the module for the DAO.
 */
public final class DatabaseModule_ProvideOrganizationDao$app_productionReleaseFactory implements Factory<OrganizationDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideOrganizationDao$app_productionReleaseFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OrganizationDao get() {
    return proxyProvideOrganizationDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideOrganizationDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideOrganizationDao$app_productionReleaseFactory(module, databaseProvider);
  }

  public static OrganizationDao proxyProvideOrganizationDao(DatabaseModule instance,
      AppDatabase database) {
    // A null OrganizationDao from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(instance.provideOrganizationDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
