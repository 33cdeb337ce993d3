/*
 * Supplies SharedPreferences by calling AppModule.providesSharedPreferences on each get call,
 * throwing a NullPointerException on null. The RxSharedPreferences factory in this package takes
 * the same type as its input.
 */
package com.renrovex.common.dagger.app;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesSharedPreferences$app_productionReleaseFactory implements Factory<SharedPreferences> {
    public final AppModule module;

    public AppModule_ProvidesSharedPreferences$app_productionReleaseFactory(AppModule module) {
        this.module = module;
    }

    public static SharedPreferences proxyProvideSharedPreferences(AppModule instance) {
        // Each call asks the module again, since this factory stores no SharedPreferences itself.
        return Preconditions.checkNotNull(instance.providesSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvidesSharedPreferences$app_productionReleaseFactory create(
            AppModule instance) {
        return new AppModule_ProvidesSharedPreferences$app_productionReleaseFactory(instance);
    }

    @Override // javax.inject.Provider
    public SharedPreferences get() {
        return proxyProvideSharedPreferences(this.module);
    }
}
