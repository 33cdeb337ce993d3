/*
 * Makes the module's provideImageApi available to the graph as an ImageApi, with the Retrofit
 * coming from retrofitProvider at call time and a null result rejected.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.account.ImageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideImageApi$app_productionReleaseFactory implements Factory<ImageApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideImageApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImageApi get() {
    // The Retrofit is resolved before the module call, and any exception from the provider
    // propagates unchanged, since nothing here catches it.
    ImageApi provided = module.provideImageApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideImageApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideImageApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already have a Retrofit, with the same null check.
   */
  public static ImageApi provideImageApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideImageApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
