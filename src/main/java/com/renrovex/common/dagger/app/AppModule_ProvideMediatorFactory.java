/*
 * Supplies a Mediator to Dagger by resolving an MqttHandler and a MarketManager from their
 * providers and passing both to AppModule.provideMediator, which is called again on every get().
 */
package com.renrovex.common.dagger.app;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.manager.MarketManager;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for Mediator through AppModule.provideMediator.
 * Each get() calls the module method again; nothing is cached here.
 */
public final class AppModule_ProvideMediatorFactory implements Factory<Mediator> {
    public final AppModule module;

    public final Provider<MqttHandler> mqttHandlerProvider;

    public final Provider<MarketManager> marketManagerProvider;

    /**
     * Nothing is resolved at construction; both providers are only stored.
     */
    public AppModule_ProvideMediatorFactory(AppModule module, Provider<MqttHandler> mqttHandlerProvider, Provider<MarketManager> marketManagerProvider) {
        this.module = module;
        this.mqttHandlerProvider = mqttHandlerProvider;
        this.marketManagerProvider = marketManagerProvider;
    }

    /**
     * Usable without a factory instance when both dependencies are already at hand; a null
     * Mediator from the module throws NullPointerException with the message below.
     */
    public static Mediator proxyProvideMediator(AppModule instance, MqttHandler mqttHandler, MarketManager marketManager) {
        return Preconditions.checkNotNull(instance.provideMediator(mqttHandler, marketManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public Mediator get() {
        // The MqttHandler provider is asked before the MarketManager provider; if the first
        // throws, the second is never asked.
        return proxyProvideMediator(this.module, this.mqttHandlerProvider.get(), this.marketManagerProvider.get());
    }

    public static AppModule_ProvideMediatorFactory create(AppModule instance, Provider<MqttHandler> mqttHandlerProvider, Provider<MarketManager> marketManagerProvider) {
        return new AppModule_ProvideMediatorFactory(instance, mqttHandlerProvider, marketManagerProvider);
    }
}
