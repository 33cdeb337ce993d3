/*
 * Dagger Factory that builds an InvitationManager through MessagingModule from an MqttManager, a
 * SharedPreferencesManager and two Retrofit instances. Each call to get() pulls one value from
 * each Provider and passes them, in that order, to the static createInvitationManager. That method
 * calls the module method and rejects a null result. The static create method only stores the
 * module and the providers, so nothing is resolved until get() runs.
 */
package com.renrovex.network.mqtt;

import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.temimessaging.invitation.InvitationManager;
import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MessagingModule_ProvidesInvitationReceivedManager$app_productionReleaseFactory implements Factory<InvitationManager> {
  public final MessagingModule module;

  public final Provider<MqttManager> mqttManagerProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * The two Retrofit providers are passed by position. Swapping them at construction swaps which
   * Retrofit the module method receives as its third and fourth arguments.
   */
  public final Provider<Retrofit> provider;

  public final Provider<Retrofit> provider2;

  public MessagingModule_ProvidesInvitationReceivedManager$app_productionReleaseFactory(
      MessagingModule module, Provider<MqttManager> mqttManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<Retrofit> provider, Provider<Retrofit> provider2) {
    this.module = module;
    this.mqttManagerProvider = mqttManagerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public InvitationManager get() {
    return createInvitationManager(module, mqttManagerProvider.get(), sharedPreferencesManagerProvider.get(), provider.get(), provider2.get());
  }

  public static MessagingModule_ProvidesInvitationReceivedManager$app_productionReleaseFactory create(
      MessagingModule module, Provider<MqttManager> mqttManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<Retrofit> provider, Provider<Retrofit> provider2) {
    return new MessagingModule_ProvidesInvitationReceivedManager$app_productionReleaseFactory(module, mqttManagerProvider, sharedPreferencesManagerProvider, provider, provider2);
  }

  public static InvitationManager createInvitationManager(MessagingModule instance,
      MqttManager mqttManager, SharedPreferencesManager sharedPreferencesManager, Retrofit retrofit,
      Retrofit retrofit2) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null.
    return Preconditions.checkNotNull(instance.createInvitationManager(mqttManager, sharedPreferencesManager, retrofit, retrofit2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
