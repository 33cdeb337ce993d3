/*
 * Provides MqttDelegateApi by calling the module's provideMqttDelegateApi with a Retrofit fetched
 * from the provider at call time. The instance get() and the static provideMqttDelegateApi share
 * that step and the null check; only the source of the Retrofit differs.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.network.mqtt.MqttDelegateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMqttDelegateApi$app_productionReleaseFactory implements Factory<MqttDelegateApi> {
  public final ApiModule module;

  /**
   * Resolved lazily, inside get(), and again on every call.
   */
  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideMqttDelegateApi$app_productionReleaseFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MqttDelegateApi get() {
    MqttDelegateApi provided = module.provideMqttDelegateApi(retrofitProvider.get());
    // A null from the module ends here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideMqttDelegateApi$app_productionReleaseFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideMqttDelegateApi$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static MqttDelegateApi provideMqttDelegateApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMqttDelegateApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
