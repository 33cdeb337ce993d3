/*
 * Supplies an OkHttpClient to Dagger, built by NetworkModule.createBasicClient from a
 * TemiHeaderInterceptor alone. get resolves the interceptor through its provider and passes it to
 * the static provideOkHttpClient, which throws on a null client. The other OkHttpClient factories
 * here also take a NetworkController and a second interceptor.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.network.TemiHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClient$app_productionReleaseFactory implements Factory<OkHttpClient> {
  public final NetworkModule module;

  public final Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider;

  public NetworkModule_ProvideOkHttpClient$app_productionReleaseFactory(NetworkModule module,
      Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider) {
    this.module = module;
    this.temiHeaderInterceptorProvider = temiHeaderInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is resolved and the module asked again on each call; no client is cached
    // here.
    return provideOkHttpClient(module, temiHeaderInterceptorProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      TemiHeaderInterceptor temiHeaderInterceptor) {
    // A null from createBasicClient becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createBasicClient(temiHeaderInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideOkHttpClient$app_productionReleaseFactory create(
      NetworkModule module, Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClient$app_productionReleaseFactory(module, temiHeaderInterceptorProvider);
  }
}
