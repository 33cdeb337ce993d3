/*
 * Supplies a ConferenceHandler to Dagger by calling the argument-free
 * AppModule.provideConferenceHandler on every get(), so any sharing of the handler is left to the
 * module or the component's scoping.
 */
package com.renrovex.common.dagger.app;

import com.renrovex.temitelepresence.ConferenceHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for ConferenceHandler through AppModule.provideConferenceHandler.
 * Each get() calls the module method again; nothing is cached here.
 */
public final class AppModule_ProvideConferenceHandler$app_productionReleaseFactory implements Factory<ConferenceHandler> {
    public final AppModule module;

    public AppModule_ProvideConferenceHandler$app_productionReleaseFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Throws NullPointerException with the message below if the module method returns null, so
     * callers of get() never receive null.
     */
    public static ConferenceHandler proxyProvideConferenceHandler(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideConferenceHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ConferenceHandler get() {
        return proxyProvideConferenceHandler(this.module);
    }

    /**
     * Builds a new factory on each call.
     */
    public static AppModule_ProvideConferenceHandler$app_productionReleaseFactory create(AppModule instance) {
        return new AppModule_ProvideConferenceHandler$app_productionReleaseFactory(instance);
    }
}
