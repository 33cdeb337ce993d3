/*
 * Supplies TemiInfoApi: get() passes a Retrofit from the provider to the module's
 * provideTemiInfoApi and rejects null. The factory and its static method carry the name InfoApi,
 * yet both call provideTemiInfoApi, so a search for the module method must use that name.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.robots.model.info.TemiInfoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideInfoApi$app_productionReleaseFactory implements Factory<TemiInfoApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideInfoApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TemiInfoApi get() {
    // No caching: each call reaches the provider and the module again.
    TemiInfoApi provided = module.provideTemiInfoApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideInfoApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideInfoApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Takes the Retrofit directly instead of through a provider, then applies the same null check.
   */
  public static TemiInfoApi provideInfoApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideTemiInfoApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
