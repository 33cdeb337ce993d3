/*
 * Implements the Room database declared by AppDatabase. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the version-13 tables on a fresh file, drops them for a destructive
 * migration, switches SQLite foreign keys off around migrations and checks the result against
 * SCHEMA. SCHEMA is the shared list of tables and required column names; dropping, validation,
 * invalidation tracking and clearing all iterate it in insertion order. The CREATE strings also
 * feed the version-6 rebuild used by the early manual migrations, and getAutoMigrations supplies
 * steps 6 to 13.
 */
package com.renrovex.common.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.renrovex.data.activitystream.ActivityStreamDao;
import com.renrovex.data.activitystream.ActivityStreamDao_Impl;
import com.renrovex.data.chat.ChatLogDao;
import com.renrovex.data.chat.ChatLogDao_Impl;
import com.renrovex.data.contacts.ContactsDao;
import com.renrovex.data.contacts.ContactsDao_Impl;
import com.renrovex.data.mqtt.TopicsDao;
import com.renrovex.data.mqtt.TopicsDao_Impl;
import com.renrovex.data.organization.data.OrganizationDao;
import com.renrovex.data.organization.data.OrganizationDao_Impl;
import com.renrovex.data.recentcalls.RecentCallsDao;
import com.renrovex.data.recentcalls.RecentCallsDao_Impl;
import com.renrovex.data.robots.model.db.RobotsDao;
import com.renrovex.data.robots.model.db.RobotsDao_Impl;
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao;
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao_Impl;
import com.renrovex.feature.tutorialsplash.TutorialSplashDao;
import com.renrovex.feature.tutorialsplash.TutorialSplashDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase: the version-13 schema, its open helper, invalidation
 * tracking and the DAO implementations, each built once on first use.
 */
