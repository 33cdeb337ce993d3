/*
 * Dagger factory for AppCleaner, which takes MQTT, context, preference, database, session,
 * robot-subscriber and contacts-update dependencies. Eight providers pass from create() through
 * the constructor into public final fields. get() asks each provider for its value once and hands
 * the results to AppCleaner's constructor. The factory keeps no state beyond these providers.
 */
package com.renrovex.feature.moresettings.deleteaccount;

import android.content.Context;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.manager.ContactsUpdateManager;
import com.renrovex.data.robots.RobotsSubscriberManagerV2;
import com.renrovex.network.SessionController;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AppCleaner on each get(); the graph wraps it so the app holds one.
 */
public final class AppCleaner_Factory implements Factory<AppCleaner> {
  /**
   * Two MQTT-related providers are held, this one and mqttHandlerProvider. Their types differ and
   * they go to different argument positions, so swapping them would not compile.
   */
  public final Provider<MqttManager> mqttManagerProvider;

  public final Provider<Context> contextProvider;

  public final Provider<RxSharedPreferences> rxSharedPreferencesProvider;

  public final Provider<AppDatabase> appDatabaseProvider;

  public final Provider<SessionController> sessionControllerProvider;

  public final Provider<RobotsSubscriberManagerV2> robotsSubscriberManagerV2Provider;

  public final Provider<MqttHandler> mqttHandlerProvider;

  public final Provider<ContactsUpdateManager> contactsUpdateManagerProvider;

  /**
   * Stores the providers without resolving them, so building the factory creates no dependency; a
   * null argument goes unnoticed until get().
   */
  public AppCleaner_Factory(
      Provider<MqttManager> mqttManagerProvider,
      Provider<Context> contextProvider,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<RobotsSubscriberManagerV2> robotsSubscriberManagerV2Provider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<ContactsUpdateManager> contactsUpdateManagerProvider) {
    this.mqttManagerProvider = mqttManagerProvider;
    this.contextProvider = contextProvider;
    this.rxSharedPreferencesProvider = rxSharedPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.robotsSubscriberManagerV2Provider = robotsSubscriberManagerV2Provider;
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.contactsUpdateManagerProvider = contactsUpdateManagerProvider;
  }

  /**
   * Each call resolves all eight providers left to right, first mqttManagerProvider and last
   * contactsUpdateManagerProvider. If one throws, the rest are skipped and no AppCleaner is
   * returned.
   */
  @Override
  public AppCleaner get() {
    // Arguments in the order of the constructor's parameters.
    return new AppCleaner(
        mqttManagerProvider.get(),
        contextProvider.get(),
        rxSharedPreferencesProvider.get(),
        appDatabaseProvider.get(),
        sessionControllerProvider.get(),
        robotsSubscriberManagerV2Provider.get(),
        mqttHandlerProvider.get(),
        contactsUpdateManagerProvider.get());
  }

  /**
   * Forwards to the constructor unchanged. Since all eight provider types differ, passing them in
   * another order would not compile.
   */
  public static AppCleaner_Factory create(
      Provider<MqttManager> mqttManagerProvider,
      Provider<Context> contextProvider,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<RobotsSubscriberManagerV2> robotsSubscriberManagerV2Provider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<ContactsUpdateManager> contactsUpdateManagerProvider) {
    return new AppCleaner_Factory(
        mqttManagerProvider,
        contextProvider,
        rxSharedPreferencesProvider,
        appDatabaseProvider,
        sessionControllerProvider,
        robotsSubscriberManagerV2Provider,
        mqttHandlerProvider,
        contactsUpdateManagerProvider);
  }
}
