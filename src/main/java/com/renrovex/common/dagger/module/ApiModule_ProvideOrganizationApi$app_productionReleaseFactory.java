/*
 * Makes OrganizationApi injectable: get() pulls a Retrofit from retrofitProvider, calls the
 * module's provideOrganizationApi with it, and refuses to return null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.organization.OrganizationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOrganizationApi$app_productionReleaseFactory implements Factory<OrganizationApi> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideOrganizationApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrganizationApi get() {
    // Each get() repeats both steps, so the factory itself never holds an OrganizationApi;
    // exceptions from the provider or the module pass through unchanged.
    OrganizationApi provided = module.provideOrganizationApi(retrofitProvider.get());
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideOrganizationApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideOrganizationApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  /**
   * Same construction and null check for a caller that already has both a Retrofit and the module
   * instance.
   */
  public static OrganizationApi provideOrganizationApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideOrganizationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
