/*
 * Backs OrganizationDao with SQL against the OrgFull table of a RoomDatabase. Writes go through
 * one shared insertion adapter or a DELETE compiled per call, each wrapped in a transaction inside
 * a Completable, so no SQL runs until something subscribes. Reads turn each cursor row into an
 * OrgFull, rebuilding the members and robots columns from text through the same OrgConverter that
 * turns them into text on insert. The three reads differ in shape: a Single list, a Maybe for one
 * id, and a Flowable that queries again whenever the OrgFull table changes.
 */
package com.renrovex.data.organization.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrovex.data.organization.model.Member;
import com.renrovex.data.organization.model.OrgConverter;
import com.renrovex.data.organization.model.OrgFull;
import com.renrovex.data.organization.model.Robot;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class OrganizationDao_Impl implements OrganizationDao {
  /**
   * Database that every statement and transaction here runs on; it is also passed to the insertion
   * adapter so the adapter can compile its statement against it.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance serves both directions: fromMembers and fromRobots on insert, and
   * toMembers and toRobots on every read. A value written by one side is read back by the other,
   * so the two must stay inverse for a row to round-trip.
   */
  private final OrgConverter __orgConverter = new OrgConverter();

  /**
   * Holds the compiled INSERT OR REPLACE, which both insertOrganization and insertOrganizations
   * reuse.
   */
  private final EntityInsertionAdapter<OrgFull> __insertionAdapterOfOrgFull;

  public OrganizationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrgFull = new EntityInsertionAdapter<OrgFull>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the existing row
        // instead of failing the insert. The seven placeholders take bind positions 1 to 7 in the
        // order the columns are listed.
        return "INSERT OR REPLACE INTO `OrgFull` (`id`,`members`,`name`,`profileImage`,`robots`,`region`,`switch_counter`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrgFull value) {
        // Bind positions must follow the column list in createQuery: 1 id, 2 members, 3 name, 4
        // profileImage, 5 robots, 6 region, 7 switch_counter. A swapped index would write a value
        // into the wrong column without any error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // Members are turned into a string before binding. A null from the converter is bound
        // through the bindNull branch.
        _tmp = __orgConverter.fromMembers(value.getMembers());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getProfileImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfileImage());
        }
        final String _tmp_1;
        // Robots go through the same string conversion as members and land in column 5.
        _tmp_1 = __orgConverter.fromRobots(value.getRobots());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getRegion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegion());
        }
        // The counter is a primitive int, so it has no null branch. It is widened to long for
        // bindLong.
        stmt.bindLong(7, value.getCounter());
      }
    };
  }

  @Override
  public Completable insertOrganization(final OrgFull organization) {
    // fromCallable defers the transaction until subscription, and each new subscription runs the
    // insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, so the endTransaction in finally
        // rolls the write back and the exception reaches the Completable as an error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOrgFull.insert(organization);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertOrganizations(final List<OrgFull> organizations) {
    // An empty list binds no rows, so the transaction commits with no change and the Completable
    // completes normally.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes through one insert call. An exception partway through skips setTransactionSuccessful()
          // for the entire batch.
          __insertionAdapterOfOrgFull.insert(organizations);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteOrganizations(final List<String> orgIds) {
    // The SQL is built inside call(), so the placeholder count reflects orgIds as it stands at
    // subscription time, not at the time deleteOrganizations was called.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM OrgFull WHERE id IN (");
        // The size read here fixes how many placeholders exist, and the loop below must bind
        // exactly that many, so the list must not change between the two steps.
        final int _inputSize = orgIds.size();
        // Appends one placeholder per id. For example, three ids produce DELETE FROM OrgFull WHERE
        // id IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and fully bound before beginTransaction(), so only executeUpdateDelete() and setTransactionSuccessful() sit inside the
        // try.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Bind positions start at 1 and advance once per id, so the k-th id in list order fills
        // the k-th placeholder.
        int _argIndex = 1;
        for (String _item : orgIds) {
          // A null id goes through bindNull. Under SQL comparison rules, it matches no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The returned count of deleted rows is discarded, so ids with no matching row are not
          // reported and are not an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<OrgFull>> getAllOrganizations() {
    // The columns are aliased in a fixed order, so the reader below uses positions 0 to 6 directly
    // instead of looking each index up by name.
    final String _sql = "SELECT `OrgFull`.`id` AS `id`, `OrgFull`.`members` AS `members`, `OrgFull`.`name` AS `name`, `OrgFull`.`profileImage` AS `profileImage`, `OrgFull`.`robots` AS `robots`, `OrgFull`.`region` AS `region`, `OrgFull`.`switch_counter` AS `switch_counter` FROM OrgFull";
    // Takes zero bind arguments. The statement is acquired once per getAllOrganizations call, and
    // every run of call() reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // An empty table leaves the loop unrun, so the Single emits an empty list rather than an
    // error.
    return RxRoom.createSingle(new Callable<List<OrgFull>>() {
      @Override
      public List<OrgFull> call() throws Exception {
        // The false flag leaves the cursor uncopied, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized from the row count, so it does not grow while being filled.
          final List<OrgFull> _result = new ArrayList<OrgFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrgFull _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final List<Member> _tmpMembers;
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            // The raw text is read before parsing, so a NULL members column reaches toMembers as
            // null and the converter decides what that becomes.
            _tmpMembers = __orgConverter.toMembers(_tmp);
            final String _tmpName;
            if (_cursor.isNull(2)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(2);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(3)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(3);
            }
            final List<Robot> _tmpRobots;
            final String _tmp_1;
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(4);
            }
            _tmpRobots = __orgConverter.toRobots(_tmp_1);
            final String _tmpRegion;
            if (_cursor.isNull(5)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(5);
            }
            final int _tmpCounter;
            // The counter is read with no isNull check, unlike the string columns, because OrgFull
            // takes it as a primitive int.
            _tmpCounter = _cursor.getInt(6);
            // Argument order follows the OrgFull constructor: id, members, name, profileImage,
            // robots, region, counter.
            _item = new OrgFull(_tmpId,_tmpMembers,_tmpName,_tmpProfileImage,_tmpRobots,_tmpRegion,_tmpCounter);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to collection of this callable rather than to the finally block, because
      // another subscription may run call() again with the same _statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<OrgFull> getSingleOrganizationMaybe(final String id) {
    // SELECT * gives no fixed column positions, so this reader looks up each index by name instead
    // of using 0 to 6.
    final String _sql = "SELECT * FROM OrgFull WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound here, outside call(), so every subscription to the returned Maybe queries
    // the same id.
    int _argIndex = 1;
    // A null id goes through bindNull. Under SQL comparison rules, "= NULL" matches nothing, so call()
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Maybe.fromCallable completes without a value when call() returns null, which is how a
    // missing row becomes an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<OrgFull>() {
      @Override
      public OrgFull call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // If any named column is absent from the result, the lookup throws and the Maybe fails
          // with an error instead of reading from a wrong position.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfRobots = CursorUtil.getColumnIndexOrThrow(_cursor, "robots");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "switch_counter");
          final OrgFull _result;
          // Only the first row is read, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final List<Member> _tmpMembers;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMembers);
            }
            _tmpMembers = __orgConverter.toMembers(_tmp);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(_cursorIndexOfProfileImage)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            }
            final List<Robot> _tmpRobots;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRobots)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRobots);
            }
            _tmpRobots = __orgConverter.toRobots(_tmp_1);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            _result = new OrgFull(_tmpId,_tmpMembers,_tmpName,_tmpProfileImage,_tmpRobots,_tmpRegion,_tmpCounter);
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

  @Override
  public Flowable<List<OrgFull>> observeOrganizationSimple() {
    final String _sql = "SELECT `OrgFull`.`id` AS `id`, `OrgFull`.`members` AS `members`, `OrgFull`.`name` AS `name`, `OrgFull`.`profileImage` AS `profileImage`, `OrgFull`.`robots` AS `robots`, `OrgFull`.`region` AS `region`, `OrgFull`.`switch_counter` AS `switch_counter` FROM OrgFull";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming OrgFull as the observed table makes the Flowable run call() again and emit a fresh
    // list after changes to that table. The false flag means the query does not run inside a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"OrgFull"}, new Callable<List<OrgFull>>() {
      @Override
      public List<OrgFull> call() throws Exception {
        // Row mapping here repeats getAllOrganizations by position. A change to the OrgFull
        // columns must be made in all three readers and in the insert binding.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OrgFull> _result = new ArrayList<OrgFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrgFull _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final List<Member> _tmpMembers;
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            _tmpMembers = __orgConverter.toMembers(_tmp);
            final String _tmpName;
            if (_cursor.isNull(2)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(2);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(3)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(3);
            }
            final List<Robot> _tmpRobots;
            final String _tmp_1;
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(4);
            }
            _tmpRobots = __orgConverter.toRobots(_tmp_1);
            final String _tmpRegion;
            if (_cursor.isNull(5)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(5);
            }
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(6);
            _item = new OrgFull(_tmpId,_tmpMembers,_tmpName,_tmpProfileImage,_tmpRobots,_tmpRegion,_tmpCounter);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Flowable may run call() many times within one subscription, so _statement is kept
      // until this callable itself is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists no converter classes. The OrgConverter used here is created directly by the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
