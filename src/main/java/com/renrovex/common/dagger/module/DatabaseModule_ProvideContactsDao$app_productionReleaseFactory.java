/*
 * Supplies a ContactsDao for injection by passing an AppDatabase from the stored provider to
 * DatabaseModule.provideContactsDao. The repository factory for contacts in this package takes a
 * ContactsDao provider, so it can be built on this result.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.contacts.ContactsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideContactsDao$app_productionReleaseFactory implements Factory<ContactsDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideContactsDao$app_productionReleaseFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContactsDao get() {
    // Resolves the database on every call, before asking the module; an error in that lookup
    // propagates and the DAO method is skipped.
    return proxyProvideContactsDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideContactsDao$app_productionReleaseFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideContactsDao$app_productionReleaseFactory(module, databaseProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns a null ContactsDao.
   */
  public static ContactsDao proxyProvideContactsDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideContactsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
