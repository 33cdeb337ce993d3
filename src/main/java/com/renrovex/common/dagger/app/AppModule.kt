/*
 * Dagger module that builds the app's shared services from the application context and wires them
 * to each other. Providers marked @AppScope run at most once per scoped component and hand the
 * same instance to every consumer. The unscoped ones (default SharedPreferences, Resources,
 * Context) run on each request. One Gson instance configured here is fed to RobotStatusManager,
 * MqttHandler, ActivityStreamManager and DmsdkManager, so they parse JSON with the same adapters.
 * MqttHandler is the hub: Mediator, MarketManager, ActivityStreamManager, RobotsSubscriberManager
 * and DmsdkManager all take it, and Dagger builds it before any of them.
 */
package com.renrovex.common.dagger.app

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.media.AudioManager
import android.net.Uri
import android.os.Vibrator
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import androidx.core.app.NotificationManagerCompat
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.renrovex.app.mediator.Mediator
import com.renrovex.app.mediator.MediatorImpl
import com.renrovex.common.adapter.BinaryTypeAdapterFactory
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.account.UserInfoApi
import com.renrovex.data.activitystream.ActivityStreamApi
import com.renrovex.data.activitystream.ActivityStreamRepository
import com.renrovex.data.contacts.ContactApi
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.data.launcherconnection.ResponsesDeserializer
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.BottomNotificationManager
import com.renrovex.data.manager.ContactsUpdateManager
import com.renrovex.data.manager.MarketManager
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.mqtt.TopicsRepository
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsSubscriberManager
import com.renrovex.data.robots.model.info.MemberInfoApi
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.data.verification.AccountVerificationApi
import com.renrovex.feature.accountbinding.tencent.DmsdkManager
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner
import com.renrovex.network.SessionController
import com.renrovex.network.api.TimestampApi
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temitelepresence.ConferenceHandler
import com.renrovex.temitelepresence.ConferenceImplFactory
import com.renrovex.temitelepresence.model.CallIdentity
import dagger.Module
import dagger.Provides
import java.util.Date
import retrofit2.Retrofit

@Module
class AppModule(context: Context) {
    
    /**
     * Kept as the application context, so every object built here holds the process-wide context
     * rather than the Activity or other component that created the module. The constructors below
     * receive this field, not the constructor argument.
     */
    private val context: Context = context.applicationContext
    
    /**
     * Unscoped, so Dagger calls this for each injection; app-wide reuse of a single wrapper comes
     * from the scoped RxSharedPreferences built on top of it.
     */
    @Provides
    fun providesSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
    
    @Provides
    fun provideResources(): Resources {
        return context.resources
    }
    
    @Provides
    fun providesContext(): Context = context
    
    /**
     * Built once from the default preferences file supplied by the provider above, then shared by
     * every consumer, such as MqttHandler.
     */
    @Provides
    @AppScope
    fun provideRxSharedPreferences(sharedPreferences: SharedPreferences): RxSharedPreferences {
        return RxSharedPreferences.create(sharedPreferences)
    }
    
