package com.renrovex.data.manager;

import android.content.Context;

import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for MarketManager. get() resolves the Context, MqttHandler and
 * SharedPreferencesManager providers in that constructor order and returns a new MarketManager
 * each time. create() just wraps the providers, while newMarketManager takes ready instances.
 */
public final class MarketManager_Factory implements Factory<MarketManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MqttHandler> mqttHandlerProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Only stores the providers; none is called here.
   */
  public MarketManager_Factory(Provider<Context> contextProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.mqttHandlerProvider = mqttHandlerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  /**
   * Every call resolves all three providers again and builds a separate manager.
   */
  @Override
  public MarketManager get() {
    return new MarketManager(contextProvider.get(), mqttHandlerProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static MarketManager_Factory create(Provider<Context> contextProvider,
      Provider<MqttHandler> mqttHandlerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new MarketManager_Factory(contextProvider, mqttHandlerProvider, sharedPreferencesManagerProvider);
  }

  /**
   * Builds directly from supplied instances, skipping the providers.
   */
  public static MarketManager newMarketManager(Context context, MqttHandler mqttHandler,
      SharedPreferencesManager sharedPreferencesManager) {
    return new MarketManager(context, mqttHandler, sharedPreferencesManager);
  }
}
