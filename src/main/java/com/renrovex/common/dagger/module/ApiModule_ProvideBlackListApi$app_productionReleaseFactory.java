/*
 * Supplies BlackListApi to injected classes by calling the module's provideBlackListApi with a
 * Retrofit drawn from the provider, and throwing if that returns null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.telepresence.BlackListApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideBlackListApi$app_productionReleaseFactory implements Factory<BlackListApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideBlackListApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BlackListApi get() {
    BlackListApi provided = module.provideBlackListApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Has the same effect as the constructor: it keeps both references and resolves nothing yet.
   */
  public static ApiModule_ProvideBlackListApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideBlackListApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Same null check as get(), but the Retrofit is passed in rather than pulled from a provider.
   */
  public static BlackListApi provideBlackListApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideBlackListApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
