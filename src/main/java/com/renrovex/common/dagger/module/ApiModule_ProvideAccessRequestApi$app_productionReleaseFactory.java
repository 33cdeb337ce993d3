/*
 * Yields an AccessRequestApi for injection by handing a Retrofit from retrofitProvider to the
 * module's provideAccessRequestApi and refusing a null result. Both the instance get() and the
 * static provideAccessRequestApi follow that path; the static one skips the provider and takes a
 * Retrofit directly.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.network.api.AccessRequestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAccessRequestApi$app_productionReleaseFactory implements Factory<AccessRequestApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAccessRequestApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccessRequestApi get() {
    // Nothing is cached: every get() asks the provider again and reruns the module method, so any
    // reuse can only come from those two.
    AccessRequestApi provided = module.provideAccessRequestApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideAccessRequestApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAccessRequestApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static AccessRequestApi provideAccessRequestApi(ApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAccessRequestApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
