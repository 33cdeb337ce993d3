/*
 * Implements TutorialSplashDao on a RoomDatabase, turning each method into an Rx source that runs
 * its work on subscription. Inserts bind SplashLog fields through an insertion adapter into an
 * INSERT OR REPLACE statement inside a transaction. Reads acquire a bound query up front and map
 * cursor rows back to Splash values or SplashLog objects. splashToString and stringToSplash
 * convert between the enum and its stored text, and every write and read path relies on the two
 * agreeing.
 */
package com.renrovex.feature.tutorialsplash;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TutorialSplashDao_Impl implements TutorialSplashDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SplashLog> __insertionAdapterOfSplashLog;

  public TutorialSplashDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused for every insert; it compiles the statement from createQuery
    // and fills it through bind.
    this.__insertionAdapterOfSplashLog = new EntityInsertionAdapter<SplashLog>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the existing one instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `SplashLog` (`splash`,`shown`,`skipped`,`ts`,`index`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplashLog value) {
        // A null splash is written as SQL NULL; otherwise the enum is stored by name, so a later
        // rename of a constant would leave old rows unreadable by stringToSplash.
        if (value.getSplash() == null) {
          stmt.bindNull(1);
        } else {
          final String _tmp = splashToString(value.getSplash());
          stmt.bindString(1, _tmp);
        }
        // Booleans are stored as 1 or 0, which is exactly what the shown = 1 and skipped = 1
        // filters in getShownSplashes match.
        final int _tmp_1 = value.getShown() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        final int _tmp_2 = value.getSkipped() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        stmt.bindLong(4, value.getTs());
        stmt.bindLong(5, value.getIndex());
        // A null id is bound as SQL NULL rather than a number.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public Completable insertLog(final SplashLog splashLog) {
    // Nothing runs until subscription. endTransaction() runs on every path, while
    // setTransactionSuccessful() is reached only if insert did not throw.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSplashLog.insert(splashLog);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<Splash>> getShownSplashes() {
    // A row counts if either flag is set; each matching row adds one entry, in ascending index
    // order.
    final String _sql = "SELECT splash FROM SplashLog WHERE shown = 1 OR skipped = 1 ORDER BY `index` ASC";
    // The query is acquired when this method is called, not on subscription, and is released only
    // in the callable's finalize, so every subscription reruns the same statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // An empty table yields an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<Splash>>() {
      @Override
      public List<Splash> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Pre-sized to the row count so the list never grows while filling.
          final List<Splash> _result = new ArrayList<Splash>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Splash _item;
            // A NULL column gives a null element; text that matches no constant throws
            // IllegalArgumentException and fails the Single.
            _item = stringToSplash(_cursor.getString(0));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release happens when the callable is garbage collected, not when a query finishes.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<SplashLog> getLogBySplash(final String splash) {
    // LIMIT 1 keeps only one row even if several share the same splash value.
    final String _sql = "SELECT * From SplashLog WHERE splash = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and splash = NULL matches no row in SQL, so the Maybe completes
    // empty.
    if (splash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, splash);
    }
    // Maybe.fromCallable completes without a value when the callable returns null, which is how a
    // missing row is reported.
    return Maybe.fromCallable(new Callable<SplashLog>() {
      @Override
      public SplashLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is looked up before reading, so a missing column throws before any
          // row is touched.
          final int _cursorIndexOfSplash = CursorUtil.getColumnIndexOrThrow(_cursor, "splash");
          final int _cursorIndexOfShown = CursorUtil.getColumnIndexOrThrow(_cursor, "shown");
          final int _cursorIndexOfSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "skipped");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final SplashLog _result;
          // Only the first row is read; with no row the result stays null.
          if (_cursor.moveToFirst()) {
            final Splash _tmpSplash;
            _tmpSplash = stringToSplash(_cursor.getString(_cursorIndexOfSplash));
            final boolean _tmpShown;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShown);
            // Any nonzero stored value reads as true.
            _tmpShown = _tmp_2 != 0;
            final boolean _tmpSkipped;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSkipped);
            _tmpSkipped = _tmp_3 != 0;
            final long _tmpTs;
            _tmpTs = _cursor.getLong(_cursorIndexOfTs);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final Integer _tmpId;
            // Checked first so a NULL id stays null instead of being read as a number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result = new SplashLog(_tmpSplash,_tmpShown,_tmpSkipped,_tmpTs,_tmpIndex,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Maps each constant to its exact name; a constant added to Splash without a case here reaches
  // default and throws, which would fail the insert.
  public final String splashToString(Splash splash) {
    if (splash == null) {
      return null;
    }
    switch (splash) {
      case ORGANIZATION:
        return "ORGANIZATION";
      case SUBSCRIPTION:
        return "SUBSCRIPTION";
      case TEMI_V3:
        return "TEMI_V3";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + splash);
    }
  }

  // Inverse of splashToString and case-sensitive: "subscription" throws instead of matching.
  public final Splash stringToSplash(String value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case "SUBSCRIPTION":
        return Splash.SUBSCRIPTION;
      case "ORGANIZATION":
        return Splash.ORGANIZATION;
      case "TEMI_V3":
        return Splash.TEMI_V3;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  // Returns an empty list.
  public static List<Class<?>> getRequiredClasses() {
    return Collections.emptyList();
  }
}
