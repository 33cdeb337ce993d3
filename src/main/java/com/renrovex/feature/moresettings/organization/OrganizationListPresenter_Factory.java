/*
 * Builds OrganizationListPresenter instances for Dagger from three stored providers. The
 * constructor and the static create method only keep the providers, and nothing is resolved until
 * get() runs. Each get() call asks every provider for a value and constructs a new presenter.
 * Whether those dependencies are shared between presenters depends on how the providers were
 * bound.
 */
package com.renrovex.feature.moresettings.organization;

import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.OrganizationApi;
import com.renrovex.data.organization.data.OrganizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationListPresenter_Factory implements Factory<OrganizationListPresenter> {
    public final Provider<OrganizationApi> organizationApiProvider;
    public final Provider<OrganizationRepository> organizationRepositoryProvider;
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public OrganizationListPresenter_Factory(Provider<SharedPreferencesManager> sharedPreferencesManagerProvider2, Provider<OrganizationRepository> organizationRepositoryProvider2, Provider<OrganizationApi> organizationApiProvider2) {
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider2;
        this.organizationRepositoryProvider = organizationRepositoryProvider2;
        this.organizationApiProvider = organizationApiProvider2;
    }

    @Override
    public OrganizationListPresenter get() {
        // Arguments must follow the presenter constructor's order (preferences, repository, API),
        // which differs from the alphabetical order of the fields above.
        return new OrganizationListPresenter(this.sharedPreferencesManagerProvider.get(), this.organizationRepositoryProvider.get(), this.organizationApiProvider.get());
    }

    public static OrganizationListPresenter_Factory create(Provider<SharedPreferencesManager> sharedPreferencesManagerProvider2, Provider<OrganizationRepository> organizationRepositoryProvider2, Provider<OrganizationApi> organizationApiProvider2) {
        return new OrganizationListPresenter_Factory(sharedPreferencesManagerProvider2, organizationRepositoryProvider2, organizationApiProvider2);
    }
}
