/*
 * Supplies a Context by calling AppModule.providesContext on each get call and throws a
 * NullPointerException if that call returns null.
 */
package com.renrovex.common.dagger.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesContext$app_productionReleaseFactory implements Factory<Context> {
    public final AppModule module;

    public AppModule_ProvidesContext$app_productionReleaseFactory(AppModule module) {
        this.module = module;
    }

    public static Context proxyProvideContext(AppModule instance) {
        // The proxy's name differs from the module method it calls, providesContext; the module
        // method's name is the one to match when editing.
        return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvidesContext$app_productionReleaseFactory create(AppModule instance) {
        return new AppModule_ProvidesContext$app_productionReleaseFactory(instance);
    }

    @Override // javax.inject.Provider
    public Context get() {
        return proxyProvideContext(this.module);
    }
}
