/*
 * Dagger factory for PushyManager that holds one provider for each constructor dependency: push
 * notifications, preferences, session interceptor and controller, Approov, the MQTT delegate and
 * organization data. create is a static shortcut for the constructor.
 */
package com.renrovex.app.pushy;

import com.renrovex.app.approov.ApproovManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.network.SessionController;
import com.renrovex.network.SessionInterceptor;
import com.renrovex.network.mqtt.MqttDelegateApi;
import com.renrovex.temimessaging.push.PushNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new PushyManager from seven providers, resolved left to right in
 * constructor order.
 */
public final class PushyManager_Factory implements Factory<PushyManager> {
  /**
   * The fields are public final and set once in the constructor. Their declaration order does not
   * matter, but the order of arguments in get must match PushyManager's constructor.
   */
  public final Provider<PushNotificationManager> pushNotificationManagerProvider;

  public final Provider<SharedPreferencesManager> preferencesProvider;

  public final Provider<SessionInterceptor> sessionInterceptorProvider;

  public final Provider<SessionController> sessionControllerProvider;

  public final Provider<ApproovManager> approovManagerProvider;

  public final Provider<MqttDelegateApi> mqttDelegateProvider;

  public final Provider<OrganizationRepository> organizationRepositoryProvider;

  /**
   * Only stores the providers without calling any of them, so building the factory does not yet
   * create a dependency.
   */
  public PushyManager_Factory(Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SharedPreferencesManager> preferencesProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ApproovManager> approovManagerProvider,
      Provider<MqttDelegateApi> mqttDelegateProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionInterceptorProvider = sessionInterceptorProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.approovManagerProvider = approovManagerProvider;
    this.mqttDelegateProvider = mqttDelegateProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
  }

  @Override
  public PushyManager get() {
    // A fresh set of provider results is requested on every call. If a provider throws, the build
    // stops there and PushyManager is not constructed.
    return new PushyManager(pushNotificationManagerProvider.get(), preferencesProvider.get(), sessionInterceptorProvider.get(), sessionControllerProvider.get(), approovManagerProvider.get(), mqttDelegateProvider.get(), organizationRepositoryProvider.get());
  }

  public static PushyManager_Factory create(
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SharedPreferencesManager> preferencesProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ApproovManager> approovManagerProvider,
      Provider<MqttDelegateApi> mqttDelegateProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    // Same result as calling the constructor with the same seven providers.
    return new PushyManager_Factory(pushNotificationManagerProvider, preferencesProvider, sessionInterceptorProvider, sessionControllerProvider, approovManagerProvider, mqttDelegateProvider, organizationRepositoryProvider);
  }
}
