/*
 * Dagger factory that builds FeatureCompatibilityManager from six dependencies: MQTT handler, info
 * API, session controller, organization repository, compatibility DAO and robots DAO. An instance
 * keeps one Provider per dependency and resolves them all in get(). The static helpers either
 * build the factory or build the manager directly.
 */
package com.renrovex.data.manager;

import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.robots.model.db.RobotsDao;
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao;
import com.renrovex.data.robots.model.info.TemiInfoApi;
import com.renrovex.network.SessionController;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureCompatibilityManager_Factory implements Factory<FeatureCompatibilityManager> {
  /**
   * Providers are held rather than values, so each dependency is resolved only when get() runs,
   * not when the factory is built.
   */
  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<TemiInfoApi> temiInfoApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<FeatureCompatibilityDao> featureCompatibilityDaoProvider;

  private final Provider<RobotsDao> robotsDaoProvider;

  /**
   * Only stores the six providers; none of them is called here.
   */
  public FeatureCompatibilityManager_Factory(Provider<MqttHandler> mqttHandlerProvider,
      Provider<TemiInfoApi> temiInfoApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<FeatureCompatibilityDao> featureCompatibilityDaoProvider,
      Provider<RobotsDao> robotsDaoProvider) {
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.temiInfoApiProvider = temiInfoApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.featureCompatibilityDaoProvider = featureCompatibilityDaoProvider;
    this.robotsDaoProvider = robotsDaoProvider;
  }

  /**
   * Calls every provider once per invocation and returns a new manager each time. The argument
   * order must match the manager constructor's parameter order.
   */
  @Override
  public FeatureCompatibilityManager get() {
    return new FeatureCompatibilityManager(mqttHandlerProvider.get(), temiInfoApiProvider.get(), sessionControllerProvider.get(), organizationRepositoryProvider.get(), featureCompatibilityDaoProvider.get(), robotsDaoProvider.get());
  }

  /**
   * Static way to obtain the factory; it stores the providers and resolves nothing.
   */
  public static FeatureCompatibilityManager_Factory create(
      Provider<MqttHandler> mqttHandlerProvider, Provider<TemiInfoApi> temiInfoApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<FeatureCompatibilityDao> featureCompatibilityDaoProvider,
      Provider<RobotsDao> robotsDaoProvider) {
    return new FeatureCompatibilityManager_Factory(mqttHandlerProvider, temiInfoApiProvider, sessionControllerProvider, organizationRepositoryProvider, featureCompatibilityDaoProvider, robotsDaoProvider);
  }

  /**
   * Builds the manager from already resolved instances, bypassing providers, for callers that hold
   * the dependencies themselves.
   */
  public static FeatureCompatibilityManager newFeatureCompatibilityManager(
      MqttHandler mqttHandler, TemiInfoApi temiInfoApi, SessionController sessionController,
      OrganizationRepository organizationRepository,
      FeatureCompatibilityDao featureCompatibilityDao, RobotsDao robotsDao) {
    return new FeatureCompatibilityManager(mqttHandler, temiInfoApi, sessionController, organizationRepository, featureCompatibilityDao, robotsDao);
  }
}
