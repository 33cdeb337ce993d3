/*
 * Supplies a SequenceApi for injection: get() resolves a Retrofit from the stored provider and
 * hands it, with the stored ApiModule, to provideSequenceApi. Nothing is resolved at construction
 * or in create.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.sequence.SequenceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideSequenceApi$app_productionReleaseFactory implements Factory<SequenceApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideSequenceApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SequenceApi get() {
    // The Retrofit is fetched before the module is called, so a failure in that provider stops the
    // call before provideSequenceApi runs.
    return proxyProvideSequenceApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideSequenceApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSequenceApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * A null result from the module is turned into a NullPointerException with the message given
   * here, so get() never returns null.
   */
  public static SequenceApi proxyProvideSequenceApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSequenceApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
