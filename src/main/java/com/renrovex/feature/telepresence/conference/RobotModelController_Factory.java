/*
 * Builds RobotModelController instances for Dagger by taking each of its ten dependencies from a
 * Provider. These cover MQTT messaging, Gson, robot data and status, the conference handler, robot
 * info, shared preferences and the organization repository. The providers are kept as given and
 * each one is asked for a value on every get() call. As a result, every call constructs a new
 * controller, and whether the controller's collaborators are shared depends only on what the
 * providers return. The static create method returns a factory over a set of providers, and
 * newRobotModelController skips providers and takes finished instances.
 */
package com.renrovex.feature.telepresence.conference;

import com.google.gson.Gson;
import com.renrovex.data.launcherconnection.RobotStatusManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.robots.model.info.TemiInfoApi;
import com.renrovex.network.mqtt.MqttDelegateApi;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.mqtt.MqttManager;
import com.renrovex.temitelepresence.ConferenceHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RobotModelController_Factory implements Factory<RobotModelController> {
  /**
   * Each field is only read inside get(), so a provider's value is not resolved while the factory
   * is being built.
   */
  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<MqttDelegateApi> mqttDelegateApiProvider;

  private final Provider<MqttManager> mqttManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RobotsRepository> robotsRepositoryProvider;

  private final Provider<ConferenceHandler> conferenceHandlerProvider;

  private final Provider<RobotStatusManager> robotStatusManagerProvider;

  private final Provider<TemiInfoApi> temiInfoApiProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  public RobotModelController_Factory(Provider<MqttHandler> mqttHandlerProvider,
      Provider<MqttDelegateApi> mqttDelegateApiProvider, Provider<MqttManager> mqttManagerProvider,
      Provider<Gson> gsonProvider, Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ConferenceHandler> conferenceHandlerProvider,
      Provider<RobotStatusManager> robotStatusManagerProvider,
      Provider<TemiInfoApi> temiInfoApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.mqttDelegateApiProvider = mqttDelegateApiProvider;
    this.mqttManagerProvider = mqttManagerProvider;
    this.gsonProvider = gsonProvider;
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.conferenceHandlerProvider = conferenceHandlerProvider;
    this.robotStatusManagerProvider = robotStatusManagerProvider;
    this.temiInfoApiProvider = temiInfoApiProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
  }

  /**
   * Ten provider lookups happen in the same order as the RobotModelController constructor
   * parameters: MQTT handler, MQTT delegate API, MQTT manager, Gson, robots repository, conference
   * handler, robot status manager, TemiInfoApi, shared preferences, organization repository.
   * Changing that constructor means changing this line, create, and newRobotModelController
   * together.
   */
  @Override
  public RobotModelController get() {
    return new RobotModelController(mqttHandlerProvider.get(), mqttDelegateApiProvider.get(), mqttManagerProvider.get(), gsonProvider.get(), robotsRepositoryProvider.get(), conferenceHandlerProvider.get(), robotStatusManagerProvider.get(), temiInfoApiProvider.get(), sharedPreferencesManagerProvider.get(), organizationRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; it takes the same ten providers in the same order.
   */
  public static RobotModelController_Factory create(Provider<MqttHandler> mqttHandlerProvider,
      Provider<MqttDelegateApi> mqttDelegateApiProvider, Provider<MqttManager> mqttManagerProvider,
      Provider<Gson> gsonProvider, Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ConferenceHandler> conferenceHandlerProvider,
      Provider<RobotStatusManager> robotStatusManagerProvider,
      Provider<TemiInfoApi> temiInfoApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    return new RobotModelController_Factory(mqttHandlerProvider, mqttDelegateApiProvider, mqttManagerProvider, gsonProvider, robotsRepositoryProvider, conferenceHandlerProvider, robotStatusManagerProvider, temiInfoApiProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider);
  }

  /**
   * Builds the controller directly from the given instances, with no provider involved, so the
   * caller is responsible for supplying each one.
   */
  public static RobotModelController newRobotModelController(MqttHandler mqttHandler,
      MqttDelegateApi mqttDelegateApi, MqttManager mqttManager, Gson gson,
      RobotsRepository robotsRepository, ConferenceHandler conferenceHandler,
      RobotStatusManager robotStatusManager, TemiInfoApi temiInfoApi,
      SharedPreferencesManager sharedPreferencesManager,
      OrganizationRepository organizationRepository) {
    return new RobotModelController(mqttHandler, mqttDelegateApi, mqttManager, gson, robotsRepository, conferenceHandler, robotStatusManager, temiInfoApi, sharedPreferencesManager, organizationRepository);
  }
}
