/*
 * Dagger factory that turns an AppModule and eleven providers into an ActivityStreamManager. get
 * resolves every provider in parameter order and passes the values to the static proxy. The proxy
 * calls AppModule.provideActivityStreamManager and rejects a null result. create is a static
 * shortcut for the constructor, and the proxy can also be called directly with ready values,
 * without any providers.
 */
package com.renrovex.common.dagger.app;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.activitystream.ActivityStreamApi;
import com.renrovex.data.activitystream.ActivityStreamRepository;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.TimestampApi;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for ActivityStreamManager through AppModule.provideActivityStreamManager.
 * Each get() calls the module method again; nothing is cached here.
 */
public final class AppModule_ProvideActivityStreamManager$app_productionReleaseFactory implements Factory<ActivityStreamManager> {
    /**
     * The module whose provide method builds the manager. The factory keeps a reference to it, so
     * any state inside the module is shared by every get.
     */
    public final AppModule module;

    /**
     * The providers match the module method's parameters one for one, from gson first to
     * mqttHandler last.
     */
    public final Provider<Gson> gsonProvider;

    public final Provider<Resources> resourcesProvider;

    public final Provider<ActivityStreamApi> activityStreamApiProvider;

    public final Provider<ContactsRepository> contactsRepositoryProvider;

    public final Provider<RobotsRepository> robotsRepositoryProvider;

    public final Provider<Mediator> mediatorProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public final Provider<ActivityStreamRepository> activityStreamRepositoryProvider;

    public final Provider<TimestampApi> timestampApiProvider;

    public final Provider<SessionController> sessionControllerProvider;

    public final Provider<MqttHandler> mqttHandlerProvider;

    /**
     * Only stores references; no provider is called and the module is not touched until get.
     */
    public AppModule_ProvideActivityStreamManager$app_productionReleaseFactory(AppModule module, Provider<Gson> gsonProvider, Provider<Resources> resourcesProvider, Provider<ActivityStreamApi> activityStreamApiProvider, Provider<ContactsRepository> contactsRepositoryProvider, Provider<RobotsRepository> robotsRepositoryProvider, Provider<Mediator> mediatorProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<ActivityStreamRepository> activityStreamRepositoryProvider, Provider<TimestampApi> timestampApiProvider, Provider<SessionController> sessionControllerProvider, Provider<MqttHandler> mqttHandlerProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.resourcesProvider = resourcesProvider;
        this.activityStreamApiProvider = activityStreamApiProvider;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        this.robotsRepositoryProvider = robotsRepositoryProvider;
        this.mediatorProvider = mediatorProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.activityStreamRepositoryProvider = activityStreamRepositoryProvider;
        this.timestampApiProvider = timestampApiProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.mqttHandlerProvider = mqttHandlerProvider;
    }

    /**
     * Passes the module's result through Preconditions.checkNotNull. A null from
     * provideActivityStreamManager therefore becomes a NullPointerException with the quoted
     * message instead of reaching callers.
     */
    public static ActivityStreamManager proxyProvideActivityStreamManager(AppModule instance, Gson gson, Resources resources, ActivityStreamApi activityStreamApi, ContactsRepository contactsRepository, RobotsRepository robotsRepository, Mediator mediator, SharedPreferencesManager sharedPreferencesManager, ActivityStreamRepository activityStreamRepository, TimestampApi timestampApi, SessionController sessionController, MqttHandler mqttHandler) {
        return Preconditions.checkNotNull(instance.provideActivityStreamManager(gson, resources, activityStreamApi, contactsRepository, robotsRepository, mediator, sharedPreferencesManager, activityStreamRepository, timestampApi, sessionController, mqttHandler), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ActivityStreamManager get() {
        // All eleven providers are resolved from left to right, gson to mqttHandler, before the
        // module is called. If one of them throws, the providers after it are not called and the
        // module method never runs.
        return proxyProvideActivityStreamManager(this.module, this.gsonProvider.get(), this.resourcesProvider.get(), this.activityStreamApiProvider.get(), this.contactsRepositoryProvider.get(), this.robotsRepositoryProvider.get(), this.mediatorProvider.get(), this.sharedPreferencesManagerProvider.get(), this.activityStreamRepositoryProvider.get(), this.timestampApiProvider.get(), this.sessionControllerProvider.get(), this.mqttHandlerProvider.get());
    }

    public static AppModule_ProvideActivityStreamManager$app_productionReleaseFactory create(AppModule instance, Provider<Gson> gsonProvider, Provider<Resources> resourcesProvider, Provider<ActivityStreamApi> activityStreamApiProvider, Provider<ContactsRepository> contactsRepositoryProvider, Provider<RobotsRepository> robotsRepositoryProvider, Provider<Mediator> mediatorProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<ActivityStreamRepository> activityStreamRepositoryProvider, Provider<TimestampApi> timestampApiProvider, Provider<SessionController> sessionControllerProvider, Provider<MqttHandler> mqttHandlerProvider) {
        // Takes the module as instance, the same name the proxy uses, and passes the providers on
        // in the constructor's order.
        return new AppModule_ProvideActivityStreamManager$app_productionReleaseFactory(instance, gsonProvider, resourcesProvider, activityStreamApiProvider, contactsRepositoryProvider, robotsRepositoryProvider, mediatorProvider, sharedPreferencesManagerProvider, activityStreamRepositoryProvider, timestampApiProvider, sessionControllerProvider, mqttHandlerProvider);
    }
}
