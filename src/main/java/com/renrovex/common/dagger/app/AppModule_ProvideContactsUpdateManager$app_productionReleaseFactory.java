/*
 * Supplies a ContactsUpdateManager to Dagger. get() resolves a ContactsRepository, a
 * SharedPreferencesManager, a ContactApi, a RecentCallsRepository and a SessionController from the
 * five stored providers and passes them, in that order, to AppModule.provideContactsUpdateManager
 * via the static proxy. Because providers are stored instead of values, each get() resolves them
 * afresh and calls the module method again, and any reuse depends on how those providers are
 * scoped. A null result becomes a NullPointerException.
 */
package com.renrovex.common.dagger.app;

import com.renrovex.data.contacts.ContactApi;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.ContactsUpdateManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.network.SessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for ContactsUpdateManager through AppModule.provideContactsUpdateManager.
 * Each get() calls the module method again; nothing is cached here.
 */
public final class AppModule_ProvideContactsUpdateManager$app_productionReleaseFactory implements Factory<ContactsUpdateManager> {
    public final AppModule module;

    public final Provider<ContactsRepository> contactsRepositoryProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public final Provider<ContactApi> contactApiProvider;

    public final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

    public final Provider<SessionController> sessionControllerProvider;

    /**
     * Stores the module and providers exactly as given; nothing is resolved until get(), so
     * building this factory creates no dependency.
     */
    public AppModule_ProvideContactsUpdateManager$app_productionReleaseFactory(AppModule module, Provider<ContactsRepository> contactsRepositoryProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<ContactApi> contactApiProvider, Provider<RecentCallsRepository> recentCallsRepositoryProvider, Provider<SessionController> sessionControllerProvider) {
        this.module = module;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.contactApiProvider = contactApiProvider;
        this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
        this.sessionControllerProvider = sessionControllerProvider;
    }

    public static ContactsUpdateManager proxyProvideContactsUpdateManager(AppModule instance, ContactsRepository contactsRepository, SharedPreferencesManager sharedPreferencesManager, ContactApi contactApi, RecentCallsRepository recentCallsRepository, SessionController sessionController) {
        // The null check covers only the manager returned by the module; the five arguments are
        // forwarded unchecked.
        return Preconditions.checkNotNull(instance.provideContactsUpdateManager(contactsRepository, sharedPreferencesManager, contactApi, recentCallsRepository, sessionController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ContactsUpdateManager get() {
        // Providers are asked left to right; if one throws, the later ones are never asked and the
        // module method is not called.
        return proxyProvideContactsUpdateManager(this.module, this.contactsRepositoryProvider.get(), this.sharedPreferencesManagerProvider.get(), this.contactApiProvider.get(), this.recentCallsRepositoryProvider.get(), this.sessionControllerProvider.get());
    }

    /**
     * Returns a new factory per call, taking the same arguments as the constructor.
     */
    public static AppModule_ProvideContactsUpdateManager$app_productionReleaseFactory create(AppModule instance, Provider<ContactsRepository> contactsRepositoryProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<ContactApi> contactApiProvider, Provider<RecentCallsRepository> recentCallsRepositoryProvider, Provider<SessionController> sessionControllerProvider) {
        return new AppModule_ProvideContactsUpdateManager$app_productionReleaseFactory(instance, contactsRepositoryProvider, sharedPreferencesManagerProvider, contactApiProvider, recentCallsRepositoryProvider, sessionControllerProvider);
    }
}
