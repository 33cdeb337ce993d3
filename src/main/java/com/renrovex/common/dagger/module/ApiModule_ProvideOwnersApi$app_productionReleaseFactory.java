/*
 * Produces an OwnersApi for injection from the module's provideOwnersApi, which receives a
 * Retrofit drawn from retrofitProvider each time get() runs; a null result is rejected.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.owners.OwnersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOwnersApi$app_productionReleaseFactory implements Factory<OwnersApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideOwnersApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OwnersApi get() {
    OwnersApi provided = module.provideOwnersApi(retrofitProvider.get());
    // checkNotNull throws with this message instead of returning null, so a missing binding shows
    // up at injection time.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores its arguments; the provider is first used in get().
   */
  public static ApiModule_ProvideOwnersApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideOwnersApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static OwnersApi provideOwnersApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideOwnersApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
