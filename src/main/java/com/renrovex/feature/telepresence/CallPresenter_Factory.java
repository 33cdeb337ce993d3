/*
 * Four providers are kept, and each is read once per get() in field order. The values go to
 * newCallPresenter, which only calls the CallPresenter constructor, and create() only wraps this
 * class's constructor. Nothing is cached, so if several callers need the same presenter, that
 * sharing has to happen outside this class.
 */
package com.renrovex.feature.telepresence;

import android.content.res.Resources;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the call presenter. Every get() builds a new presenter.
 */
public final class CallPresenter_Factory implements Factory<CallPresenter> {
    private final Provider<Mediator> mediatorProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;
    private final Provider<OrganizationRepository> organizationRepositoryProvider;

    /**
     * Parameter order matches the presenter constructor.
     */
    public CallPresenter_Factory(Provider<Mediator> mediatorProvider, Provider<Resources> resourcesProvider, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider, Provider<OrganizationRepository> organizationRepositoryProvider) {
        this.mediatorProvider = mediatorProvider;
        this.resourcesProvider = resourcesProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.organizationRepositoryProvider = organizationRepositoryProvider;
    }

    @Override
    public CallPresenter get() {
        // Java evaluates the arguments left to right, so if an earlier provider throws, the later
        // ones never run and no presenter is built.
        return newCallPresenter(this.mediatorProvider.get(), this.resourcesProvider.get(), this.sharedPreferencesManagerProvider.get(), this.organizationRepositoryProvider.get());
    }

    public static CallPresenter_Factory create(Provider<Mediator> provider, Provider<Resources> provider2, Provider<SharedPreferencesManager> provider3, Provider<OrganizationRepository> provider4) {
        return new CallPresenter_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Builds the same presenter from ready values without calling any provider, so callers that
     * already hold the four dependencies can skip the providers.
     */
    public static CallPresenter newCallPresenter(Mediator mediator, Resources resources, SharedPreferencesManager sharedPreferencesManager, OrganizationRepository organizationRepository) {
        return new CallPresenter(mediator, resources, sharedPreferencesManager, organizationRepository);
    }
}
