/*
 * Supplies a TimestampApi for injection by calling ApiModule.provideTimestampApi with a Retrofit
 * resolved from the stored provider on each get(). No work happens at construction or in create
 * beyond keeping the two references.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.network.api.TimestampApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTimestampApi$app_productionReleaseFactory implements Factory<TimestampApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTimestampApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TimestampApi get() {
    // The provider is asked again on every call, so the number of Retrofit and TimestampApi
    // instances follows the provider's and module's own behaviour.
    return proxyProvideTimestampApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideTimestampApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTimestampApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Lets callers reach the module method without a factory instance; a null result throws
   * NullPointerException with the message below.
   */
  public static TimestampApi proxyProvideTimestampApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideTimestampApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
