/*
 * Turns a Retrofit into a CallLogApi for injection: get() pulls the Retrofit from
 * retrofitProvider, hands it to the module's provideCallLogApi and lets checkNotNull stop a null
 * result.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.telepresence.CallLogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideCallLogApi$app_productionReleaseFactory implements Factory<CallLogApi> {
  public final ApiModule module;

  /**
   * Looked up on each get(), not at construction, so the factory can be built before any Retrofit
   * exists.
   */
  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCallLogApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallLogApi get() {
    CallLogApi provided = module.provideCallLogApi(retrofitProvider.get());
    // If the module returns null, this throws a NullPointerException with the message rather than
    // handing null to the injected class.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideCallLogApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCallLogApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static CallLogApi provideCallLogApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCallLogApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
