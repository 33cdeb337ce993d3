/*
 * Builds the AccountVerificationApi binding: get() takes a Retrofit from the stored provider,
 * passes it to the module's provideAccountVerificationApi and returns the result once checkNotNull
 * confirms it is not null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.verification.AccountVerificationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAccountVerificationApi$app_productionReleaseFactory implements Factory<AccountVerificationApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAccountVerificationApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountVerificationApi get() {
    AccountVerificationApi provided = module.provideAccountVerificationApi(retrofitProvider.get());
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null, so a bad binding fails where it is injected rather than at some later use.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideAccountVerificationApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    // Only stores the references; the provider is not touched until get() runs.
    return new ApiModule_ProvideAccountVerificationApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static AccountVerificationApi provideAccountVerificationApi(ApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAccountVerificationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
