/*
 * Supplies a Retrofit to Dagger from a Gson, an OkHttpClient and a SharedPreferencesManager, built
 * by NetworkModule.createRetrofit. get resolves the three providers and passes the values to the
 * static provideApproovRetrofit, which throws on null. The other Retrofit factories here take the
 * same three argument types but call createApiRetrofit or createRestRetrofit instead.
 */
package com.renrovex.common.dagger.module;

import com.google.gson.Gson;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApproovRetrofit$app_productionReleaseFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<Gson> gsonProvider;

  /**
   * Whichever OkHttpClient this provider yields is the one the resulting Retrofit is built on;
   * this class does not check which client it gets.
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public NetworkModule_ProvideApproovRetrofit$app_productionReleaseFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public Retrofit get() {
    // Resolved in order Gson, client, preferences on every call, so each get asks the module for a
    // new Retrofit.
    return provideApproovRetrofit(module, gsonProvider.get(), okHttpClientProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static Retrofit provideApproovRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient, SharedPreferencesManager sharedPreferencesManager) {
    // A null from createRetrofit becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createRetrofit(gson, okHttpClient, sharedPreferencesManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApproovRetrofit$app_productionReleaseFactory create(
      NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new NetworkModule_ProvideApproovRetrofit$app_productionReleaseFactory(module, gsonProvider, okHttpClientProvider, sharedPreferencesManagerProvider);
  }
}
