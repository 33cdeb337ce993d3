/*
 * Supplies the AppDatabase for injection: get() resolves a Context from the stored provider and
 * passes it to DatabaseModule.provideAppDatabase. The DAO factories in this package that take an
 * AppDatabase provider rely on this result.
 */
package com.renrovex.common.dagger.module;

import android.content.Context;

import com.renrovex.common.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideAppDatabase$app_productionReleaseFactory implements Factory<AppDatabase> {
  public final DatabaseModule module;

  public final Provider<Context> contextProvider;

  public DatabaseModule_ProvideAppDatabase$app_productionReleaseFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is looked up on every call, and the module is asked again each time; whether one
    // database is shared depends on the provider wrapping this factory and on the module.
    return proxyProvideAppDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabase$app_productionReleaseFactory create(
      DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAppDatabase$app_productionReleaseFactory(module, contextProvider);
  }

  /**
   * Rejects a null database from the module with a NullPointerException carrying this message.
   */
  public static AppDatabase proxyProvideAppDatabase(DatabaseModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAppDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
