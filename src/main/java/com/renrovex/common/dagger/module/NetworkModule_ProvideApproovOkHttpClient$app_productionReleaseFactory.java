/*
 * Supplies an OkHttpClient to Dagger, built by NetworkModule.createApproovClient from a
 * NetworkController, a TemiHeaderInterceptor and an ApproovInterceptor. get resolves all three
 * through their providers and passes them to the static provideApproovOkHttpClient, which throws
 * on a null client. Other factories here also return OkHttpClient but call different module
 * methods (createSessionClient, createBasicClient). The return type alone therefore does not tell
 * which client a consumer gets.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.network.ApproovInterceptor;
import com.renrovex.network.NetworkController;
import com.renrovex.network.TemiHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApproovOkHttpClient$app_productionReleaseFactory implements Factory<OkHttpClient> {
  public final NetworkModule module;

  public final Provider<NetworkController> networkControllerProvider;

  public final Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider;

  public final Provider<ApproovInterceptor> approovInterceptorProvider;

  public NetworkModule_ProvideApproovOkHttpClient$app_productionReleaseFactory(
      NetworkModule module, Provider<NetworkController> networkControllerProvider,
      Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider,
      Provider<ApproovInterceptor> approovInterceptorProvider) {
    this.module = module;
    this.networkControllerProvider = networkControllerProvider;
    this.temiHeaderInterceptorProvider = temiHeaderInterceptorProvider;
    this.approovInterceptorProvider = approovInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right: controller, then header interceptor, then Approov
    // interceptor. Each call builds a new client through the module; none is kept here.
    return provideApproovOkHttpClient(module, networkControllerProvider.get(), temiHeaderInterceptorProvider.get(), approovInterceptorProvider.get());
  }

  public static OkHttpClient provideApproovOkHttpClient(NetworkModule instance,
      NetworkController networkController, TemiHeaderInterceptor temiHeaderInterceptor,
      ApproovInterceptor approovInterceptor) {
    // The static name says provideApproovOkHttpClient, but the module method called is
    // createApproovClient. A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createApproovClient(networkController, temiHeaderInterceptor, approovInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and providers; no dependency is resolved until get.
   */
  public static NetworkModule_ProvideApproovOkHttpClient$app_productionReleaseFactory create(
      NetworkModule module, Provider<NetworkController> networkControllerProvider,
      Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider,
      Provider<ApproovInterceptor> approovInterceptorProvider) {
    return new NetworkModule_ProvideApproovOkHttpClient$app_productionReleaseFactory(module, networkControllerProvider, temiHeaderInterceptorProvider, approovInterceptorProvider);
  }
}
