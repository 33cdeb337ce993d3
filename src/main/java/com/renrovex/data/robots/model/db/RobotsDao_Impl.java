/*
 * Stores and reads RobotModel rows in the robots table through Room. Writes go through two
 * adapters built in the constructor: insert-or-replace binds all nine columns, and delete binds
 * only the id. Each write runs in its own transaction inside a Completable, so nothing touches the
 * database until it is subscribed. Reads acquire a RoomSQLiteQuery, bind their arguments through
 * __bindString and map rows with __queryRobots. The blocking reads release the statement in
 * finally, while the reactive ones release it in the callable's finalize. The Flowable and
 * Observable reads run again whenever the robots table changes, and the three count queries share
 * __count.
 */
package com.renrovex.data.robots.model.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrovex.common.utils.room.LocationTypeConverter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed RobotsDao over the robots table; locationModels is stored as JSON through
 * LocationTypeConverter.
 */
public final class RobotsDao_Impl implements RobotsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RobotModel> __insertionAdapterOfRobotModel;

  private final EntityDeletionOrUpdateAdapter<RobotModel> __deletionAdapterOfRobotModel;

  /**
   * Turns locationModels into a JSON string for column 7 on insert, and turns that string back
   * into a list in __queryRobots.
   */
  private final LocationTypeConverter __locationTypeConverter = new LocationTypeConverter();

  public RobotsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRobotModel = new EntityInsertionAdapter<RobotModel>(__db) {
      @Override
      public String createQuery() {
        // On a conflicting row, OR REPLACE overwrites it instead of failing the insert. The
        // placeholder order here must match bind indexes 1 to 9 below.
        return "INSERT OR REPLACE INTO `robots` (`id`,`name`,`ownerId`,`adminId`,`serialNumber`,`status`,`locationModels`,`projectId`,`tabletVersion`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RobotModel value) {
        // id, name, adminId, serialNumber and status are bound without a null check, so these
        // getters are treated as required. Only ownerId, locationModels, projectId and
        // tabletVersion fall back to bindNull.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        if (value.getOwnerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwnerId());
        }
        stmt.bindString(4, value.getAdminId());
        stmt.bindString(5, value.getSerialNumber());
        stmt.bindString(6, value.getStatus());
        // If the converter returns null, column 7 is stored as SQL NULL. __queryRobots then hands
        // null back to toList.
        final String _tmp = __locationTypeConverter.toJson(value.getLocationModels());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProjectId());
        }
        if (value.getTabletVersion() == null) {
          stmt.bindNull(9);
        } else {
          // tabletVersion is bound as a long here but is read back in __queryRobots with getInt.
          stmt.bindLong(9, value.getTabletVersion());
        }
      }
    };
    this.__deletionAdapterOfRobotModel = new EntityDeletionOrUpdateAdapter<RobotModel>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed model play no part in the delete.
        return "DELETE FROM `robots` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RobotModel value) {
        stmt.bindString(1, value.getId());
      }
    };
  }

  @Override
  public Completable insertRobot(final RobotModel robotModel) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back. The Completable then reports the error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRobotModel.insert(robotModel);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertRobots(final List<RobotModel> robots) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so either every row commits or none
          // does. An empty list commits nothing.
          __insertionAdapterOfRobotModel.insert(robots);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteRobot(final RobotModel robotModel) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of deleted rows, which is ignored here. An id with no row
          // completes without error.
          __deletionAdapterOfRobotModel.handle(robotModel);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<RobotModel>> getAllRobotsSingle() {
    // The statement is acquired when the method is called, not on subscribe. It is released only
    // when the callable is finalized, so repeated subscriptions reuse the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots", 0);
    // No rows gives an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<RobotModel> getRobotByIdMaybe(final String robotId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots WHERE id = ?", 1);
    __bindString(_statement, 1, robotId);
    // Maybe.fromCallable completes empty when the callable returns null, so an unknown id ends
    // without an item or an error. If several rows match, the first one wins.
    return Maybe.fromCallable(new Callable<RobotModel>() {
      @Override
      public RobotModel call() throws Exception {
        final List<RobotModel> _result = __queryRobots(_statement);
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<RobotModel> getRobotByIdObs(final String robotId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots WHERE id = ?", 1);
    __bindString(_statement, 1, robotId);
    // RxRoom re-runs the callable after each change to the robots table. A null result, meaning no
    // matching row, emits nothing for that change.
    return RxRoom.createFlowable(__db, false, new String[]{"robots"}, new Callable<RobotModel>() {
      @Override
      public RobotModel call() throws Exception {
        final List<RobotModel> _result = __queryRobots(_statement);
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RobotModel>> getRobotsByIdsSingle(final List<String> robotIds) {
    // The IN list and its bindings are built once here, and every re-run of the Flowable reuses
    // them.
    final RoomSQLiteQuery _statement = __robotsByIdsQuery(robotIds);
    return RxRoom.createSingle(new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<RobotModel> getAllRobots() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots", 0);
    // Runs synchronously on the caller's thread. The statement is released in finally right after
    // the rows are read.
    __db.assertNotSuspendingTransaction();
    try {
      return __queryRobots(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public List<String> getAllRobotsIds() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM robots", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The query selects only id, so index 0 is that column. A NULL value is passed through as
        // null.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<RobotModel>> getRobotsForUserSingle(final String userId) {
    // With a null userId, __bindString binds NULL. Since ownerId = NULL is never true in SQL, the
    // result is an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots WHERE ownerId = ?", 1);
    __bindString(_statement, 1, userId);
    return RxRoom.createSingle(new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<RobotModel>> getRobotsByIds(final List<String> robotIds) {
    final RoomSQLiteQuery _statement = __robotsByIdsQuery(robotIds);
    return RxRoom.createFlowable(__db, false, new String[]{"robots"}, new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<RobotModel>> getRobotsForUser(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots WHERE ownerId = ?", 1);
    __bindString(_statement, 1, userId);
    return RxRoom.createFlowable(__db, false, new String[]{"robots"}, new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Robots of this user that the user does not administer.
   */
  @Override
  public Observable<List<RobotModel>> getRobotsAsMember(final String userId) {
    // Example with userId "u1": a row with ownerId "u1" and adminId "u2" is returned, while one
    // with adminId "u1" is not. Rows whose adminId is NULL are also dropped, because != NULL is
    // never true.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots WHERE ownerId = ? AND adminId != ?", 2);
    __bindString(_statement, 1, userId);
    __bindString(_statement, 2, userId);
    // Emits a fresh list after every change to the robots table, not only on rows owned by this
    // user.
    return RxRoom.createObservable(__db, false, new String[]{"robots"}, new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<RobotModel>> getRobotsForAdmin(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM robots WHERE adminId = ?", 1);
    __bindString(_statement, 1, userId);
    return RxRoom.createObservable(__db, false, new String[]{"robots"}, new Callable<List<RobotModel>>() {
      @Override
      public List<RobotModel> call() throws Exception {
        return __queryRobots(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getRobotIdCount(final String robotId) {
    // COUNT always yields one row, so this emits 0 for an unknown id rather than hitting the
    // empty-result error in __count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM robots WHERE id = ?", 1);
    __bindString(_statement, 1, robotId);
    return __count(_statement);
  }

  @Override
  public Single<Integer> getRobotsForOwnerCount(final String ownerId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM robots WHERE ownerId = ?", 1);
    __bindString(_statement, 1, ownerId);
    return __count(_statement);
  }

  @Override
  public Single<Integer> getRobotForOwnerCount(final String ownerId, final String robotId) {
    // Emits the number of rows that have both this owner and this id. It is 0 when the robot
    // exists under another owner.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM robots WHERE ownerId = ? AND id = ?", 2);
    __bindString(_statement, 1, ownerId);
    __bindString(_statement, 2, robotId);
    return __count(_statement);
  }

  /**
   * Reads the single count value. Only when the cursor has no row or the value is NULL does it
   * throw EmptyResultSetException, which fails the Single. The cursor is closed on every path.
   */
  private Single<Integer> __count(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return _cursor.getInt(0);
          }
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Builds one placeholder per id and binds them from index 1. Example: ["a","b","c"] gives
   * "SELECT * FROM robots WHERE id IN (?,?,?)" with a, b and c bound to 1, 2 and 3. An empty list
   * gives "IN ()", which SQLite accepts and which matches no row.
   */
  private static RoomSQLiteQuery __robotsByIdsQuery(final List<String> robotIds) {
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM robots WHERE id IN (");
    final int _inputSize = robotIds.size();
    for (int i = 0; i < _inputSize; i++) {
      _stringBuilder.append(i == 0 ? "?" : ",?");
    }
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (String _item : robotIds) {
      __bindString(_statement, _argIndex, _item);
      _argIndex++;
    }
    return _statement;
  }

  /**
   * A null value is bound as SQL NULL, so equality and IN comparisons against it match nothing.
   */
  private static void __bindString(final RoomSQLiteQuery _statement, final int _argIndex, final String value) {
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
  }

  /**
   * Maps every row of a SELECT * query into a RobotModel. The caller keeps ownership of the
   * statement and must release it; only the cursor is closed here.
   */
  private List<RobotModel> __queryRobots(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. getColumnIndexOrThrow fails
      // if a column is absent, which is why only SELECT * queries come through here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfAdminId = CursorUtil.getColumnIndexOrThrow(_cursor, "adminId");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLocationModels = CursorUtil.getColumnIndexOrThrow(_cursor, "locationModels");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfTabletVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tabletVersion");
      // Sizing the list from getCount avoids regrowth while rows are added.
      final List<RobotModel> _result = new ArrayList<RobotModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RobotModel _item = new RobotModel(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfName),
            _cursor.isNull(_cursorIndexOfOwnerId) ? null : _cursor.getString(_cursorIndexOfOwnerId),
            _cursor.getString(_cursorIndexOfAdminId),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getString(_cursorIndexOfStatus),
            __locationTypeConverter.toList(_cursor.isNull(_cursorIndexOfLocationModels) ? null : _cursor.getString(_cursorIndexOfLocationModels)),
            _cursor.isNull(_cursorIndexOfProjectId) ? null : _cursor.getString(_cursorIndexOfProjectId),
            _cursor.isNull(_cursorIndexOfTabletVersion) ? null : _cursor.getInt(_cursorIndexOfTabletVersion));
        // Rows are added in cursor order. None of the queries has an ORDER BY, so callers should
        // not rely on any particular order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list because this class builds its LocationTypeConverter itself, so no
   * converter has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
