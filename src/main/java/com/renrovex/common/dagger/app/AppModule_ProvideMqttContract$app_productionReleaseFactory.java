/*
 * Builds an MqttHandler by calling AppModule.provideMqttContract with nine dependencies, each
 * taken from its own Provider. The constructor or create only stores the module and the providers.
 * get then resolves every provider in a fixed order and passes the values to the static proxy,
 * which makes the module call and rejects a null result. The factory holds no instance of its own,
 * so each get call runs the module method again with whatever the providers return at that moment.
 */
package com.renrovex.common.dagger.app;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.mqtt.TopicsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.network.SessionController;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideMqttContract$app_productionReleaseFactory implements Factory<MqttHandler> {
    public final AppModule module;

    public final Provider<Gson> gsonProvider;

    public final Provider<RobotsRepository> robotsRepositoryProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public final Provider<TopicsRepository> topicsRepositoryProvider;

    public final Provider<MqttManager> mqttManagerProvider;

    public final Provider<Retrofit> retrofitProvider;

    /**
     * Both Retrofit providers share one type, so only their position in the argument lists tells
     * them apart. Swapping them would still compile but would give the module the wrong instance.
     */
    public final Provider<Retrofit> secondRetrofitProvider;

    public final Provider<SessionController> sessionControllerProvider;

    public final Provider<RxSharedPreferences> rxSharedPreferencesProvider;

    /**
     * Only stores references and calls no provider here. Dependencies are first resolved when get
     * runs, so a null provider passed in would only show up then, as a NullPointerException.
     */
    public AppModule_ProvideMqttContract$app_productionReleaseFactory(AppModule module,
            Provider<Gson> gsonProvider, Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<TopicsRepository> topicsRepositoryProvider,
            Provider<MqttManager> mqttManagerProvider, Provider<Retrofit> retrofitProvider,
            Provider<Retrofit> secondRetrofitProvider,
            Provider<SessionController> sessionControllerProvider,
            Provider<RxSharedPreferences> rxSharedPreferencesProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.robotsRepositoryProvider = robotsRepositoryProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.topicsRepositoryProvider = topicsRepositoryProvider;
        this.mqttManagerProvider = mqttManagerProvider;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.rxSharedPreferencesProvider = rxSharedPreferencesProvider;
    }

    /**
     * Callers that already hold resolved dependencies can call this directly and skip the Provider
     * fields. retrofit must stay before secondRetrofit to match the order of the module method's
     * parameters.
     */
    public static MqttHandler proxyProvideMqttHandler(AppModule instance, Gson gson,
            RobotsRepository robotsRepository, SharedPreferencesManager sharedPreferencesManager,
            TopicsRepository topicsRepository, MqttManager mqttManager, Retrofit retrofit,
            Retrofit secondRetrofit, SessionController sessionController,
            RxSharedPreferences rxSharedPreferences) {
        // checkNotNull throws a NullPointerException carrying this message if the module returns
        // null, so neither this method nor get ever returns null.
        return Preconditions.checkNotNull(instance.provideMqttContract(gson, robotsRepository, sharedPreferencesManager, topicsRepository, mqttManager, retrofit, secondRetrofit, sessionController, rxSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public MqttHandler get() {
        // The providers are called left to right in argument order. If one provider throws, the
        // ones after it are never called and the module method is not reached.
        return proxyProvideMqttHandler(this.module, this.gsonProvider.get(), this.robotsRepositoryProvider.get(), this.sharedPreferencesManagerProvider.get(), this.topicsRepositoryProvider.get(), this.mqttManagerProvider.get(), this.retrofitProvider.get(), this.secondRetrofitProvider.get(), this.sessionControllerProvider.get(), this.rxSharedPreferencesProvider.get());
    }

    /**
     * Static counterpart of the constructor; it takes the same arguments in the same order.
     */
    public static AppModule_ProvideMqttContract$app_productionReleaseFactory create(
            AppModule instance, Provider<Gson> gsonProvider,
            Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<TopicsRepository> topicsRepositoryProvider,
            Provider<MqttManager> mqttManagerProvider, Provider<Retrofit> retrofitProvider,
            Provider<Retrofit> secondRetrofitProvider,
            Provider<SessionController> sessionControllerProvider,
            Provider<RxSharedPreferences> rxSharedPreferencesProvider) {
        return new AppModule_ProvideMqttContract$app_productionReleaseFactory(instance, gsonProvider, robotsRepositoryProvider, sharedPreferencesManagerProvider, topicsRepositoryProvider, mqttManagerProvider, retrofitProvider, secondRetrofitProvider, sessionControllerProvider, rxSharedPreferencesProvider);
    }
}
