/*
 * Implements ActivityStreamDao on Room. It reads activity_stream rows into ActivityStreamModel
 * objects, deletes them by id, and inserts both activity_stream and mqtt_topics rows. Each read
 * method acquires a RoomSQLiteQuery, binds its arguments and hands it to a callable that runs the
 * shared __queryActivities mapper. The two Flowable reads watch activity_stream, so Room reruns
 * them after changes; the Single and Maybe reads run once per subscription. Writes go through
 * three adapters built in the constructor, each inside a transaction that commits only when the
 * adapter call returns normally, and nothing runs until the returned Completable is subscribed.
 */
package com.renrovex.data.activitystream;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrovex.data.activitystream.model.db.ActivityStreamModel;
import com.renrovex.data.activitystream.model.db.MediaObject;
import com.renrovex.data.activitystream.model.db.OwnershipObject;
import com.renrovex.data.activitystream.model.db.SourceObject;
import com.renrovex.data.mqtt.model.TopicModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed ActivityStreamDao over the activity_stream table. The media, source and ownership
 * objects are stored in columns of their own (mimeType, uri / name, iconUri / ownerId, ownerName,
 * operationType) and read back as null when all of their columns are null.
 */
public final class ActivityStreamDao_Impl implements ActivityStreamDao {
  /**
   * Database every query and adapter runs on; its beginTransaction and endTransaction calls wrap
   * each write below.
   */
  private final RoomDatabase __db;

  /**
   * Writes all sixteen activity_stream columns; with INSERT OR REPLACE, a model whose id already
   * exists overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<ActivityStreamModel> __insertionAdapterOfActivityStreamModel;

  /**
   * Writes rows of the mqtt_topics table through the same database, so topic storage also goes
   * through this activity DAO.
   */
  private final EntityInsertionAdapter<TopicModel> __insertionAdapterOfTopicModel;

