/*
 * Builds MultipartyViewModel instances for Dagger by taking each of its eight dependencies from a
 * Provider. The providers are stored at construction and read on every get() call. Each call
 * therefore creates a new view model from whatever instances the providers return at that moment.
 * The static create method wraps a set of providers in a new factory, and newMultipartyViewModel
 * builds a view model straight from ready-made instances.
 */
package com.renrovex.feature.telepresence.conference;

import com.google.gson.Gson;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.feature.telepresence.network.TeleApi;
import com.renrovex.feature.telepresence.network.TeleV3Api;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultipartyViewModel_Factory implements Factory<MultipartyViewModel> {
  /**
   * Providers are held unresolved, and nothing is fetched from them until get() runs.
   */
  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<MqttManager> mqttManagerProvider;

  private final Provider<TeleV3Api> teleV3ApiProvider;

  private final Provider<TeleApi> teleApiProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<SessionDataManager> sessionDataManagerProvider;

  private final Provider<Gson> gsonProvider;

  public MultipartyViewModel_Factory(Provider<MqttHandler> mqttHandlerProvider,
      Provider<MqttManager> mqttManagerProvider, Provider<TeleV3Api> teleV3ApiProvider,
      Provider<TeleApi> teleApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<SessionDataManager> sessionDataManagerProvider, Provider<Gson> gsonProvider) {
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.mqttManagerProvider = mqttManagerProvider;
    this.teleV3ApiProvider = teleV3ApiProvider;
    this.teleApiProvider = teleApiProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.sessionDataManagerProvider = sessionDataManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * The argument order must match the MultipartyViewModel constructor: MQTT handler, MQTT manager,
   * TeleV3Api, TeleApi, shared preferences, organization repository, session data manager, then
   * Gson. Swapping two arguments of different types fails to compile, so the order is checked by
   * type.
   */
  @Override
  public MultipartyViewModel get() {
    return new MultipartyViewModel(mqttHandlerProvider.get(), mqttManagerProvider.get(), teleV3ApiProvider.get(), teleApiProvider.get(), sharedPreferencesManagerProvider.get(), organizationRepositoryProvider.get(), sessionDataManagerProvider.get(), gsonProvider.get());
  }

  /**
   * Same result as calling the constructor, so callers can obtain the factory through a static
   * method.
   */
  public static MultipartyViewModel_Factory create(Provider<MqttHandler> mqttHandlerProvider,
      Provider<MqttManager> mqttManagerProvider, Provider<TeleV3Api> teleV3ApiProvider,
      Provider<TeleApi> teleApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<SessionDataManager> sessionDataManagerProvider, Provider<Gson> gsonProvider) {
    return new MultipartyViewModel_Factory(mqttHandlerProvider, mqttManagerProvider, teleV3ApiProvider, teleApiProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider, sessionDataManagerProvider, gsonProvider);
  }

  /**
   * Providers are skipped entirely here, so the caller supplies every instance and decides whether
   * any of them are shared.
   */
  public static MultipartyViewModel newMultipartyViewModel(MqttHandler mqttHandler, MqttManager mqttManager,
      TeleV3Api teleV3Api, TeleApi teleApi, SharedPreferencesManager sharedPreferencesManager,
      OrganizationRepository organizationRepository, SessionDataManager sessionDataManager,
      Gson gson) {
    return new MultipartyViewModel(mqttHandler, mqttManager, teleV3Api, teleApi, sharedPreferencesManager, organizationRepository, sessionDataManager, gson);
  }
}
