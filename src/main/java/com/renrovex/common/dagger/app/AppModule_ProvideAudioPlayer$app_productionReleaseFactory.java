/*
 * Supplies a RingerManager to Dagger by calling the argument-free AppModule.provideAudioPlayer on
 * each get() and rejecting a null result.
 */
package com.renrovex.common.dagger.app;

import com.renrovex.data.manager.RingerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for RingerManager through AppModule.provideAudioPlayer.
 * Each get() calls the module method again; nothing is cached here.
 */
public final class AppModule_ProvideAudioPlayer$app_productionReleaseFactory implements Factory<RingerManager> {
    public final AppModule module;

    public AppModule_ProvideAudioPlayer$app_productionReleaseFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Calls the module method directly, so it works without a factory instance; a null return
     * throws NullPointerException with the message below.
     */
    public static RingerManager proxyProvideAudioPlayer(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideAudioPlayer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public RingerManager get() {
        return proxyProvideAudioPlayer(this.module);
    }

    /**
     * Equivalent to the constructor; the module is stored without a null check.
     */
    public static AppModule_ProvideAudioPlayer$app_productionReleaseFactory create(AppModule instance) {
        return new AppModule_ProvideAudioPlayer$app_productionReleaseFactory(instance);
    }
}
