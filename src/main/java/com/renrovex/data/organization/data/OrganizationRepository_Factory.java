/*
 * Dagger factory that builds an OrganizationRepository from seven providers: the organization API,
 * the OrganizationDao, two preference helpers, the MQTT handler, the tutorial splash and the
 * robots repository. The constructor and create() only store the providers without resolving them.
 * Each get() pulls one value from every provider and forwards them to newOrganizationRepository,
 * which can also be called directly with ready instances.
 */
package com.renrovex.data.organization.data;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.OrganizationApi;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.feature.tutorialsplash.TutorialSplash;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationRepository_Factory implements Factory<OrganizationRepository> {
  /**
   * Providers are held unresolved, and every get() asks each one again. Whether two repositories
   * share a dependency depends on how that provider is scoped.
   */
  private final Provider<OrganizationApi> organizationApiProvider;

  private final Provider<OrganizationDao> organizationDaoProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<RxSharedPreferences> rxSharedPreferencesProvider;

  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<TutorialSplash> tutorialSplashProvider;

  private final Provider<RobotsRepository> robotsRepositoryProvider;

  public OrganizationRepository_Factory(Provider<OrganizationApi> organizationApiProvider,
      Provider<OrganizationDao> organizationDaoProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<TutorialSplash> tutorialSplashProvider,
      Provider<RobotsRepository> robotsRepositoryProvider) {
    this.organizationApiProvider = organizationApiProvider;
    this.organizationDaoProvider = organizationDaoProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.rxSharedPreferencesProvider = rxSharedPreferencesProvider;
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.tutorialSplashProvider = tutorialSplashProvider;
    this.robotsRepositoryProvider = robotsRepositoryProvider;
  }

  @Override
  public OrganizationRepository get() {
    // Java evaluates these arguments left to right, so the providers are resolved in
    // constructor-parameter order. The order must match OrganizationRepository's parameters,
    // because the arguments are passed by position.
    return newOrganizationRepository(organizationApiProvider.get(), organizationDaoProvider.get(), sharedPreferencesManagerProvider.get(), rxSharedPreferencesProvider.get(), mqttHandlerProvider.get(), tutorialSplashProvider.get(), robotsRepositoryProvider.get());
  }

  public static OrganizationRepository_Factory create(
      Provider<OrganizationApi> organizationApiProvider,
      Provider<OrganizationDao> organizationDaoProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<TutorialSplash> tutorialSplashProvider,
      Provider<RobotsRepository> robotsRepositoryProvider) {
    // All seven parameters are Providers, so the generic types catch a swapped pair here only when
    // their element types differ.
    return new OrganizationRepository_Factory(organizationApiProvider, organizationDaoProvider, sharedPreferencesManagerProvider, rxSharedPreferencesProvider, mqttHandlerProvider, tutorialSplashProvider, robotsRepositoryProvider);
  }

  public static OrganizationRepository newOrganizationRepository(OrganizationApi organizationApi,
      OrganizationDao organizationDao, SharedPreferencesManager sharedPreferencesManager,
      RxSharedPreferences rxSharedPreferences, MqttHandler mqttHandler,
      TutorialSplash tutorialSplash, RobotsRepository robotsRepository) {
    // No null checks are made here. A null from any provider is passed straight to the
    // constructor.
    return new OrganizationRepository(organizationApi, organizationDao, sharedPreferencesManager, rxSharedPreferences, mqttHandler, tutorialSplash, robotsRepository);
  }
}
