/*
 * Dagger Factory for PushNotificationManager. get() resolves one Retrofit from retrofitProvider
 * and passes it, with the module, to createPushNotificationManager, which delegates to
 * MessagingModule and refuses a null result. Construction only stores references, so the Retrofit
 * is not looked up until get() is called.
 */
package com.renrovex.network.mqtt;

import com.renrovex.temimessaging.push.PushNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MessagingModule_ProvidesPushNotificationManager$app_productionReleaseFactory implements Factory<PushNotificationManager> {
  public final MessagingModule module;

  public final Provider<Retrofit> retrofitProvider;

  public MessagingModule_ProvidesPushNotificationManager$app_productionReleaseFactory(
      MessagingModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushNotificationManager get() {
    return createPushNotificationManager(module, retrofitProvider.get());
  }

  public static MessagingModule_ProvidesPushNotificationManager$app_productionReleaseFactory create(
      MessagingModule module, Provider<Retrofit> retrofitProvider) {
    return new MessagingModule_ProvidesPushNotificationManager$app_productionReleaseFactory(module, retrofitProvider);
  }

  public static PushNotificationManager createPushNotificationManager(MessagingModule instance,
      Retrofit retrofit) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.createPushNotificationManager(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
