/*
 * Builds TemiStatusPresenter instances for Dagger from fifteen stored providers. The constructor,
 * or create, takes the providers in one fixed order and stores each in its field. get() later
 * pulls one value from every provider in that same order and passes them straight to the
 * TemiStatusPresenter constructor. A new presenter is made on each get() call; whether its
 * dependencies are shared between presenters depends only on what each provider returns. Nothing
 * is resolved until get() runs, so building the factory calls no provider.
 */
package com.renrovex.feature.temistatus;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.launcherconnection.RobotStatusManager;
import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.FeatureCompatibilityManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.owners.OwnersApi;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.feature.tutorialsplash.TutorialSplash;
import com.renrovex.network.SessionController;
import com.renrovex.network.SessionInterceptor;
import com.renrovex.network.mqtt.MqttDelegateApi;
import com.renrovex.network.mqtt.MqttHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemiStatusPresenter_Factory implements Factory<TemiStatusPresenter> {
    /**
     * Fields are declared alphabetically, not in constructor order; only the assignments in the
     * constructor tie each parameter position to its field. Being public final, they can be read
     * from outside but never reassigned after construction.
     */
    public final Provider<ActivityStreamManager> activityStreamManagerProvider;
    public final Provider<ContactsRepository> contactsRepositoryProvider;
    public final Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<MqttDelegateApi> mqttDelegateApiProvider;
    public final Provider<MqttHandler> mqttHandlerProvider;
    public final Provider<OrganizationRepository> organizationRepositoryProvider;
    public final Provider<OwnersApi> ownersApiProvider;
    public final Provider<RobotStatusManager> robotStatusManagerProvider;
    public final Provider<RobotsRepository> robotsRepositoryProvider;
    public final Provider<RxSharedPreferences> rxSharedPreferencesProvider;
    public final Provider<SessionController> sessionControllerProvider;
    public final Provider<SessionInterceptor> sessionInterceptorProvider;
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;
    public final Provider<TutorialSplash> tutorialSplashProvider;

    /**
     * Parameter positions matter: provider is RobotsRepository, provider5 is SessionInterceptor,
     * provider15 is RxSharedPreferences, and so on. All fifteen Provider types differ, so passing
     * them in the wrong order fails to compile instead of mixing up dependencies. No argument is
     * checked, so a null provider shows up only later, as a NullPointerException when get() calls
     * it.
     */
    public TemiStatusPresenter_Factory(Provider<RobotsRepository> provider, Provider<MqttHandler> provider2, Provider<RobotStatusManager> provider3, Provider<ContactsRepository> provider4, Provider<SessionInterceptor> provider5, Provider<SharedPreferencesManager> provider6, Provider<OrganizationRepository> provider7, Provider<ActivityStreamManager> provider8, Provider<OwnersApi> provider9, Provider<TutorialSplash> provider10, Provider<FeatureCompatibilityManager> provider11, Provider<MqttDelegateApi> provider12, Provider<Gson> provider13, Provider<SessionController> provider14, Provider<RxSharedPreferences> provider15) {
        this.robotsRepositoryProvider = provider;
        this.mqttHandlerProvider = provider2;
        this.robotStatusManagerProvider = provider3;
        this.contactsRepositoryProvider = provider4;
        this.sessionInterceptorProvider = provider5;
        this.sharedPreferencesManagerProvider = provider6;
        this.organizationRepositoryProvider = provider7;
        this.activityStreamManagerProvider = provider8;
        this.ownersApiProvider = provider9;
        this.tutorialSplashProvider = provider10;
        this.featureCompatibilityManagerProvider = provider11;
        this.mqttDelegateApiProvider = provider12;
        this.gsonProvider = provider13;
        this.sessionControllerProvider = provider14;
        this.rxSharedPreferencesProvider = provider15;
    }

    /**
     * Each call invokes all fifteen providers exactly once, left to right in constructor order. If
     * one throws, for example while building the MqttHandler, the later providers never run and no
     * presenter is returned. Providers that build objects lazily do that work here, on the thread
     * that calls get().
     */
    @Override
    public TemiStatusPresenter get() {
        // This argument order must match TemiStatusPresenter's constructor; it mirrors the factory
        // constructor, from robotsRepository first to rxSharedPreferences last.
        return new TemiStatusPresenter(this.robotsRepositoryProvider.get(), this.mqttHandlerProvider.get(), this.robotStatusManagerProvider.get(), this.contactsRepositoryProvider.get(), this.sessionInterceptorProvider.get(), this.sharedPreferencesManagerProvider.get(), this.organizationRepositoryProvider.get(), this.activityStreamManagerProvider.get(), this.ownersApiProvider.get(), this.tutorialSplashProvider.get(), this.featureCompatibilityManagerProvider.get(), this.mqttDelegateApiProvider.get(), this.gsonProvider.get(), this.sessionControllerProvider.get(), this.rxSharedPreferencesProvider.get());
    }

    /**
     * Static shortcut that forwards all fifteen providers unchanged to the constructor. It caches
     * nothing, so each call yields a separate factory.
     */
    public static final TemiStatusPresenter_Factory create(Provider<RobotsRepository> provider, Provider<MqttHandler> provider2, Provider<RobotStatusManager> provider3, Provider<ContactsRepository> provider4, Provider<SessionInterceptor> provider5, Provider<SharedPreferencesManager> provider6, Provider<OrganizationRepository> provider7, Provider<ActivityStreamManager> provider8, Provider<OwnersApi> provider9, Provider<TutorialSplash> provider10, Provider<FeatureCompatibilityManager> provider11, Provider<MqttDelegateApi> provider12, Provider<Gson> provider13, Provider<SessionController> provider14, Provider<RxSharedPreferences> provider15) {
        return new TemiStatusPresenter_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }
}
