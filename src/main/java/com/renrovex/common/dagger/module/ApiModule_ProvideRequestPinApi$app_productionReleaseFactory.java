/*
 * Supplies a RequestPinApi for injection by passing a Retrofit, taken from the held provider, to
 * ApiModule.provideRequestPinApi. The constructor and create only store the module and provider,
 * so no Retrofit is resolved before get() runs.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.verification.RequestPinApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRequestPinApi$app_productionReleaseFactory implements Factory<RequestPinApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideRequestPinApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RequestPinApi get() {
    // Each call resolves Retrofit anew through the provider and asks the module again, so any
    // reuse of one instance depends on how the provider and module behave.
    return proxyProvideRequestPinApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideRequestPinApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideRequestPinApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Static so other code can call the module method directly; a null from provideRequestPinApi
   * becomes a NullPointerException carrying the message below instead of reaching the caller.
   */
  public static RequestPinApi proxyProvideRequestPinApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideRequestPinApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
