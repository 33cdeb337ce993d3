/*
 * Builds a SessionDataManager from a RobotsRepository, a ContactsRepository, a Mediator and a
 * SharedPreferencesManager. The constructor or create keeps one provider for each. get resolves
 * them in that order and hands them to the static proxy, which calls
 * AppModule.provideSessionDataManager and rejects a null result. The factory stores no built
 * instance, so repeated get calls invoke the module again.
 */
package com.renrovex.common.dagger.app;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSessionDataManager$app_productionReleaseFactory implements Factory<SessionDataManager> {
    public final AppModule module;

    public final Provider<RobotsRepository> robotsRepositoryProvider;

    public final Provider<ContactsRepository> contactsRepositoryProvider;

    /**
     * Mediator is also an input of the DmsdkManager and RobotStatusManager factories in this
     * package, so all three resolve the same binding.
     */
    public final Provider<Mediator> mediatorProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    /**
     * Only stores the module and providers. None is called until get, so construction cannot fail
     * on a missing or throwing dependency.
     */
    public AppModule_ProvideSessionDataManager$app_productionReleaseFactory(AppModule module,
            Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<ContactsRepository> contactsRepositoryProvider,
            Provider<Mediator> mediatorProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
        this.module = module;
        this.robotsRepositoryProvider = robotsRepositoryProvider;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        this.mediatorProvider = mediatorProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    }

    public static SessionDataManager proxyProvideSessionDataManager(AppModule instance,
            RobotsRepository robotsRepository, ContactsRepository contactsRepository,
            Mediator mediator, SharedPreferencesManager sharedPreferencesManager) {
        // A null return from provideSessionDataManager becomes a NullPointerException with this
        // message instead of a null SessionDataManager reaching callers.
        return Preconditions.checkNotNull(instance.provideSessionDataManager(robotsRepository, contactsRepository, mediator, sharedPreferencesManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public SessionDataManager get() {
        // Resolution order follows the module method's parameters: robotsRepository,
        // contactsRepository, mediator, then sharedPreferencesManager. If an earlier provider
        // throws, the later ones are never called.
        return proxyProvideSessionDataManager(this.module, this.robotsRepositoryProvider.get(), this.contactsRepositoryProvider.get(), this.mediatorProvider.get(), this.sharedPreferencesManagerProvider.get());
    }

    public static AppModule_ProvideSessionDataManager$app_productionReleaseFactory create(
            AppModule instance, Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<ContactsRepository> contactsRepositoryProvider,
            Provider<Mediator> mediatorProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
        return new AppModule_ProvideSessionDataManager$app_productionReleaseFactory(instance, robotsRepositoryProvider, contactsRepositoryProvider, mediatorProvider, sharedPreferencesManagerProvider);
    }
}
