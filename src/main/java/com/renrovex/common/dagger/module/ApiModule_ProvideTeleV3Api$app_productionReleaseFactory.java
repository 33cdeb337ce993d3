/*
 * Supplies a TeleV3Api for injection: get() pulls a Retrofit from the stored provider and passes
 * it to ApiModule.provideTeleV3Api. The constructor and create store references only and resolve
 * nothing.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.feature.telepresence.network.TeleV3Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTeleV3Api$app_productionReleaseFactory implements Factory<TeleV3Api> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTeleV3Api$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeleV3Api get() {
    // The Retrofit lookup runs first, so if that provider throws, provideTeleV3Api is never
    // reached.
    return proxyProvideTeleV3Api(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideTeleV3Api$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTeleV3Api$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Wraps the module call in a null check, so a null from provideTeleV3Api surfaces as a
   * NullPointerException carrying this message rather than as a null dependency.
   */
  public static TeleV3Api proxyProvideTeleV3Api(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideTeleV3Api(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
