package com.renrovex.common.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.renrovex.data.activitystream.ActivityStreamDao;
import com.renrovex.data.chat.ChatLogDao;
import com.renrovex.data.contacts.ContactsDao;
import com.renrovex.data.mqtt.TopicsDao;
import com.renrovex.data.organization.data.OrganizationDao;
import com.renrovex.data.recentcalls.RecentCallsDao;
import com.renrovex.data.robots.model.db.RobotsDao;
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao;
import com.renrovex.feature.tutorialsplash.TutorialSplashDao;

/**
 * The app's Room database ("temi-database", version 13). Steps 6-7 to 10-11 and 12-13 are
 * auto-migrations (AppDatabase_AutoMigration_*_Impl); the steps below are added by DatabaseModule.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static final int VERSION = 13;

    public abstract ActivityStreamDao getActivityStreamDao();

    public abstract ChatLogDao getChatLogDao();

    public abstract ContactsDao getContactsDao();

    public abstract FeatureCompatibilityDao getFeatureCompatibilityDao();

    public abstract OrganizationDao getOrganizationDao();

    public abstract RecentCallsDao getRecentCallsDao();

    public abstract RobotsDao getRobotsDao();

    public abstract TopicsDao getTopicsDao();

    public abstract TutorialSplashDao getTutorialSplashDao();

    /**
     * The schemas before version 6 are not kept anywhere, so the early steps cannot alter them
     * column by column. Each of them rebuilds the app's tables in their version-6 form (robots,
     * activity stream, contacts and chat rows are copies of server data and are fetched again).
     */
    static void rebuildVersion6Tables(SupportSQLiteDatabase db) {
        for (String table : AppDatabase_Impl.VERSION_6_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        for (String statement : AppDatabase_Impl.VERSION_6_CREATE_STATEMENTS) {
            db.execSQL(statement);
        }
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            rebuildVersion6Tables(db);
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            rebuildVersion6Tables(db);
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            rebuildVersion6Tables(db);
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            rebuildVersion6Tables(db);
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            rebuildVersion6Tables(db);
        }
    };

    /**
     * Version 12 drops the tables of the old sequence feature.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `sequence_actions`");
            db.execSQL("DROP TABLE IF EXISTS `sequences`");
            new DeleteSequenceAutoMigration().onPostMigrate(db);
        }
    };

    /**
     * Spec of the 11-12 step that deletes the sequence tables; nothing to do after they are gone.
     */
    public static class DeleteSequenceAutoMigration implements AutoMigrationSpec {
    }
}
