/*
 * Wires the local persistence layer: one Room database is built from the application context, each
 * DAO is read from it, and repositories are built from those DAOs plus preferences and telephony
 * helpers. Because the database and each DAO provider are singletons, all repositories work
 * against the same database instance. The single RecentCallsRepository is fed into both the
 * contacts and robots repositories, so both see the same object. Two repository bindings only
 * forward an injected implementation, and the module also supplies PhoneNumberUtil and
 * TelephonyManager.
 */
package com.renrovex.common.dagger.module

import android.content.Context
import android.telephony.TelephonyManager
import androidx.room.Room
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.renrovex.common.database.AppDatabase
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.activitystream.ActivityStreamDao
import com.renrovex.data.activitystream.ActivityStreamRepository
import com.renrovex.data.activitystream.ActivityStreamRepositoryImpl
import com.renrovex.data.chat.ChatLogDao
import com.renrovex.data.chat.ChatLogRepository
import com.renrovex.data.chat.model.ChatLogRepositoryImpl
import com.renrovex.data.contacts.ContactsDao
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.ContactsRepositoryImpl
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.mqtt.TopicsDao
import com.renrovex.data.mqtt.TopicsRepository
import com.renrovex.data.mqtt.TopicsRepositoryImpl
import com.renrovex.data.organization.data.OrganizationDao
import com.renrovex.data.recentcalls.RecentCallsDao
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.recentcalls.RecentCallsRepositoryImpl
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsRepositoryImpl
import com.renrovex.data.robots.model.db.RobotsDao
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao
import com.renrovex.feature.tutorialsplash.TutorialSplashDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    companion object

    /**
     * Has no scope annotation, so it hands back whatever ActivityStreamRepositoryImpl instance
     * Dagger supplies; whether that instance is shared depends on the implementation's own
     * binding.
     */
    @Provides
    fun bindActivityStreamRepository(activityStreamRepository: ActivityStreamRepositoryImpl): ActivityStreamRepository {
        return activityStreamRepository
    }

    @Provides
    fun bindChatLogRepository(chatLogRepositoryOld: ChatLogRepositoryImpl): ChatLogRepository {
        return chatLogRepositoryOld
    }

    @Provides
    @Singleton
    fun providePhoneNumberUtil(): PhoneNumberUtil {
        // getInstance already returns one shared library instance; the binding only lets it be
        // injected.
        return PhoneNumberUtil.getInstance()
    }

    @Provides
    @Singleton
    fun provideActivityStreamDao(appDatabase: AppDatabase): ActivityStreamDao {
        return appDatabase.getActivityStreamDao()
    }

    /**
     * Room chains the registered migrations from the stored schema version up to the current one;
     * no destructive fallback is configured, so an upgrade with no complete chain makes opening
     * the database fail instead of wiping it.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(context: Context): AppDatabase {
        // The application context keeps the singleton database from holding an Activity, and the
        // name fixes the on-disk file, so changing it would open a new, empty database.
        return Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            "temi-database"
        )
            .addMigrations(
                AppDatabase.MIGRATION_1_2,
                AppDatabase.MIGRATION_2_3,
                AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6,
                AppDatabase.MIGRATION_11_12
            )
            .build()
    }

    @Provides
    @Singleton
    fun provideChatLogDao(appDatabase: AppDatabase): ChatLogDao {
        return appDatabase.getChatLogDao()
    }

    @Provides
    @Singleton
    fun provideContactsDao(appDatabase: AppDatabase): ContactsDao {
        return appDatabase.getContactsDao()
    }

    @Provides
    @Singleton
    fun provideContactsRepository(
        telephonyUtils: TelephonyUtils,
        sharedPreferencesManager: SharedPreferencesManager,
        contactsDao: ContactsDao,
        recentCallsRepository: RecentCallsRepository
    ): ContactsRepository {
        // The implementation takes its arguments in a different order from this method's
        // parameters: preferences, DAO, telephony helper, then recent calls.
        return ContactsRepositoryImpl(
            sharedPreferencesManager, contactsDao, telephonyUtils, recentCallsRepository
        )
    }

    @Provides
    @Singleton
    fun provideFeatureCompatibilityDao(appDatabase: AppDatabase): FeatureCompatibilityDao {
        return appDatabase.getFeatureCompatibilityDao()
    }

    @Provides
    @Singleton
    fun provideOrganizationDao(appDatabase: AppDatabase): OrganizationDao {
        return appDatabase.getOrganizationDao()
    }

    @Provides
    @Singleton
    fun provideRecentCallsDao(appDatabase: AppDatabase): RecentCallsDao {
        return appDatabase.getRecentCallsDao()
    }

    @Provides
    @Singleton
    fun provideRecentCallsRepository(recentCallsDao: RecentCallsDao): RecentCallsRepository {
        return RecentCallsRepositoryImpl(recentCallsDao)
    }

    @Provides
    @Singleton
    fun provideRobotsDao(appDatabase: AppDatabase): RobotsDao {
        return appDatabase.getRobotsDao()
    }

    @Provides
    @Singleton
    fun provideRobotsRepository(
        sharedPreferencesManager: SharedPreferencesManager,
        robotsDao: RobotsDao,
        recentCallsRepository: RecentCallsRepository,
        organizationDao: OrganizationDao
    ): RobotsRepository {
        // Gets the organization DAO directly besides the robots DAO, so robot and organization
        // data come from the same database instance.
        return RobotsRepositoryImpl(
            sharedPreferencesManager, robotsDao, recentCallsRepository, organizationDao
        )
    }

    @Provides
    @Singleton
    fun provideTelephonyManager(context: Context): TelephonyManager {
        // A null from getSystemService would make this non-null cast throw while the graph is
        // being built, not later when the manager is used.
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    @Provides
    @Singleton
    fun provideTopicsDao(appDatabase: AppDatabase): TopicsDao {
        return appDatabase.getTopicsDao()
    }

    @Provides
    @Singleton
    fun provideTopicsRepository(topicsDao: TopicsDao): TopicsRepository {
        return TopicsRepositoryImpl(topicsDao)
    }

    @Provides
    @Singleton
    fun provideTutorialSplashDao(appDatabase: AppDatabase): TutorialSplashDao {
        return appDatabase.getTutorialSplashDao()
    }
}
