/*
 * Dagger Factory that obtains an MqttManager from MessagingModule.createMqttManager and needs no
 * other dependencies. get() calls the module method on every call and keeps no cached instance.
 */
package com.renrovex.network.mqtt;

import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessagingModule_ProvidesMqttManager$app_productionReleaseFactory implements Factory<MqttManager> {
  public final MessagingModule module;

  public MessagingModule_ProvidesMqttManager$app_productionReleaseFactory(MessagingModule module) {
    this.module = module;
  }

  @Override
  public MqttManager get() {
    return createMqttManager(module);
  }

  public static MessagingModule_ProvidesMqttManager$app_productionReleaseFactory create(
      MessagingModule module) {
    return new MessagingModule_ProvidesMqttManager$app_productionReleaseFactory(module);
  }

  public static MqttManager createMqttManager(MessagingModule instance) {
    // A null from the module method becomes a NullPointerException that carries this message.
    return Preconditions.checkNotNull(instance.createMqttManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
