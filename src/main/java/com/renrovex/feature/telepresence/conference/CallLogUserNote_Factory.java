/*
 * Four providers, for the MQTT manager, the MQTT handler, the organization repository and the
 * shared preferences manager, are stored at construction and read only inside get(). create() and
 * the constructor can be used interchangeably, and newCallLogUserNote builds the same object from
 * plain values. No instance is kept, so two get() calls return two separate objects. Whether those
 * objects share their dependencies depends only on what the providers return.
 */
package com.renrovex.feature.telepresence.conference;

import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CallLogUserNote on each get(), pulling a fresh value from every provider at that
 * moment.
 */
public final class CallLogUserNote_Factory implements Factory<CallLogUserNote> {
  private final Provider<MqttManager> mqttManagerProvider;

  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Only stores the providers and calls none of them, so a provider may be handed in before the
   * value it supplies can be built, as long as get() waits until then.
   */
  public CallLogUserNote_Factory(Provider<MqttManager> mqttManagerProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.mqttManagerProvider = mqttManagerProvider;
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public CallLogUserNote get() {
    // Argument order matches the CallLogUserNote constructor.
    return new CallLogUserNote(mqttManagerProvider.get(), mqttHandlerProvider.get(), organizationRepositoryProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static CallLogUserNote_Factory create(Provider<MqttManager> mqttManagerProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new CallLogUserNote_Factory(mqttManagerProvider, mqttHandlerProvider, organizationRepositoryProvider, sharedPreferencesManagerProvider);
  }

  /**
   * Builds the same object as get() from plain values, so no provider is consulted and the caller
   * supplies the four arguments directly.
   */
  public static CallLogUserNote newCallLogUserNote(MqttManager mqttManager, MqttHandler mqttHandler,
      OrganizationRepository organizationRepository,
      SharedPreferencesManager sharedPreferencesManager) {
    return new CallLogUserNote(mqttManager, mqttHandler, organizationRepository, sharedPreferencesManager);
  }
}
