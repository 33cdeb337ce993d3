/*
 * Wraps a SharedPreferences into an RxSharedPreferences by passing it to
 * AppModule.provideRxSharedPreferences. The wrapped instance is fetched from its provider on each
 * get call, and a null result from the module throws a NullPointerException.
 */
package com.renrovex.common.dagger.app;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
    public final AppModule module;

    /**
     * Its type matches what the SharedPreferences factory in this package returns, so resolving it
     * may call providesSharedPreferences.
     */
    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public AppModule_ProvideRxSharedPreferencesFactory(AppModule module,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static RxSharedPreferences proxyProvideRxSharedPreferences(AppModule instance,
            SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(instance.provideRxSharedPreferences(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvideRxSharedPreferencesFactory create(AppModule instance,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new AppModule_ProvideRxSharedPreferencesFactory(instance, sharedPreferencesProvider);
    }

    @Override // javax.inject.Provider
    public RxSharedPreferences get() {
        // The SharedPreferences is resolved before the module call. If that provider fails,
        // provideRxSharedPreferences never runs.
        return proxyProvideRxSharedPreferences(this.module, this.sharedPreferencesProvider.get());
    }
}
