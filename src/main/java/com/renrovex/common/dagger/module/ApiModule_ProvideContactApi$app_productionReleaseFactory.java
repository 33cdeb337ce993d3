/*
 * Provides ContactApi by feeding a Retrofit from the provider into the module's provideContactApi;
 * a null result becomes an exception, and the static provideContactApi does the same for a
 * Retrofit already in hand.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.contacts.ContactApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideContactApi$app_productionReleaseFactory implements Factory<ContactApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideContactApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactApi get() {
    // Each get() repeats the lookup and the module call; no result is kept between calls.
    ContactApi provided = module.provideContactApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module and provider only; create calls neither of them.
   */
  public static ApiModule_ProvideContactApi$app_productionReleaseFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideContactApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static ContactApi provideContactApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideContactApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
