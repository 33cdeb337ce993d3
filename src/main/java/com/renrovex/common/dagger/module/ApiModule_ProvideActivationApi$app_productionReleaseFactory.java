/*
 * Produces an ActivationApi on demand from a Retrofit. get() resolves the provider, calls the
 * module's provideActivationApi and null-checks the result, while the static provideActivationApi
 * runs the same call and check for a caller that already has a Retrofit.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.activation.ActivationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideActivationApi$app_productionReleaseFactory implements Factory<ActivationApi> {
  public final ApiModule module;

  /**
   * Kept as a Provider so no Retrofit is resolved when the factory is built, only each time get()
   * runs.
   */
  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideActivationApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActivationApi get() {
    ActivationApi provided = module.provideActivationApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideActivationApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideActivationApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static ActivationApi provideActivationApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideActivationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
