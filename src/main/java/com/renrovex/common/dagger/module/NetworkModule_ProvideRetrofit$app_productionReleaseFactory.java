/*
 * Supplies a Retrofit to Dagger, built by NetworkModule.createApiRetrofit from a Gson, an
 * OkHttpClient and a SharedPreferencesManager. get resolves all three through their providers and
 * passes them to the static provideRetrofit, which throws rather than return null. The sibling
 * Retrofit factories share these argument types but call createRetrofit or createRestRetrofit.
 */
package com.renrovex.common.dagger.module;

import com.google.gson.Gson;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofit$app_productionReleaseFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<Gson> gsonProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public NetworkModule_ProvideRetrofit$app_productionReleaseFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public Retrofit get() {
    // Resolved in order Gson, client, preferences. An exception from an earlier provider stops the
    // later ones. Each call asks the module for a new Retrofit.
    return provideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient, SharedPreferencesManager sharedPreferencesManager) {
    // The static method is named provideRetrofit but calls createApiRetrofit; a null result raises
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createApiRetrofit(gson, okHttpClient, sharedPreferencesManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module and providers only; resolution waits for get.
   */
  public static NetworkModule_ProvideRetrofit$app_productionReleaseFactory create(
      NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new NetworkModule_ProvideRetrofit$app_productionReleaseFactory(module, gsonProvider, okHttpClientProvider, sharedPreferencesManagerProvider);
  }
}
