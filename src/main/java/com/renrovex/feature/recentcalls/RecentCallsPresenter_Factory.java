/*
 * Creates RecentCallsPresenter instances for Dagger from five providers held in final fields. The
 * providers are stored at construction and are resolved only inside get(). Every get() call
 * resolves all five and builds a new presenter. Callers normally obtain this factory through
 * create rather than the constructor, and the two take the same parameters.
 */
package com.renrovex.feature.recentcalls;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.data.robots.RobotsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentCallsPresenter_Factory implements Factory<RecentCallsPresenter> {
    public final Provider<Mediator> mediatorProvider;
    public final Provider<OrganizationRepository> organizationRepositoryProvider;
    public final Provider<RecentCallsRepository> recentCallsRepositoryProvider;
    public final Provider<RobotsRepository> robotsRepositoryProvider;
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    /**
     * Parameter order matches the presenter constructor, not the alphabetical field order: recent
     * calls, mediator, robots, preferences, organization repository.
     */
    public RecentCallsPresenter_Factory(Provider<RecentCallsRepository> recentCallsRepositoryProvider2, Provider<Mediator> mediatorProvider2, Provider<RobotsRepository> robotsRepositoryProvider2, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider2, Provider<OrganizationRepository> organizationRepositoryProvider2) {
        this.recentCallsRepositoryProvider = recentCallsRepositoryProvider2;
        this.mediatorProvider = mediatorProvider2;
        this.robotsRepositoryProvider = robotsRepositoryProvider2;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider2;
        this.organizationRepositoryProvider = organizationRepositoryProvider2;
    }

    @Override
    public RecentCallsPresenter get() {
        // All five providers are queried on every call, and they are queried in
        // constructor-argument order. If any provider's get() throws, no presenter is built.
        return new RecentCallsPresenter(this.recentCallsRepositoryProvider.get(), this.mediatorProvider.get(), this.robotsRepositoryProvider.get(), this.sharedPreferencesManagerProvider.get(), this.organizationRepositoryProvider.get());
    }

    /**
     * Static entry point that only forwards to the constructor. Swapping two providers of
     * different types fails to compile, and the five parameters all have distinct types.
     */
    public static RecentCallsPresenter_Factory create(Provider<RecentCallsRepository> recentCallsRepositoryProvider2, Provider<Mediator> mediatorProvider2, Provider<RobotsRepository> robotsRepositoryProvider2, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider2, Provider<OrganizationRepository> organizationRepositoryProvider2) {
        return new RecentCallsPresenter_Factory(recentCallsRepositoryProvider2, mediatorProvider2, robotsRepositoryProvider2, sharedPreferencesManagerProvider2, organizationRepositoryProvider2);
    }
}
