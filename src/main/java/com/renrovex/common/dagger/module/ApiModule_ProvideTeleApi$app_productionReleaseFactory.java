/*
 * Supplies a TeleApi for injection by giving ApiModule.provideTeleApi a Retrofit drawn from the
 * stored provider each time get() runs. Construction and create only keep the two references.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.feature.telepresence.network.TeleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTeleApi$app_productionReleaseFactory implements Factory<TeleApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTeleApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeleApi get() {
    // A fresh provider lookup happens on every call; any reuse of one Retrofit or TeleApi depends
    // on the provider and the module.
    return proxyProvideTeleApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideTeleApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTeleApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Callable without an instance of this class; it rejects a null TeleApi from the module by
   * throwing NullPointerException with this message.
   */
  public static TeleApi proxyProvideTeleApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideTeleApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
