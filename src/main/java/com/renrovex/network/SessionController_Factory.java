/*
 * Supplies SessionController instances from five providers held in fields. Each get() builds a new
 * controller and resolves four dependencies at once, but the AccessRequestApi is handed over as a
 * lazy wrapper, so that provider is not called until the controller first asks for it.
 */
package com.renrovex.network;

import com.renrovex.app.approov.ApproovManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.network.api.AccessRequestApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionController_Factory implements Factory<SessionController> {
  public final Provider<NetworkController> networkControllerProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Held as a provider rather than a value so that get() can wrap it lazily.
   */
  public final Provider<AccessRequestApi> accessRequestApiProvider;

  public final Provider<SessionInterceptor> sessionInterceptorProvider;

  public final Provider<ApproovManager> approovManagerProvider;

  public SessionController_Factory(Provider<NetworkController> networkControllerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider,
      Provider<ApproovManager> approovManagerProvider) {
    this.networkControllerProvider = networkControllerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.accessRequestApiProvider = accessRequestApiProvider;
    this.sessionInterceptorProvider = sessionInterceptorProvider;
    this.approovManagerProvider = approovManagerProvider;
  }

  @Override
  public SessionController get() {
    // DoubleCheck.lazy makes the first get() on the wrapper call the provider and later calls
    // return that same instance; a new wrapper is made per controller, so each controller resolves
    // the API once on its own.
    return new SessionController(networkControllerProvider.get(), sharedPreferencesManagerProvider.get(), DoubleCheck.lazy(accessRequestApiProvider), sessionInterceptorProvider.get(), approovManagerProvider.get());
  }

  public static SessionController_Factory create(
      Provider<NetworkController> networkControllerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider,
      Provider<ApproovManager> approovManagerProvider) {
    return new SessionController_Factory(networkControllerProvider, sharedPreferencesManagerProvider, accessRequestApiProvider, sessionInterceptorProvider, approovManagerProvider);
  }
}
