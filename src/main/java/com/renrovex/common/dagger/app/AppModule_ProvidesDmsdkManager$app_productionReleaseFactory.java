/*
 * Builds a DmsdkManager from seven dependencies by calling AppModule.providesDmsdkManager. The
 * constructor or create stores one Provider per dependency. get resolves them in the module's
 * parameter order and passes them to the static proxy, which rejects a null result with a
 * NullPointerException. Its MqttHandler and Context inputs have the types the MqttContract and
 * Context factories in this package return, so one get call here can run those module methods as
 * well. Nothing is cached, so every get builds a new result through the module.
 */
package com.renrovex.common.dagger.app;

import android.content.Context;

import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.account.UserInfoApi;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.feature.accountbinding.tencent.DmsdkManager;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesDmsdkManager$app_productionReleaseFactory implements Factory<DmsdkManager> {
    public final AppModule module;

    public final Provider<RobotsRepository> robotsRepositoryProvider;

    /**
     * Resolving this may, depending on how it is bound, call provideMqttContract and the nine
     * providers behind it, which makes it the heaviest input of this factory.
     */
    public final Provider<MqttHandler> mqttHandlerProvider;

    /**
     * Same Context type the Context factory in this package returns; that factory needs no inputs.
     */
    public final Provider<Context> contextProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public final Provider<Mediator> mediatorProvider;

    public final Provider<UserInfoApi> userInfoApiProvider;

    public final Provider<Gson> gsonProvider;

    /**
     * Stores the module and providers without resolving any of them. Failures in dependencies
     * therefore appear on the first get call, not at construction.
     */
    public AppModule_ProvidesDmsdkManager$app_productionReleaseFactory(AppModule module,
            Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<MqttHandler> mqttHandlerProvider, Provider<Context> contextProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<Mediator> mediatorProvider, Provider<UserInfoApi> userInfoApiProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.robotsRepositoryProvider = robotsRepositoryProvider;
        this.mqttHandlerProvider = mqttHandlerProvider;
        this.contextProvider = contextProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.mediatorProvider = mediatorProvider;
        this.userInfoApiProvider = userInfoApiProvider;
        this.gsonProvider = gsonProvider;
    }

    public static DmsdkManager proxyProvideDmsdkManager(AppModule instance,
            RobotsRepository robotsRepository, MqttHandler mqttHandler, Context context,
            SharedPreferencesManager sharedPreferencesManager, Mediator mediator,
            UserInfoApi userInfoApi, Gson gson) {
        // Arguments go to providesDmsdkManager in the same order they were received. A null result
        // throws a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providesDmsdkManager(robotsRepository, mqttHandler, context, sharedPreferencesManager, mediator, userInfoApi, gson), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public DmsdkManager get() {
        // Providers are called left to right, robotsRepositoryProvider first and gsonProvider
        // last. A provider that throws stops the ones after it and the module call.
        return proxyProvideDmsdkManager(this.module, this.robotsRepositoryProvider.get(), this.mqttHandlerProvider.get(), this.contextProvider.get(), this.sharedPreferencesManagerProvider.get(), this.mediatorProvider.get(), this.userInfoApiProvider.get(), this.gsonProvider.get());
    }

    public static AppModule_ProvidesDmsdkManager$app_productionReleaseFactory create(
            AppModule instance, Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<MqttHandler> mqttHandlerProvider, Provider<Context> contextProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<Mediator> mediatorProvider, Provider<UserInfoApi> userInfoApiProvider,
            Provider<Gson> gsonProvider) {
        return new AppModule_ProvidesDmsdkManager$app_productionReleaseFactory(instance, robotsRepositoryProvider, mqttHandlerProvider, contextProvider, sharedPreferencesManagerProvider, mediatorProvider, userInfoApiProvider, gsonProvider);
    }
}
