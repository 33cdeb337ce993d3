/*
 * Supplies a Retrofit to Dagger, built by NetworkModule.createRestRetrofit from a Gson, an
 * OkHttpClient and a SharedPreferencesManager. get resolves the three providers and hands the
 * values to the static provideInsecureRetrofit, which throws on a null result. The sibling
 * Retrofit factories take the same argument types but call createRetrofit or createApiRetrofit.
 * The static method's name does not match the module method it calls.
 */
package com.renrovex.common.dagger.module;

import com.google.gson.Gson;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideInsecureRetrofit$app_productionReleaseFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<Gson> gsonProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public NetworkModule_ProvideInsecureRetrofit$app_productionReleaseFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are resolved left to right: Gson, client, preferences. No Retrofit is kept between
    // calls; each get goes back to the module.
    return provideInsecureRetrofit(module, gsonProvider.get(), okHttpClientProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static Retrofit provideInsecureRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient, SharedPreferencesManager sharedPreferencesManager) {
    // A null from createRestRetrofit is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createRestRetrofit(gson, okHttpClient, sharedPreferencesManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor, so the providers are untouched until get.
   */
  public static NetworkModule_ProvideInsecureRetrofit$app_productionReleaseFactory create(
      NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new NetworkModule_ProvideInsecureRetrofit$app_productionReleaseFactory(module, gsonProvider, okHttpClientProvider, sharedPreferencesManagerProvider);
  }
}