  /**
   * Deletes by id only; every other field of the passed model is ignored, and an id with no
   * matching row deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<ActivityStreamModel> __deletionAdapterOfActivityStreamModel;

  public ActivityStreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityStreamModel = new EntityInsertionAdapter<ActivityStreamModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `activity_stream` (`id`,`date`,`activityType`,`title`,`message`,`robotId`,`sharedBy`,`active`,`createdAt`,`mimeType`,`uri`,`name`,`iconUri`,`ownerId`,`ownerName`,`operationType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityStreamModel value) {
        // Indexes 1 to 16 follow the column order in createQuery. id, date and activityType are
        // bound with bindString directly, so they must be non-null; the other strings go through
        // __bindString, which writes NULL for null.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getDate());
        stmt.bindString(3, value.getActivityType());
        __bindString(stmt, 4, value.getTitle());
        __bindString(stmt, 5, value.getMessage());
        __bindString(stmt, 6, value.getRobotId());
        __bindString(stmt, 7, value.getSharedBy());
        // active is a nullable Integer: null is bound as SQL NULL, because bindLong would have to
        // unbox it and would throw.
        if (value.getActive() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getActive());
        }
        __bindString(stmt, 9, value.getCreatedAt());
        // A missing nested object writes NULL into all of its columns, which __queryActivities
        // reads back as a null object.
        final MediaObject _media = value.getMediaObject();
        __bindString(stmt, 10, _media == null ? null : _media.getMimeType());
        __bindString(stmt, 11, _media == null ? null : _media.getUri());
        final SourceObject _source = value.getSourceObject();
        __bindString(stmt, 12, _source == null ? null : _source.getName());
        __bindString(stmt, 13, _source == null ? null : _source.getIconUri());
        final OwnershipObject _ownership = value.getOwnershipObject();
        __bindString(stmt, 14, _ownership == null ? null : _ownership.getOwnerId());
        __bindString(stmt, 15, _ownership == null ? null : _ownership.getOwnerName());
        __bindString(stmt, 16, _ownership == null ? null : _ownership.getOperationType());
      }
    };
    this.__insertionAdapterOfTopicModel = new EntityInsertionAdapter<TopicModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mqtt_topics` (`topic`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicModel value) {
        __bindString(stmt, 1, value.getTopic());
      }
    };
    this.__deletionAdapterOfActivityStreamModel = new EntityDeletionOrUpdateAdapter<ActivityStreamModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `activity_stream` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityStreamModel value) {
        stmt.bindString(1, value.getId());
      }
    };
  }

  @Override
  public Flowable<ActivityStreamModel> getLatestActivity() {
    // The date text is cast to INTEGER so ordering is numeric: as text, "9" would sort above "10"
    // in DESC order, but after the cast 10 comes first. LIMIT 1 keeps only the newest row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM activity_stream ORDER BY CAST(date AS INTEGER) DESC LIMIT 1", 0);
    // Room reruns the callable whenever activity_stream is invalidated, so subscribers get the
    // newest row again after each write to that table.
    return RxRoom.createFlowable(__db, false, new String[]{"activity_stream"}, new Callable<ActivityStreamModel>() {
      @Override
      public ActivityStreamModel call() throws Exception {
        final List<ActivityStreamModel> _result = __queryActivities(_statement);
        // An empty table yields null, which RxRoom's Flowable does not emit, so subscribers see
        // nothing until a row exists.
        return _result.isEmpty() ? null : _result.get(0);
      }

      // The statement is acquired once and reused by every run of the callable; it goes back to
      // Room's pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ActivityStreamModel>> getAllActivities() {
    // Same numeric date ordering as getLatestActivity, without the limit; an empty table gives an
    // empty list, and that list is emitted.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM activity_stream ORDER BY CAST(date AS INTEGER) DESC", 0);
    return RxRoom.createFlowable(__db, false, new String[]{"activity_stream"}, new Callable<List<ActivityStreamModel>>() {
      @Override
      public List<ActivityStreamModel> call() throws Exception {
        return __queryActivities(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ActivityStreamModel>> getAllActivitiesByRobotId(final String robotId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM activity_stream WHERE robotId = ?", 1);
    // A null robotId is bound as SQL NULL; robotId = NULL is never true in SQL, so the Single then
    // yields an empty list.
    if (robotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, robotId);
    }
    // Unlike the Flowables, this Single runs the query once per subscription and does not watch
    // the table for later changes.
    return RxRoom.createSingle(new Callable<List<ActivityStreamModel>>() {
      @Override
      public List<ActivityStreamModel> call() throws Exception {
        return __queryActivities(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Activities marked removed (active = ACTIVITY_REMOVED_CODE).
   */
  @Override
  public Single<List<ActivityStreamModel>> getInactiveActivities() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM activity_stream WHERE active = ?", 1);
    // Only rows whose active equals the removed code match; rows with a NULL active are never
    // returned.
    _statement.bindLong(1, ActivityStreamModel.ACTIVITY_REMOVED_CODE);
    return RxRoom.createSingle(new Callable<List<ActivityStreamModel>>() {
      @Override
      public List<ActivityStreamModel> call() throws Exception {
        return __queryActivities(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<ActivityStreamModel> getActivityById(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM activity_stream WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Maybe.fromCallable completes empty when the callable returns null, so an unknown id gives an
    // empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<ActivityStreamModel>() {
      @Override
      public ActivityStreamModel call() throws Exception {
        final List<ActivityStreamModel> _result = __queryActivities(_statement);
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertActivity(final ActivityStreamModel activityStreamModel) {
    // Nothing is written until the Completable is subscribed; each further subscription inserts
    // again, which under INSERT OR REPLACE rewrites the same row.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivityStreamModel.insert(activityStreamModel);
          // Marks the transaction for commit. If insert throws, this line is skipped,
          // endTransaction rolls back, and the error reaches the Completable's subscriber.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteActivityByTimestamp(final ActivityStreamModel activityStreamModel) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes the row whose id equals the model's id; the model's date and other fields play
          // no part.
          __deletionAdapterOfActivityStreamModel.handle(activityStreamModel);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteActivities(final List<ActivityStreamModel> providedTopicList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All deletes share one transaction, so a failure partway through rolls back the earlier
          // ones; an empty list deletes nothing.
          __deletionAdapterOfActivityStreamModel.handleMultiple(providedTopicList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertTopics(final List<TopicModel> topicList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All topics are inserted in one transaction, so either every row is written or none is.
          __insertionAdapterOfTopicModel.insert(topicList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Shared by all adapter bindings: a null value is bound with bindNull, because
   * SupportSQLiteStatement.bindString does not accept null.
   */
  private static void __bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Read-side counterpart of __bindString: SQL NULL becomes null instead of being passed to
   * Cursor.getString.
   */
  private static String __getString(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  /**
   * Maps every row of the given statement to a model and is used by all five read methods. It runs
   * on the caller's thread and does not release the statement, because each caller's callable owns
   * it.
   */
  private List<ActivityStreamModel> __queryActivities(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfRobotId = CursorUtil.getColumnIndexOrThrow(_cursor, "robotId");
      final int _cursorIndexOfSharedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedBy");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUri");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      // The list is presized to the row count; an empty result gives an empty list, never null.
      final List<ActivityStreamModel> _result = new ArrayList<ActivityStreamModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaObject _media;
        // A nested object is null only when all of its columns are NULL. Otherwise missing strings
        // become null, except uri and iconUri, which become "": a row with mimeType "image/png"
        // and a NULL uri reads as MediaObject("image/png", "").
        if (_cursor.isNull(_cursorIndexOfMimeType) && _cursor.isNull(_cursorIndexOfUri)) {
          _media = null;
        } else {
          final String _uri = __getString(_cursor, _cursorIndexOfUri);
          _media = new MediaObject(__getString(_cursor, _cursorIndexOfMimeType), _uri == null ? "" : _uri);
        }
        final SourceObject _source;
        if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIconUri)) {
          _source = null;
        } else {
          final String _iconUri = __getString(_cursor, _cursorIndexOfIconUri);
          _source = new SourceObject(__getString(_cursor, _cursorIndexOfName), _iconUri == null ? "" : _iconUri);
        }
        final OwnershipObject _ownership;
        if (_cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfOwnerName)
            && _cursor.isNull(_cursorIndexOfOperationType)) {
          _ownership = null;
        } else {
          _ownership = new OwnershipObject(__getString(_cursor, _cursorIndexOfOwnerId),
              __getString(_cursor, _cursorIndexOfOwnerName), __getString(_cursor, _cursorIndexOfOperationType));
        }
        // id, date and activityType are read with getString directly, matching the non-null
        // binding on insert.
        final ActivityStreamModel _item = new ActivityStreamModel(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfDate),
            _media,
            _source,
            _ownership,
            _cursor.getString(_cursorIndexOfActivityType),
            __getString(_cursor, _cursorIndexOfTitle),
            __getString(_cursor, _cursorIndexOfMessage),
            __getString(_cursor, _cursorIndexOfRobotId),
            __getString(_cursor, _cursorIndexOfSharedBy),
            _cursor.isNull(_cursorIndexOfActive) ? null : _cursor.getInt(_cursorIndexOfActive),
            __getString(_cursor, _cursorIndexOfCreatedAt));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the cursor even when the mapping or a missing column throws.
      _cursor.close();
    }
  }

  /**
   * Returns an empty list: every column maps directly to a String or an Integer, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
