/*
 * Supplies an ActivityStreamRepository for injection by handing an ActivityStreamRepositoryImpl
 * from the stored provider to DatabaseModule.bindActivityStreamRepository. Consumers asking for
 * the repository type thus receive whatever that module method returns for the concrete
 * implementation, and the implementation is resolved again on every get().
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.activitystream.ActivityStreamRepository;
import com.renrovex.data.activitystream.ActivityStreamRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideActivityStreamRepository$app_productionReleaseFactory implements Factory<ActivityStreamRepository> {
  public final DatabaseModule module;

  public final Provider<ActivityStreamRepositoryImpl> implProvider;

  public DatabaseModule_ProvideActivityStreamRepository$app_productionReleaseFactory(
      DatabaseModule module, Provider<ActivityStreamRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ActivityStreamRepository get() {
    // The concrete implementation is obtained first; its own dependencies are resolved by its
    // provider before the module sees it.
    return proxyProvideActivityStreamRepository(module, implProvider.get());
  }

  public static DatabaseModule_ProvideActivityStreamRepository$app_productionReleaseFactory create(
      DatabaseModule module, Provider<ActivityStreamRepositoryImpl> implProvider) {
    return new DatabaseModule_ProvideActivityStreamRepository$app_productionReleaseFactory(module, implProvider);
  }

  /**
   * Calls bindActivityStreamRepository even though the factory is named for a provide method; a
   * null return throws NullPointerException with the message below.
   */
  public static ActivityStreamRepository proxyProvideActivityStreamRepository(
      DatabaseModule instance, ActivityStreamRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.bindActivityStreamRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
