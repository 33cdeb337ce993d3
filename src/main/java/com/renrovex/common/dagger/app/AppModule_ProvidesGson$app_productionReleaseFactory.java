/*
 * Supplies the Gson instance by calling AppModule.providesGson on each get call and throws a
 * NullPointerException if it returns null. It needs no other dependency.
 */
package com.renrovex.common.dagger.app;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesGson$app_productionReleaseFactory implements Factory<Gson> {
    public final AppModule module;

    public AppModule_ProvidesGson$app_productionReleaseFactory(AppModule module) {
        this.module = module;
    }

    public static Gson proxyProvideGson(AppModule instance) {
        // Gson is also an input of the MqttContract, DmsdkManager and RobotStatusManager factories
        // in this package.
        return Preconditions.checkNotNull(instance.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvidesGson$app_productionReleaseFactory create(AppModule instance) {
        return new AppModule_ProvidesGson$app_productionReleaseFactory(instance);
    }

    @Override // javax.inject.Provider
    public Gson get() {
        return proxyProvideGson(this.module);
    }
}