    @Provides
    @AppScope
    fun providesGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Response::class.java,ResponsesDeserializer())
            .registerTypeAdapter(Uri::class.java, UriInOut())
            .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
            .registerTypeHierarchyAdapter(ByteArray::class.java, BinaryTypeAdapterFactory.create())
            .disableHtmlEscaping()
            .create()
    }
    
    /**
     * Takes MarketManager, which itself needs MqttHandler, so asking for Mediator first creates
     * MqttHandler, then MarketManager, then MediatorImpl with the stored context.
     */
    @Provides
    @AppScope
    fun provideMediator(mqttHandler: MqttHandler, marketManager: MarketManager): Mediator =
        MediatorImpl(context, mqttHandler, marketManager)
    
    /**
     * Gets the same Gson instance, with the Response adapter registered above, and the shared
     * Mediator.
     */
    @Provides
    @AppScope
    fun providesRobotStatusManager(mediator: Mediator, gson: Gson): RobotStatusManager =
        RobotStatusManager(mediator, gson)

    /**
     * Constructor order differs from the parameter order: context goes fourth and
     * sharedPreferencesManager last. Arguments are positional, so keep them matched when editing.
     */
    @Provides
    @AppScope
    fun provideSessionDataManager(robotsRepository: RobotsRepository, contactsRepository: ContactsRepository,
                                          mediator: Mediator, sharedPreferencesManager: SharedPreferencesManager
    ): SessionDataManager = SessionDataManager(
        robotsRepository,
        contactsRepository,
        mediator,
        context,
        sharedPreferencesManager
    )
    
    /**
     * Bound by its RingerManager return type. AudioManager and Vibrator are looked up from the
     * application context when the single instance is first built.
     */
    @Provides
    @AppScope
    fun provideAudioPlayer(): RingerManager {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        return RingerManager(context, audioManager, vibrator)
    }
    
    @Provides
    @AppScope
    fun provideMqttContract(gson: Gson, robotsRepository: RobotsRepository,
                                   sharedPreferencesManager: SharedPreferencesManager,
                                   topicsRepository: TopicsRepository,
                                   mqttManager: MqttManager,
                                   @InsecureApi insecureRetrofit: Retrofit,
                                   @SecureApi approovRetrofit: Retrofit,
                                   sessionController: SessionController,
                                   rxSharedPreferences: RxSharedPreferences
    ): MqttHandler = MqttHandlerImpl(
        sharedPreferencesManager,
        mqttManager,
        context,
        gson, robotsRepository, topicsRepository,
        insecureRetrofit, approovRetrofit, sessionController,
        rxSharedPreferences
    )
    
    /**
     * One NotificationManagerCompat over the application context, which is then injected into
     * BottomNotificationManager.
     */
    @Provides
    @AppScope
    fun providesNotificationManagerCompat(): NotificationManagerCompat =
        NotificationManagerCompat.from(context)
    
    @Provides
    @AppScope
    fun provideBottomNotificationManager(
        sharedPreferencesManager: SharedPreferencesManager,
        accountVerificationApi: AccountVerificationApi,
        notificationManagerCompat: NotificationManagerCompat,
        sessionController: SessionController
    ): BottomNotificationManager =
        BottomNotificationManager(
            sharedPreferencesManager,
            accountVerificationApi,
            notificationManagerCompat,
            sessionController
        )
    
    /**
     * ContactsUpdateManager gets the stored application context first, followed by the injected
     * dependencies in parameter order.
     */
    @Provides
    @AppScope
    fun provideContactsUpdateManager(contactsRepository: ContactsRepository,
                                             sharedPreferencesManager: SharedPreferencesManager,
                                             contactApi: ContactApi,
                                             recentCallsRepository: RecentCallsRepository,
                                             sessionController: SessionController
    ): ContactsUpdateManager =
        ContactsUpdateManager(context, contactsRepository, sharedPreferencesManager,
            contactApi, recentCallsRepository, sessionController)
    
    /**
     * Depends on both Mediator and MqttHandler; because both are app-scoped, the MqttHandler given
     * to MediatorImpl and the one passed here are the same instance.
     */
    @Provides
    @AppScope
    fun provideActivityStreamManager(gson: Gson, resources: Resources, activityStreamApi: ActivityStreamApi,
                                             contactsRepository: ContactsRepository, robotsRepository: RobotsRepository,
                                             mediator: Mediator,
                                             sharedPreferencesManager: SharedPreferencesManager,
                                             activityStreamRepository: ActivityStreamRepository,
                                             timestampApi: TimestampApi,
                                             sessionController: SessionController,
                                             mqttHandler: MqttHandler
    ): ActivityStreamManager =
        ActivityStreamManager(
            gson,
            resources, activityStreamApi, contactsRepository, robotsRepository, mediator,
            sharedPreferencesManager, activityStreamRepository,
            timestampApi, sessionController, mqttHandler
        )
    
    @Provides
    @AppScope
    fun providesTelephonyUtils(countryCodes: List<CountryCode>,
                                      sharedPreferencesManager: SharedPreferencesManager,
                                      phoneNumberUtil: PhoneNumberUtil,
                                      telephonyManager: TelephonyManager
    ): TelephonyUtils =
        TelephonyUtils(
            context,
            countryCodes,
            sharedPreferencesManager,
            phoneNumberUtil,
            telephonyManager
        )
    
    /**
     * It fixes the call identity to CallIdentity.MOBILE for every conference.
     */
    @AppScope
    @Provides
    fun provideConferenceHandler(): ConferenceHandler =
        ConferenceImplFactory.create(context, CallIdentity.MOBILE)
    
    /**
     * Needs eighteen dependencies, several built by this module (SessionDataManager,
     * ActivityStreamManager, ContactsUpdateManager, MqttHandler), and Dagger creates or reuses
     * each before this runs. The constructor order differs from the parameter list: for example,
     * mqttHandler comes twelfth and memberInfoApi precedes sessionController. Match positions
     * against the constructor when adding one.
     */
    @Provides
    @AppScope
    fun provideRobotsSubscriberManager(
        contactsRepository: ContactsRepository, sharedPreferencesManager: SharedPreferencesManager,
        mqttHandler: MqttHandler, sessionDataManager: SessionDataManager,
        robotsRepository: RobotsRepository, activityStreamRepository: ActivityStreamRepository,
        recentCallsRepository: RecentCallsRepository, resources: Resources,
        ownersApi: OwnersApi, activityStreamManager: ActivityStreamManager,
        mqttApi: MqttDelegateApi, contactsUpdateManager: ContactsUpdateManager, mqttManager: MqttManager,
        sessionController: SessionController, memberInfoApi: MemberInfoApi, temiInfoApi: TemiInfoApi,
        organizationRepository: OrganizationRepository, appCleaner: AppCleaner
    ): RobotsSubscriberManager =
        RobotsSubscriberManager(
            sharedPreferencesManager,
            sessionDataManager,
            robotsRepository, activityStreamRepository, contactsRepository,
            recentCallsRepository, resources, ownersApi, activityStreamManager,
            mqttApi, contactsUpdateManager, mqttHandler, mqttManager, memberInfoApi,
            sessionController, temiInfoApi, organizationRepository, appCleaner
        )
    
    /**
     * Takes Context as a parameter, which resolves to providesContext and so to the same
     * application context as the field.
     */
    @Provides
    @AppScope
    fun providesMarketManager(context: Context,
                                     mqttHandler: MqttHandler,
                                     sharedPreferencesManager: SharedPreferencesManager
    ): MarketManager = MarketManager(context, mqttHandler, sharedPreferencesManager)
    
    /**
     * As in providesMarketManager, the Context parameter comes from providesContext. Mediator,
     * MqttHandler and Gson are the shared app-scoped instances.
     */
    @AppScope
    @Provides
    fun providesDmsdkManager(robotsRepository: RobotsRepository, mqttHandler: MqttHandler, context: Context,
                                    sharedPreferencesManager: SharedPreferencesManager, mediator: Mediator,
                                    userInfoApi: UserInfoApi, gson: Gson
    ): DmsdkManager =
        DmsdkManager(
            robotsRepository,
            mqttHandler,
            context,
            sharedPreferencesManager,
            mediator,
            userInfoApi,
            gson
        )
}
