/*
 * Wires ActivityStreamApi into the graph: a Retrofit taken from retrofitProvider goes to the
 * module's provideActivityStreamApi, and a null result is rejected before it is returned.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.activitystream.ActivityStreamApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideActivityStreamApi$app_productionReleaseFactory implements Factory<ActivityStreamApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideActivityStreamApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActivityStreamApi get() {
    // A fresh provider lookup and module call happen on each get(); this factory holds no instance
    // of its own.
    ActivityStreamApi provided = module.provideActivityStreamApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideActivityStreamApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideActivityStreamApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * For a caller already holding a Retrofit; it applies the same null check without going through
   * a provider.
   */
  public static ActivityStreamApi provideActivityStreamApi(ApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideActivityStreamApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
