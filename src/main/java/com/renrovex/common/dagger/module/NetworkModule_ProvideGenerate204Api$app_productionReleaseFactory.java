/*
 * Supplies a Generate204Api to Dagger. get resolves an OkHttpClient and a SharedPreferencesManager
 * through their providers and passes them to NetworkModule.provideGenerate204Api. The static
 * helper throws a NullPointerException rather than return null. Unlike the Retrofit factories
 * here, it takes no Gson.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.network.api.Generate204Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideGenerate204Api$app_productionReleaseFactory implements Factory<Generate204Api> {
  public final NetworkModule module;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public NetworkModule_ProvideGenerate204Api$app_productionReleaseFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public Generate204Api get() {
    // The client is resolved before the preferences manager, and both are resolved again on every
    // call, so each get requests a new API object from the module.
    return provideGenerate204Api(module, okHttpClientProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static Generate204Api provideGenerate204Api(NetworkModule instance,
      OkHttpClient okHttpClient, SharedPreferencesManager sharedPreferencesManager) {
    // This message is what a caller sees if the module yields null.
    return Preconditions.checkNotNull(instance.provideGenerate204Api(okHttpClient, sharedPreferencesManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the references; nothing is resolved until get runs.
   */
  public static NetworkModule_ProvideGenerate204Api$app_productionReleaseFactory create(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new NetworkModule_ProvideGenerate204Api$app_productionReleaseFactory(module, okHttpClientProvider, sharedPreferencesManagerProvider);
  }
}
