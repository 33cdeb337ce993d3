/*
 * Dagger factory for AccountEditPresenter that holds eight providers, one per constructor
 * parameter. The component builds it once, through create or the constructor, and calls get()
 * whenever a presenter is needed. Each get() pulls one value from every provider and passes them
 * on by position. The final provider references are the only state and never change after
 * construction. Whether two presenters share the MQTT handler or the image manager depends on the
 * binding behind each provider, not on this class.
 */
package com.renrovex.feature.account.edit;

import com.renrovex.data.manager.BottomNotificationManager;
import com.renrovex.data.manager.ImageManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.feature.activitystream.image.MediaStorage;
import com.renrovex.libraries.inputvalidation.EmailValidator;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AccountEditPresenter on each get(), taking dependencies from the providers at that moment.
 */
public final class AccountEditPresenter_Factory implements Factory<AccountEditPresenter> {
  /**
   * Public final fields, each standing for one presenter dependency; they are set only by the
   * constructor and read only by get().
   */
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<ImageManager> imageManagerProvider;

  public final Provider<MediaStorage> mediaStorageProvider;

  public final Provider<AccountVerificationApi> accountVerificationApiProvider;

  public final Provider<RobotsRepository> robotsRepositoryProvider;

  public final Provider<EmailValidator> emailValidatorProvider;

  public final Provider<MqttHandler> mqttHandlerProvider;

  public final Provider<BottomNotificationManager> bottomNotificationManagerProvider;

  /**
   * Stores the providers without calling any of them, so building the factory creates none of the
   * presenter's dependencies.
   */
  public AccountEditPresenter_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ImageManager> imageManagerProvider,
      Provider<MediaStorage> mediaStorageProvider,
      Provider<AccountVerificationApi> accountVerificationApiProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<BottomNotificationManager> bottomNotificationManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.imageManagerProvider = imageManagerProvider;
    this.mediaStorageProvider = mediaStorageProvider;
    this.accountVerificationApiProvider = accountVerificationApiProvider;
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.bottomNotificationManagerProvider = bottomNotificationManagerProvider;
  }

  /**
   * Calls each provider once per get(), left to right as Java evaluates arguments; if one throws,
   * no presenter is built and the exception reaches the caller.
   */
  @Override
  public AccountEditPresenter get() {
    // Arguments in the order of the constructor's parameters.
    return new AccountEditPresenter(
        sharedPreferencesManagerProvider.get(),
        imageManagerProvider.get(),
        mediaStorageProvider.get(),
        accountVerificationApiProvider.get(),
        robotsRepositoryProvider.get(),
        emailValidatorProvider.get(),
        mqttHandlerProvider.get(),
        bottomNotificationManagerProvider.get());
  }

  /**
   * Hands the providers unchanged to the constructor, so the component can build the factory
   * without calling new.
   */
  public static AccountEditPresenter_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ImageManager> imageManagerProvider,
      Provider<MediaStorage> mediaStorageProvider,
      Provider<AccountVerificationApi> accountVerificationApiProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<BottomNotificationManager> bottomNotificationManagerProvider) {
    return new AccountEditPresenter_Factory(
        sharedPreferencesManagerProvider,
        imageManagerProvider,
        mediaStorageProvider,
        accountVerificationApiProvider,
        robotsRepositoryProvider,
        emailValidatorProvider,
        mqttHandlerProvider,
        bottomNotificationManagerProvider);
  }
}
