/*
 * Supplies MemberInfoApi to the graph: a Retrofit from retrofitProvider goes into the module's
 * provideMemberInfoApi, and checkNotNull turns a null result into an exception instead of an
 * injected null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.robots.model.info.MemberInfoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMemberInfoApi$app_productionReleaseFactory implements Factory<MemberInfoApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideMemberInfoApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberInfoApi get() {
    // Runs on every get(); this factory keeps no result, so whether callers share one
    // MemberInfoApi depends on the module and the provider.
    MemberInfoApi provided = module.provideMemberInfoApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; nothing is resolved yet.
   */
  public static ApiModule_ProvideMemberInfoApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideMemberInfoApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static MemberInfoApi provideMemberInfoApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMemberInfoApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
