/*
 * Builds RobotsSubscriberManagerV2 instances for Dagger from five dependency providers. create
 * stores the providers. Each get() then pulls a value from every provider and passes them to
 * newRobotsSubscriberManagerV2, which calls the constructor directly. The factory keeps no
 * instance of its own, so sharing depends only on how the providers are scoped.
 */
package com.renrovex.data.robots;

import com.renrovex.data.manager.FeatureCompatibilityManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RobotsSubscriberManagerV2_Factory implements Factory<RobotsSubscriberManagerV2> {
  /**
   * Providers are held rather than resolved values, so nothing is fetched until get() is called.
   */
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider;

  public RobotsSubscriberManagerV2_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.featureCompatibilityManagerProvider = featureCompatibilityManagerProvider;
  }

  /**
   * Resolves all five providers on every call, in constructor argument order. Reordering the
   * arguments here must match the RobotsSubscriberManagerV2 constructor.
   */
  @Override
  public RobotsSubscriberManagerV2 get() {
    return newRobotsSubscriberManagerV2(sharedPreferencesManagerProvider.get(), organizationRepositoryProvider.get(), recentCallsRepositoryProvider.get(), mqttHandlerProvider.get(), featureCompatibilityManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, used when wiring this factory into a component.
   */
  public static RobotsSubscriberManagerV2_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider) {
    return new RobotsSubscriberManagerV2_Factory(sharedPreferencesManagerProvider, organizationRepositoryProvider, recentCallsRepositoryProvider, mqttHandlerProvider, featureCompatibilityManagerProvider);
  }

  /**
   * Builds the manager from already-resolved dependencies, bypassing providers entirely.
   */
  public static RobotsSubscriberManagerV2 newRobotsSubscriberManagerV2(
      SharedPreferencesManager sharedPreferencesManager,
      OrganizationRepository organizationRepository, RecentCallsRepository recentCallsRepository,
      MqttHandler mqttHandler, FeatureCompatibilityManager featureCompatibilityManager) {
    return new RobotsSubscriberManagerV2(sharedPreferencesManager, organizationRepository, recentCallsRepository, mqttHandler, featureCompatibilityManager);
  }
}
