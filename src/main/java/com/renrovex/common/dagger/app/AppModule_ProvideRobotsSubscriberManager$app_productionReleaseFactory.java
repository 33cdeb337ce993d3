/*
 * Builds a RobotsSubscriberManager by passing eighteen dependencies to
 * AppModule.provideRobotsSubscriberManager. The constructor or create stores the module and one
 * Provider per dependency. get resolves all of them in a fixed order and forwards them to the
 * static proxy, which calls the module and turns a null result into a NullPointerException.
 * Several inputs are types that sibling factories in this package produce (MqttHandler,
 * SessionDataManager, Resources), so one get call here can set off those module methods too,
 * depending on how the providers are bound. No result is kept, so each get builds afresh.
 */
package com.renrovex.common.dagger.app;

import android.content.res.Resources;

import com.renrovex.data.activitystream.ActivityStreamRepository;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.ContactsUpdateManager;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.owners.OwnersApi;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.robots.RobotsSubscriberManager;
import com.renrovex.data.robots.model.info.MemberInfoApi;
import com.renrovex.data.robots.model.info.TemiInfoApi;
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner;
import com.renrovex.network.SessionController;
import com.renrovex.network.mqtt.MqttDelegateApi;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.mqtt.MqttManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRobotsSubscriberManager$app_productionReleaseFactory implements Factory<RobotsSubscriberManager> {
    public final AppModule module;

    public final Provider<ContactsRepository> contactsRepositoryProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    /**
     * Same MqttHandler type that the MqttContract factory in this package returns. Resolving it
     * here may therefore call provideMqttContract and, through it, resolve that factory's own nine
     * providers.
     */
    public final Provider<MqttHandler> mqttHandlerProvider;

    /**
     * Same SessionDataManager type that the SessionDataManager factory in this package returns.
     * That factory needs a RobotsRepository, a ContactsRepository, a Mediator and a
     * SharedPreferencesManager, which overlap with providers this factory also resolves.
     */
    public final Provider<SessionDataManager> sessionDataManagerProvider;

    public final Provider<RobotsRepository> robotsRepositoryProvider;

    public final Provider<ActivityStreamRepository> activityStreamRepositoryProvider;

    public final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

    /**
     * Same Resources type that the Resources factory in this package returns. That factory takes
     * no inputs, so resolving it adds no further dependencies.
     */
    public final Provider<Resources> resourcesProvider;

    public final Provider<OwnersApi> ownersApiProvider;

    public final Provider<ActivityStreamManager> activityStreamManagerProvider;

    public final Provider<MqttDelegateApi> mqttDelegateApiProvider;

    public final Provider<ContactsUpdateManager> contactsUpdateManagerProvider;

    /**
     * MqttManager, MqttHandler and MqttDelegateApi are three distinct types held by three separate
     * providers. Because their types differ, a mix-up in argument order fails to compile instead
     * of passing the wrong object.
     */
    public final Provider<MqttManager> mqttManagerProvider;

    public final Provider<SessionController> sessionControllerProvider;

    public final Provider<MemberInfoApi> memberInfoApiProvider;

    public final Provider<TemiInfoApi> temiInfoApiProvider;

    public final Provider<OrganizationRepository> organizationRepositoryProvider;

    public final Provider<AppCleaner> appCleanerProvider;

    /**
     * Stores every provider without calling it. Nothing is resolved until get, so a construction
     * cycle or missing binding only surfaces on the first get call rather than here.
     */
    public AppModule_ProvideRobotsSubscriberManager$app_productionReleaseFactory(AppModule module,
            Provider<ContactsRepository> contactsRepositoryProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<MqttHandler> mqttHandlerProvider,
            Provider<SessionDataManager> sessionDataManagerProvider,
            Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<ActivityStreamRepository> activityStreamRepositoryProvider,
            Provider<RecentCallsRepository> recentCallsRepositoryProvider,
            Provider<Resources> resourcesProvider,
            Provider<OwnersApi> ownersApiProvider,
            Provider<ActivityStreamManager> activityStreamManagerProvider,
            Provider<MqttDelegateApi> mqttDelegateApiProvider,
            Provider<ContactsUpdateManager> contactsUpdateManagerProvider,
            Provider<MqttManager> mqttManagerProvider,
            Provider<SessionController> sessionControllerProvider,
            Provider<MemberInfoApi> memberInfoApiProvider,
            Provider<TemiInfoApi> temiInfoApiProvider,
            Provider<OrganizationRepository> organizationRepositoryProvider,
            Provider<AppCleaner> appCleanerProvider) {
        this.module = module;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.mqttHandlerProvider = mqttHandlerProvider;
        this.sessionDataManagerProvider = sessionDataManagerProvider;
        this.robotsRepositoryProvider = robotsRepositoryProvider;
        this.activityStreamRepositoryProvider = activityStreamRepositoryProvider;
        this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.ownersApiProvider = ownersApiProvider;
        this.activityStreamManagerProvider = activityStreamManagerProvider;
        this.mqttDelegateApiProvider = mqttDelegateApiProvider;
        this.contactsUpdateManagerProvider = contactsUpdateManagerProvider;
        this.mqttManagerProvider = mqttManagerProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.memberInfoApiProvider = memberInfoApiProvider;
        this.temiInfoApiProvider = temiInfoApiProvider;
        this.organizationRepositoryProvider = organizationRepositoryProvider;
        this.appCleanerProvider = appCleanerProvider;
    }

    /**
     * Lets callers with ready instances build the manager without Provider wrappers. The parameter
     * order mirrors provideRobotsSubscriberManager exactly. All eighteen types are distinct, so a
     * reordered argument is caught when the code is compiled.
     */
    public static RobotsSubscriberManager proxyProvideRobotsSubscriberManager(AppModule instance,
            ContactsRepository contactsRepository,
            SharedPreferencesManager sharedPreferencesManager, MqttHandler mqttHandler,
            SessionDataManager sessionDataManager, RobotsRepository robotsRepository,
            ActivityStreamRepository activityStreamRepository,
            RecentCallsRepository recentCallsRepository, Resources resources,
            OwnersApi ownersApi, ActivityStreamManager activityStreamManager,
            MqttDelegateApi mqttDelegateApi, ContactsUpdateManager contactsUpdateManager,
            MqttManager mqttManager, SessionController sessionController,
            MemberInfoApi memberInfoApi, TemiInfoApi temiInfoApi,
            OrganizationRepository organizationRepository, AppCleaner appCleaner) {
        // A null result from the module throws a NullPointerException with this message, so every
        // RobotsSubscriberManager handed out through this factory is non-null.
        return Preconditions.checkNotNull(instance.provideRobotsSubscriberManager(contactsRepository, sharedPreferencesManager, mqttHandler, sessionDataManager, robotsRepository, activityStreamRepository, recentCallsRepository, resources, ownersApi, activityStreamManager, mqttDelegateApi, contactsUpdateManager, mqttManager, sessionController, memberInfoApi, temiInfoApi, organizationRepository, appCleaner), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public RobotsSubscriberManager get() {
        // Resolves the eighteen providers left to right, contactsRepositoryProvider first and
        // appCleanerProvider last. If one throws, the later providers are never called and the
        // module method is not reached.
        return proxyProvideRobotsSubscriberManager(this.module, this.contactsRepositoryProvider.get(), this.sharedPreferencesManagerProvider.get(), this.mqttHandlerProvider.get(), this.sessionDataManagerProvider.get(), this.robotsRepositoryProvider.get(), this.activityStreamRepositoryProvider.get(), this.recentCallsRepositoryProvider.get(), this.resourcesProvider.get(), this.ownersApiProvider.get(), this.activityStreamManagerProvider.get(), this.mqttDelegateApiProvider.get(), this.contactsUpdateManagerProvider.get(), this.mqttManagerProvider.get(), this.sessionControllerProvider.get(), this.memberInfoApiProvider.get(), this.temiInfoApiProvider.get(), this.organizationRepositoryProvider.get(), this.appCleanerProvider.get());
    }

    /**
     * Static counterpart of the constructor; it takes the same arguments in the same order.
     */
    public static AppModule_ProvideRobotsSubscriberManager$app_productionReleaseFactory create(
            AppModule instance, Provider<ContactsRepository> contactsRepositoryProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<MqttHandler> mqttHandlerProvider,
            Provider<SessionDataManager> sessionDataManagerProvider,
            Provider<RobotsRepository> robotsRepositoryProvider,
            Provider<ActivityStreamRepository> activityStreamRepositoryProvider,
            Provider<RecentCallsRepository> recentCallsRepositoryProvider,
            Provider<Resources> resourcesProvider, Provider<OwnersApi> ownersApiProvider,
            Provider<ActivityStreamManager> activityStreamManagerProvider,
            Provider<MqttDelegateApi> mqttDelegateApiProvider,
            Provider<ContactsUpdateManager> contactsUpdateManagerProvider,
            Provider<MqttManager> mqttManagerProvider,
            Provider<SessionController> sessionControllerProvider,
            Provider<MemberInfoApi> memberInfoApiProvider,
            Provider<TemiInfoApi> temiInfoApiProvider,
            Provider<OrganizationRepository> organizationRepositoryProvider,
            Provider<AppCleaner> appCleanerProvider) {
        return new AppModule_ProvideRobotsSubscriberManager$app_productionReleaseFactory(instance, contactsRepositoryProvider, sharedPreferencesManagerProvider, mqttHandlerProvider, sessionDataManagerProvider, robotsRepositoryProvider, activityStreamRepositoryProvider, recentCallsRepositoryProvider, resourcesProvider, ownersApiProvider, activityStreamManagerProvider, mqttDelegateApiProvider, contactsUpdateManagerProvider, mqttManagerProvider, sessionControllerProvider, memberInfoApiProvider, temiInfoApiProvider, organizationRepositoryProvider, appCleanerProvider);
    }
}
