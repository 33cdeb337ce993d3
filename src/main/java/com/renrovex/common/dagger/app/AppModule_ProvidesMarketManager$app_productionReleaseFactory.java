/*
 * Builds a MarketManager from a Context, an MqttHandler and a SharedPreferencesManager via
 * AppModule.providesMarketManager. get resolves the three providers in that order, then the static
 * proxy calls the module and throws a NullPointerException on a null result. Nothing is cached
 * between calls.
 */
package com.renrovex.common.dagger.app;

import android.content.Context;

import com.renrovex.data.manager.MarketManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesMarketManager$app_productionReleaseFactory implements Factory<MarketManager> {
    public final AppModule module;

    public final Provider<Context> contextProvider;

    public final Provider<MqttHandler> mqttHandlerProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    /**
     * Stores the providers only. Resolving them is deferred to get, so a dependency problem
     * appears there rather than here.
     */
    public AppModule_ProvidesMarketManager$app_productionReleaseFactory(AppModule module,
            Provider<Context> contextProvider, Provider<MqttHandler> mqttHandlerProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.mqttHandlerProvider = mqttHandlerProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    }

    public static MarketManager proxyProvideMarketManager(AppModule instance, Context context,
            MqttHandler mqttHandler, SharedPreferencesManager sharedPreferencesManager) {
        return Preconditions.checkNotNull(instance.providesMarketManager(context, mqttHandler, sharedPreferencesManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public MarketManager get() {
        // The Context is resolved first and the MqttHandler second. Depending on its binding, the
        // MqttHandler may run provideMqttContract before sharedPreferencesManagerProvider is
        // reached.
        return proxyProvideMarketManager(this.module, this.contextProvider.get(), this.mqttHandlerProvider.get(), this.sharedPreferencesManagerProvider.get());
    }

    public static AppModule_ProvidesMarketManager$app_productionReleaseFactory create(
            AppModule instance, Provider<Context> contextProvider,
            Provider<MqttHandler> mqttHandlerProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
        return new AppModule_ProvidesMarketManager$app_productionReleaseFactory(instance, contextProvider, mqttHandlerProvider, sharedPreferencesManagerProvider);
    }
}
