/*
 * Supplies android Resources by delegating to AppModule.provideResources on every get call and
 * fails with a NullPointerException if the module returns null. It needs no other dependency and
 * caches nothing.
 */
package com.renrovex.common.dagger.app;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideResources$app_productionReleaseFactory implements Factory<Resources> {
    public final AppModule module;

    public AppModule_ProvideResources$app_productionReleaseFactory(AppModule module) {
        this.module = module;
    }

    public static Resources proxyProvideResources(AppModule instance) {
        // The message names the rule that was broken, so it is what a maintainer sees if
        // provideResources ever returns null.
        return Preconditions.checkNotNull(instance.provideResources(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvideResources$app_productionReleaseFactory create(AppModule instance) {
        return new AppModule_ProvideResources$app_productionReleaseFactory(instance);
    }

    @Override // javax.inject.Provider
    public Resources get() {
        return proxyProvideResources(this.module);
    }
}
