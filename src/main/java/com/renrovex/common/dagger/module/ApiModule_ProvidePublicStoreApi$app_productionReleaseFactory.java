/*
 * Supplies PublicStoreApi by passing a Retrofit from the provider to the module's
 * providePublicStoreApi and returning the result once it is confirmed not null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.versionmgmt.PublicStoreApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidePublicStoreApi$app_productionReleaseFactory implements Factory<PublicStoreApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidePublicStoreApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PublicStoreApi get() {
    // No instance is kept: every get() looks up the Retrofit and runs the module method again.
    PublicStoreApi provided = module.providePublicStoreApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvidePublicStoreApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidePublicStoreApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Static route for a caller already holding a Retrofit; it bypasses the provider but keeps the
   * same null check.
   */
  public static PublicStoreApi providePublicStoreApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providePublicStoreApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
