/*
 * Yields a LinkBasedApi by giving the module's provideLinkBasedApi a Retrofit obtained from
 * retrofitProvider, and fails with a NullPointerException if the module gives back null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.telepresence.LinkBasedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLinkBasedApi$app_productionReleaseFactory implements Factory<LinkBasedApi> {
  public final ApiModule module;

  /**
   * Held as a Provider so the Retrofit is resolved at each get(), not when the factory is created.
   */
  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideLinkBasedApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LinkBasedApi get() {
    LinkBasedApi provided = module.provideLinkBasedApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideLinkBasedApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLinkBasedApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance when a Retrofit is already at hand; it keeps the same
   * non-null guarantee.
   */
  public static LinkBasedApi provideLinkBasedApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLinkBasedApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
