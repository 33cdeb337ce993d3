/*
 * Supplies a BottomNotificationManager to Dagger. get() pulls a SharedPreferencesManager, an
 * AccountVerificationApi, a NotificationManagerCompat and a SessionController from the four stored
 * providers and hands them to AppModule.provideBottomNotificationManager through the static proxy.
 * Providers are kept rather than their values, so each get() asks them again, and their own
 * scoping decides whether instances are shared. A null from the module method becomes a
 * NullPointerException.
 */
package com.renrovex.common.dagger.app;

import androidx.core.app.NotificationManagerCompat;

import com.renrovex.data.manager.BottomNotificationManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.network.SessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for BottomNotificationManager through AppModule.provideBottomNotificationManager.
 * Each get() calls the module method again; nothing is cached here.
 */
public final class AppModule_ProvideBottomNotificationManager$app_productionReleaseFactory implements Factory<BottomNotificationManager> {
    public final AppModule module;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public final Provider<AccountVerificationApi> accountVerificationApiProvider;

    public final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

    public final Provider<SessionController> sessionControllerProvider;

    /**
     * Every argument is stored as given, with no null check, so a null provider only fails when
     * get() dereferences it.
     */
    public AppModule_ProvideBottomNotificationManager$app_productionReleaseFactory(AppModule module, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<AccountVerificationApi> accountVerificationApiProvider, Provider<NotificationManagerCompat> notificationManagerCompatProvider, Provider<SessionController> sessionControllerProvider) {
        this.module = module;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.accountVerificationApiProvider = accountVerificationApiProvider;
        this.notificationManagerCompatProvider = notificationManagerCompatProvider;
        this.sessionControllerProvider = sessionControllerProvider;
    }

    public static BottomNotificationManager proxyProvideBottomNotificationManager(AppModule instance, SharedPreferencesManager sharedPreferencesManager, AccountVerificationApi accountVerificationApi, NotificationManagerCompat notificationManagerCompat, SessionController sessionController) {
        // Only the module's return value is checked; a null dependency passed in reaches the
        // module method unchanged.
        return Preconditions.checkNotNull(instance.provideBottomNotificationManager(sharedPreferencesManager, accountVerificationApi, notificationManagerCompat, sessionController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public BottomNotificationManager get() {
        // The providers are asked in parameter order, so a provider that throws stops the later
        // ones from being asked and the module method from running.
        return proxyProvideBottomNotificationManager(this.module, this.sharedPreferencesManagerProvider.get(), this.accountVerificationApiProvider.get(), this.notificationManagerCompatProvider.get(), this.sessionControllerProvider.get());
    }

    /**
     * Returns a new factory on each call; nothing is cached.
     */
    public static AppModule_ProvideBottomNotificationManager$app_productionReleaseFactory create(AppModule instance, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<AccountVerificationApi> accountVerificationApiProvider, Provider<NotificationManagerCompat> notificationManagerCompatProvider, Provider<SessionController> sessionControllerProvider) {
        return new AppModule_ProvideBottomNotificationManager$app_productionReleaseFactory(instance, sharedPreferencesManagerProvider, accountVerificationApiProvider, notificationManagerCompatProvider, sessionControllerProvider);
    }
}
