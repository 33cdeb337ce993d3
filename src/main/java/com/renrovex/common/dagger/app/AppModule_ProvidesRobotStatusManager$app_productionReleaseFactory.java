/*
 * Builds a RobotStatusManager from a Mediator and a Gson by calling
 * AppModule.providesRobotStatusManager. get resolves both providers, and the static proxy then
 * makes the module call and throws a NullPointerException if it returns null.
 */
package com.renrovex.common.dagger.app;

import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.launcherconnection.RobotStatusManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesRobotStatusManager$app_productionReleaseFactory implements Factory<RobotStatusManager> {
    public final AppModule module;

    public final Provider<Mediator> mediatorProvider;

    public final Provider<Gson> gsonProvider;

    public AppModule_ProvidesRobotStatusManager$app_productionReleaseFactory(AppModule module,
            Provider<Mediator> mediatorProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.mediatorProvider = mediatorProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RobotStatusManager proxyProvideRobotStatusManager(AppModule instance,
            Mediator mediator, Gson gson) {
        // The module receives mediator first and gson second. A null result is turned into a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.providesRobotStatusManager(mediator, gson), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public RobotStatusManager get() {
        // mediatorProvider is called before gsonProvider. If it throws, gsonProvider and the
        // module method are never called.
        return proxyProvideRobotStatusManager(this.module, this.mediatorProvider.get(), this.gsonProvider.get());
    }

    public static AppModule_ProvidesRobotStatusManager$app_productionReleaseFactory create(
            AppModule instance, Provider<Mediator> mediatorProvider, Provider<Gson> gsonProvider) {
        return new AppModule_ProvidesRobotStatusManager$app_productionReleaseFactory(instance, mediatorProvider, gsonProvider);
    }
}
