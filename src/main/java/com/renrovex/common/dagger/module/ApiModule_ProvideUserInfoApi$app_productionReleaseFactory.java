/*
 * Supplies a UserInfoApi for injection: get() resolves a Retrofit through the stored provider and
 * hands it to ApiModule.provideUserInfoApi. The constructor and create keep references only.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.account.UserInfoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideUserInfoApi$app_productionReleaseFactory implements Factory<UserInfoApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideUserInfoApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserInfoApi get() {
    // Resolution order is Retrofit first, then the module call; a failing provider means
    // provideUserInfoApi never runs.
    return proxyProvideUserInfoApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideUserInfoApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideUserInfoApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * A null from provideUserInfoApi is rejected here with a NullPointerException carrying this
   * message, so injected UserInfoApi fields are not left null.
   */
  public static UserInfoApi proxyProvideUserInfoApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideUserInfoApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