public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Written to room_master_table when tables are created and passed to RoomOpenHelper as both the
   * identity hash and the legacy hash. On open, Room compares the stored value with these, so
   * changing only this constant leaves existing files with a hash that no longer matches.
   */
  private static final String IDENTITY_HASH = "5c0f7e2a9d1b4e6f8a3c7d2e1f0b9a84";

  /**
   * Used both by createAllTables and in VERSION_6_CREATE_STATEMENTS, so an edit here changes fresh
   * databases and also the rebuilt tables that the auto-migrations then run on.
   */
  private static final String CREATE_ROBOTS = "CREATE TABLE IF NOT EXISTS `robots` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `ownerId` TEXT, `adminId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `status` TEXT NOT NULL, `locationModels` TEXT, `projectId` TEXT, `tabletVersion` INTEGER, PRIMARY KEY(`id`))";

  private static final String CREATE_ACTIVITY_STREAM = "CREATE TABLE IF NOT EXISTS `activity_stream` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `activityType` TEXT NOT NULL, `title` TEXT, `message` TEXT, `robotId` TEXT, `sharedBy` TEXT, `active` INTEGER, `createdAt` TEXT, `mimeType` TEXT, `uri` TEXT, `name` TEXT, `iconUri` TEXT, `ownerId` TEXT, `ownerName` TEXT, `operationType` TEXT, PRIMARY KEY(`id`))";

  private static final String CREATE_CONTACTS = "CREATE TABLE IF NOT EXISTS `contacts` (`clientId` TEXT NOT NULL, `isRegistered` INTEGER NOT NULL, `isKnownContact` INTEGER NOT NULL, `localName` TEXT, `localEmails` TEXT, `lookupKey` TEXT, `phoneNumbers` TEXT, `remoteName` TEXT, `remoteEmails` TEXT, `picUrl` TEXT, `robotsIds` TEXT, PRIMARY KEY(`clientId`))";

  private static final String CREATE_RECENT_CALLS = "CREATE TABLE IF NOT EXISTS `recent_calls` (`id` TEXT NOT NULL, `imageUri` TEXT, `name` TEXT, `remoteName` TEXT, `md5PhoneNumber` TEXT, `timestamp` INTEGER NOT NULL, `endCallTimestamp` INTEGER NOT NULL, `callType` TEXT, `contactType` TEXT, `outgoingCallState` TEXT, `callStatus` INTEGER NOT NULL, `picture` BLOB, PRIMARY KEY(`id`))";

  /**
   * Shares recent_calls' columns except outgoingCallState, and adds status and callsCounter; both
   * tables key rows by id.
   */
  private static final String CREATE_AGG_RECENT_CALLS = "CREATE TABLE IF NOT EXISTS `agg_recent_calls` (`id` TEXT NOT NULL, `imageUri` TEXT, `name` TEXT, `remoteName` TEXT, `md5PhoneNumber` TEXT, `timestamp` INTEGER NOT NULL, `endCallTimestamp` INTEGER NOT NULL, `callType` TEXT, `contactType` TEXT, `callStatus` INTEGER NOT NULL, `picture` BLOB, `status` TEXT, `callsCounter` INTEGER NOT NULL, PRIMARY KEY(`id`))";

  private static final String CREATE_CHAT_LOGS = "CREATE TABLE IF NOT EXISTS `chat_logs` (`id` TEXT NOT NULL, `chatLog` TEXT, `agent` TEXT, `lastModifiedTimestamp` INTEGER NOT NULL, `delivered` INTEGER NOT NULL, PRIMARY KEY(`id`))";

  /**
   * The topic string is itself the primary key, so no two rows can hold the same topic.
   */
  private static final String CREATE_MQTT_TOPICS = "CREATE TABLE IF NOT EXISTS `mqtt_topics` (`topic` TEXT NOT NULL, PRIMARY KEY(`topic`))";

  /**
   * Both sequence tables appear only in the version-6 rebuild; createAllTables never creates them
   * and SCHEMA does not list them, which matches the 11-12 step that drops them.
   */
  private static final String CREATE_SEQUENCES = "CREATE TABLE IF NOT EXISTS `sequences` (`sequenceId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sequenceName` TEXT, `robotId` TEXT)";

  private static final String CREATE_SEQUENCE_ACTIONS = "CREATE TABLE IF NOT EXISTS `sequence_actions` (`actionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sequenceId` INTEGER NOT NULL, `actionType` TEXT, `actionText` TEXT, `localPath` TEXT, `actionPosition` INTEGER NOT NULL, `timeInterval` INTEGER NOT NULL)";

  /** Same as AppDatabase_AutoMigration_6_7_Impl plus the columns of the 10-11 and 12-13 steps. */
  private static final String CREATE_ORG_FULL = "CREATE TABLE IF NOT EXISTS `OrgFull` (`id` TEXT NOT NULL, `members` TEXT NOT NULL, `name` TEXT NOT NULL, `profileImage` TEXT NOT NULL, `robots` TEXT NOT NULL, `region` TEXT NOT NULL DEFAULT 'global', `switch_counter` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))";

  /** Same as AppDatabase_AutoMigration_7_8_Impl. */
  private static final String CREATE_SPLASH_LOG = "CREATE TABLE IF NOT EXISTS `SplashLog` (`splash` TEXT NOT NULL, `shown` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `ts` INTEGER NOT NULL, `index` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";

  /** Same as AppDatabase_AutoMigration_9_10_Impl. */
  private static final String CREATE_FEATURE_COMPATIBILITY = "CREATE TABLE IF NOT EXISTS `FeatureCompatibility` (`features` TEXT NOT NULL, `robotId` TEXT NOT NULL, PRIMARY KEY(`robotId`), FOREIGN KEY(`robotId`) REFERENCES `robots`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )";

  /** Tables of version 6, the last version before the auto-migrations. */
  static final List<String> VERSION_6_TABLES = Arrays.asList("robots", "activity_stream", "contacts",
      "recent_calls", "agg_recent_calls", "chat_logs", "mqtt_topics", "sequences", "sequence_actions");

  /**
   * rebuildVersion6Tables drops every name in VERSION_6_TABLES and then runs these nine
   * statements. Because each statement uses IF NOT EXISTS, a table left out of VERSION_6_TABLES
   * would keep its old shape instead of being rebuilt.
   */
  static final List<String> VERSION_6_CREATE_STATEMENTS = Arrays.asList(CREATE_ROBOTS,
      CREATE_ACTIVITY_STREAM, CREATE_CONTACTS, CREATE_RECENT_CALLS, CREATE_AGG_RECENT_CALLS,
      CREATE_CHAT_LOGS, CREATE_MQTT_TOPICS, CREATE_SEQUENCES, CREATE_SEQUENCE_ACTIONS);

  /** Each table of version 13 with the columns it must have. */
  private static final Map<String, List<String>> SCHEMA = new LinkedHashMap<>();

  static {
    // Only column names are listed; onValidateSchema accepts extra columns and does not compare
    // types, nullability or keys. The order of these puts fixes the order in which tables are
    // dropped, validated and cleared.
    SCHEMA.put("robots", Arrays.asList("id", "name", "ownerId", "adminId", "serialNumber", "status", "locationModels", "projectId", "tabletVersion"));
    SCHEMA.put("activity_stream", Arrays.asList("id", "date", "activityType", "title", "message", "robotId", "sharedBy", "active", "createdAt", "mimeType", "uri", "name", "iconUri", "ownerId", "ownerName", "operationType"));
    SCHEMA.put("contacts", Arrays.asList("clientId", "isRegistered", "isKnownContact", "localName", "localEmails", "lookupKey", "phoneNumbers", "remoteName", "remoteEmails", "picUrl", "robotsIds"));
    SCHEMA.put("recent_calls", Arrays.asList("id", "imageUri", "name", "remoteName", "md5PhoneNumber", "timestamp", "endCallTimestamp", "callType", "contactType", "outgoingCallState", "callStatus", "picture"));
    SCHEMA.put("agg_recent_calls", Arrays.asList("id", "imageUri", "name", "remoteName", "md5PhoneNumber", "timestamp", "endCallTimestamp", "callType", "contactType", "callStatus", "picture", "status", "callsCounter"));
    SCHEMA.put("chat_logs", Arrays.asList("id", "chatLog", "agent", "lastModifiedTimestamp", "delivered"));
    SCHEMA.put("mqtt_topics", Collections.singletonList("topic"));
    // region and switch_counter are required here too, so a migrated OrgFull missing either one
    // fails validation even when every older column is present.
    SCHEMA.put("OrgFull", Arrays.asList("id", "members", "name", "profileImage", "robots", "region", "switch_counter"));
    SCHEMA.put("SplashLog", Arrays.asList("splash", "shown", "skipped", "ts", "index", "id"));
    // Only the two column names are checked; the foreign key to robots is not examined.
    SCHEMA.put("FeatureCompatibility", Arrays.asList("features", "robotId"));
  }

  /**
   * Each DAO field is volatile so that the unlocked read in its getter sees a fully built instance
   * published inside the synchronized block.
   */
  private volatile ActivityStreamDao _activityStreamDao;

  private volatile ChatLogDao _chatLogDao;

  private volatile ContactsDao _contactsDao;

  private volatile FeatureCompatibilityDao _featureCompatibilityDao;

  private volatile OrganizationDao _organizationDao;

  private volatile RecentCallsDao _recentCallsDao;

  private volatile RobotsDao _robotsDao;

  private volatile TopicsDao _topicsDao;

  private volatile TutorialSplashDao _tutorialSplashDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // VERSION comes from AppDatabase; the open helper compares it with the file's user version to
    // decide whether to create, migrate or just open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // A fresh file gets the version-13 tables directly, with no migration, so this list must
        // match SCHEMA and the end result of the migrations.
        db.execSQL(CREATE_ROBOTS);
        db.execSQL(CREATE_ACTIVITY_STREAM);
        db.execSQL(CREATE_CONTACTS);
        db.execSQL(CREATE_RECENT_CALLS);
        db.execSQL(CREATE_AGG_RECENT_CALLS);
        db.execSQL(CREATE_CHAT_LOGS);
        db.execSQL(CREATE_MQTT_TOPICS);
        db.execSQL(CREATE_ORG_FULL);
        db.execSQL(CREATE_SPLASH_LOG);
        db.execSQL(CREATE_FEATURE_COMPATIBILITY);
        // The master table is not in SCHEMA, so dropAllTables does not drop it and it is not
        // tracked for invalidation; row 42 holds the identity hash that Room reads on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {IDENTITY_HASH});
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Drops only the SCHEMA tables, so room_master_table and any leftover sequence tables
        // remain; Room then runs createAllTables to rebuild the schema.
        for (String table : SCHEMA.keySet()) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // The callbacks list is read into a local once, so the loop works on a single list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each registered callback is told that the data was wiped, after all the tables are
            // gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Stores the open connection on the RoomDatabase before the tracker is started on it.
        mDatabase = db;
        // SQLite leaves foreign keys off for each new connection, so this turns on enforcement of
        // FeatureCompatibility.robotId against robots.id.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking for the tables named in createInvalidationTracker, after foreign
        // keys are on and before the callbacks run.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Turned off during migrations so that dropping or rebuilding robots while
        // FeatureCompatibility rows still reference it does not fail partway.
        db.execSQL("PRAGMA foreign_keys = OFF");
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
        // Restores enforcement once the migration steps have run.
        db.execSQL("PRAGMA foreign_keys = ON");
      }

      /**
       * Every table must exist with at least the columns the DAOs read and write.
       */
      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // Example: if OrgFull has id, members, name, profileImage, robots and region but not
        // switch_counter, containsAll fails, the result names OrgFull with both column lists, and
        // the tables after it are not checked.
        for (Map.Entry<String, List<String>> table : SCHEMA.entrySet()) {
          final Set<String> _found = new HashSet<>();
          try (Cursor _cursor = db.query("PRAGMA table_info(`" + table.getKey() + "`)")) {
            final int _nameIndex = _cursor.getColumnIndex("name");
            while (_cursor.moveToNext()) {
              _found.add(_cursor.getString(_nameIndex));
            }
          }
          if (!_found.containsAll(table.getValue())) {
            return new RoomOpenHelper.ValidationResult(false, table.getKey() + "\n Expected columns: "
                + table.getValue() + "\n Found: " + _found);
          }
        }
        // Reached only when every SCHEMA table had all of its listed columns.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // Builds the SQLite helper under config.name with the callback above, using the helper factory
    // the builder configured.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and invalidation is
    // keyed directly by the SCHEMA table names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
        SCHEMA.keySet().toArray(new String[0]));
  }

  @Override
  public void clearAllTables() {
    // true tells Room the schema has foreign keys, so it relaxes the checks while emptying tables;
    // without it, clearing robots before FeatureCompatibility, in SCHEMA order, would break the
    // reference.
    performClear(true, SCHEMA.keySet().toArray(new String[0]));
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation declares;
    // TutorialSplashDao gets an empty list, so it needs none.
    _typeConvertersMap.put(ActivityStreamDao.class, ActivityStreamDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatLogDao.class, ChatLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactsDao.class, ContactsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FeatureCompatibilityDao.class, FeatureCompatibilityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrganizationDao.class, OrganizationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentCallsDao.class, RecentCallsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RobotsDao.class, RobotsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TopicsDao.class, TopicsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TutorialSplashDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * The 11-12 step builds its own spec, so none has to be supplied to the builder.
   */
  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The auto-migrations cover versions 6 through 13, one version per step, and are returned in
    // order; the autoMigrationSpecs map is not read.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AppDatabase_AutoMigration_6_7_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_7_8_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_8_9_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_9_10_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_10_11_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_11_12_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_12_13_Impl());
    return _autoMigrations;
  }

  @Override
  public ActivityStreamDao getActivityStreamDao() {
    // Double-checked locking: the unlocked read returns an existing DAO, and the re-check under
    // the lock stops two threads from each building one. Every getter below repeats the same
    // pattern.
    if (_activityStreamDao != null) {
      return _activityStreamDao;
    }
    synchronized (this) {
      if (_activityStreamDao == null) {
        _activityStreamDao = new ActivityStreamDao_Impl(this);
      }
      return _activityStreamDao;
    }
  }

  @Override
  public ChatLogDao getChatLogDao() {
    if (_chatLogDao != null) {
      return _chatLogDao;
    }
    synchronized (this) {
      if (_chatLogDao == null) {
        _chatLogDao = new ChatLogDao_Impl(this);
      }
      return _chatLogDao;
    }
  }

  @Override
  public ContactsDao getContactsDao() {
    if (_contactsDao != null) {
      return _contactsDao;
    }
    synchronized (this) {
      if (_contactsDao == null) {
        _contactsDao = new ContactsDao_Impl(this);
      }
      return _contactsDao;
    }
  }

  @Override
  public FeatureCompatibilityDao getFeatureCompatibilityDao() {
    if (_featureCompatibilityDao != null) {
      return _featureCompatibilityDao;
    }
    synchronized (this) {
      if (_featureCompatibilityDao == null) {
        _featureCompatibilityDao = new FeatureCompatibilityDao_Impl(this);
      }
      return _featureCompatibilityDao;
    }
  }

  @Override
  public OrganizationDao getOrganizationDao() {
    if (_organizationDao != null) {
      return _organizationDao;
    }
    synchronized (this) {
      if (_organizationDao == null) {
        _organizationDao = new OrganizationDao_Impl(this);
      }
      return _organizationDao;
    }
  }

  @Override
  public RecentCallsDao getRecentCallsDao() {
    if (_recentCallsDao != null) {
      return _recentCallsDao;
    }
    synchronized (this) {
      if (_recentCallsDao == null) {
        _recentCallsDao = new RecentCallsDao_Impl(this);
      }
      return _recentCallsDao;
    }
  }

  @Override
  public RobotsDao getRobotsDao() {
    if (_robotsDao != null) {
      return _robotsDao;
    }
    synchronized (this) {
      if (_robotsDao == null) {
        _robotsDao = new RobotsDao_Impl(this);
      }
      return _robotsDao;
    }
  }

  @Override
  public TopicsDao getTopicsDao() {
    if (_topicsDao != null) {
      return _topicsDao;
    }
    synchronized (this) {
      if (_topicsDao == null) {
        _topicsDao = new TopicsDao_Impl(this);
      }
      return _topicsDao;
    }
  }

  @Override
  public TutorialSplashDao getTutorialSplashDao() {
    if (_tutorialSplashDao != null) {
      return _tutorialSplashDao;
    }
    synchronized (this) {
      if (_tutorialSplashDao == null) {
        _tutorialSplashDao = new TutorialSplashDao_Impl(this);
      }
      return _tutorialSplashDao;
    }
  }
}
