/*
 * Supplies an OkHttpClient to Dagger, built by NetworkModule.createSessionClient from a
 * NetworkController, a TemiHeaderInterceptor and a SessionInterceptor. get resolves all three
 * through their providers and passes them to the static provideAuthOkHttpClient, which throws on a
 * null client. It differs from the Approov client factory only in its third dependency and in the
 * module method it calls. Both factories share the OkHttpClient type.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.network.NetworkController;
import com.renrovex.network.SessionInterceptor;
import com.renrovex.network.TemiHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuthOkHttpClient$app_productionReleaseFactory implements Factory<OkHttpClient> {
  public final NetworkModule module;

  public final Provider<NetworkController> networkControllerProvider;

  public final Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider;

  public final Provider<SessionInterceptor> sessionInterceptorProvider;

  public NetworkModule_ProvideAuthOkHttpClient$app_productionReleaseFactory(NetworkModule module,
      Provider<NetworkController> networkControllerProvider,
      Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider) {
    this.module = module;
    this.networkControllerProvider = networkControllerProvider;
    this.temiHeaderInterceptorProvider = temiHeaderInterceptorProvider;
    this.sessionInterceptorProvider = sessionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are asked left to right: controller, header interceptor, session interceptor. If
    // one throws, the later ones are skipped. Nothing is cached, so every call yields a client
    // built afresh by the module.
    return provideAuthOkHttpClient(module, networkControllerProvider.get(), temiHeaderInterceptorProvider.get(), sessionInterceptorProvider.get());
  }

  public static OkHttpClient provideAuthOkHttpClient(NetworkModule instance,
      NetworkController networkController, TemiHeaderInterceptor temiHeaderInterceptor,
      SessionInterceptor sessionInterceptor) {
    // The static name says Auth while the module method is createSessionClient. A null result
    // turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createSessionClient(networkController, temiHeaderInterceptor, sessionInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creating the factory resolves nothing; the providers are first called from get.
   */
  public static NetworkModule_ProvideAuthOkHttpClient$app_productionReleaseFactory create(
      NetworkModule module, Provider<NetworkController> networkControllerProvider,
      Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider) {
    return new NetworkModule_ProvideAuthOkHttpClient$app_productionReleaseFactory(module, networkControllerProvider, temiHeaderInterceptorProvider, sessionInterceptorProvider);
  }
}
