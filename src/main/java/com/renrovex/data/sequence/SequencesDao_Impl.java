/*
 * Implements SequencesDao on a RoomDatabase with fixed SQL. Four adapters are built once in the
 * constructor: insert-or-replace and delete-by-key for sequences and for sequence actions. Each
 * write method runs one adapter inside a Callable framed by __db.e(), D() and j(), with j() in a
 * finally block. Read methods bind a one-argument RoomSQLiteQuery before building their Callable
 * and map cursor rows to SequenceModel or SequenceActionModel inside it, closing the cursor each
 * run.
 */
package com.renrovex.data.sequence;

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

import com.renrovex.data.sequence.model.SequenceActionModel;
import com.renrovex.data.sequence.model.SequenceModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SequencesDao_Impl implements SequencesDao {
  // Set once in the constructor and shared by all four adapters and every query below.
  private final RoomDatabase __db;

  // Used only by insertSequence; it writes all three columns of a sequence row.
  private final EntityInsertionAdapter<SequenceModel> __insertionAdapterOfSequenceModel;

  // Shared by insertAction and insertMultipleActions, so single and batch inserts follow the same
  // conflict rule.
  private final EntityInsertionAdapter<SequenceActionModel> __insertionAdapterOfSequenceActionModel;

  // Deletes by sequenceId alone; the name and robotId of the passed model play no part.
  private final EntityDeletionOrUpdateAdapter<SequenceModel> __deletionAdapterOfSequenceModel;

  // Deletes by actionId alone; every other field of the passed model is ignored.
  private final EntityDeletionOrUpdateAdapter<SequenceActionModel> __deletionAdapterOfSequenceActionModel;

  public SequencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSequenceModel = new EntityInsertionAdapter<SequenceModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a model with sequenceId 0 gets a key chosen
        // by the database, while sequenceId 7 is written as 7. With OR REPLACE, a 7 that clashes
        // with an existing unique key overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `sequences` (`sequenceId`,`sequenceName`,`robotId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SequenceModel value) {
        // The id is bound even when it is 0, because the nullif in the query does the conversion.
        // Placeholder indexes 1 to 3 must follow the column list order in createQuery.
        stmt.J(1, value.getSequenceId());
        // Each nullable text column takes the f0 branch on null and r otherwise.
        if (value.getSequenceName() == null) {
          stmt.f0(2);
        } else {
          stmt.r(2, value.getSequenceName());
        }
        if (value.getRobotId() == null) {
          stmt.f0(3);
        } else {
          stmt.r(3, value.getRobotId());
        }
      }
    };
    this.__insertionAdapterOfSequenceActionModel = new EntityInsertionAdapter<SequenceActionModel>(__db) {
      @Override
      public String createQuery() {
        // Same rule as for sequences: actionId 0 is stored as NULL, and a non-zero actionId that
        // clashes with a unique key replaces that row and keeps the id.
        return "INSERT OR REPLACE INTO `sequence_actions` (`actionId`,`sequenceId`,`actionType`,`actionText`,`localPath`,`actionPosition`,`timeInterval`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SequenceActionModel value) {
        stmt.J(1, value.getActionId());
        stmt.J(2, value.getSequenceId());
        if (value.getActionType() == null) {
          stmt.f0(3);
        } else {
          stmt.r(3, value.getActionType());
        }
        if (value.getActionText() == null) {
          stmt.f0(4);
        } else {
          stmt.r(4, value.getActionText());
        }
        if (value.getLocalPath() == null) {
          stmt.f0(5);
        } else {
          stmt.r(5, value.getLocalPath());
        }
        // Position and time interval fill placeholders 6 and 7. The model's time-interval position
        // goes into the timeInterval column, which getActionsBySequenceId reads back as the
        // constructor's last argument.
        stmt.J(6, value.getActionPosition());
        stmt.J(7, value.getTimeIntervalPos());
      }
    };
    this.__deletionAdapterOfSequenceModel = new EntityDeletionOrUpdateAdapter<SequenceModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound. A model whose id is 0 cannot match a row written by these insert
        // adapters, because they never pass 0 as a key.
        return "DELETE FROM `sequences` WHERE `sequenceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SequenceModel value) {
        stmt.J(1, value.getSequenceId());
      }
    };
    this.__deletionAdapterOfSequenceActionModel = new EntityDeletionOrUpdateAdapter<SequenceActionModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sequence_actions` WHERE `actionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SequenceActionModel value) {
        stmt.J(1, value.getActionId());
      }
    };
  }

  @Override
  public Single<Long> insertSequence(final SequenceModel sequenceModel) {
    return Single.t(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // j() sits in finally, so it runs whether the insert succeeds or throws. D() is reached
        // only after a successful insert.
        __db.e();
        try {
          // Returns the inserted row's rowid, which is how a caller saving a model with id 0
          // learns the key it received.
          long _result = __insertionAdapterOfSequenceModel.insertAndReturnId(sequenceModel);
          __db.D();
          return _result;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Flowable<List<SequenceModel>> getRobotSequences(String selectedRobot) {
    // The highest sequenceId comes first.
    final String _sql = "SELECT * FROM sequences WHERE robotId =? ORDER BY sequenceId DESC";
    // Prepared and bound once, outside call(), so every run of call() reuses the same statement
    // and argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.l(_sql, 1);
    int _argIndex = 1;
    // A null robot takes the f0 branch. Because robotId = NULL is never true in SQL, that query
    // yields an empty list, not sequences that lack a robot.
    if (selectedRobot == null) {
      _statement.f0(_argIndex);
    } else {
      _statement.r(_argIndex, selectedRobot);
    }
    return RxRoom.a(__db, false, new String[]{"sequences"}, new Callable<List<SequenceModel>>() {
      @Override
      public List<SequenceModel> call() throws Exception {
        final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, before the loop, so the mapping
          // does not depend on the table's column order.
          final int _cursorIndexOfSequenceId = CursorUtil.e(_cursor, "sequenceId");
          final int _cursorIndexOfSequenceName = CursorUtil.e(_cursor, "sequenceName");
          final int _cursorIndexOfRobotId = CursorUtil.e(_cursor, "robotId");
          // Sized to the row count. No matching rows gives an empty list, never null.
          final List<SequenceModel> _result = new ArrayList<SequenceModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SequenceModel _item;
            final int _tmpSequenceId;
            _tmpSequenceId = _cursor.getInt(_cursorIndexOfSequenceId);
            final String _tmpSequenceName;
            if (_cursor.isNull(_cursorIndexOfSequenceName)) {
              _tmpSequenceName = null;
            } else {
              _tmpSequenceName = _cursor.getString(_cursorIndexOfSequenceName);
            }
            final String _tmpRobotId;
            if (_cursor.isNull(_cursorIndexOfRobotId)) {
              _tmpRobotId = null;
            } else {
              _tmpRobotId = _cursor.getString(_cursorIndexOfRobotId);
            }
            _item = new SequenceModel(_tmpSequenceId,_tmpSequenceName,_tmpRobotId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement must outlive each call(), since the same callable can run again. It
        // reaches y() only when the callable itself is finalized.
        _statement.y();
      }
    });
  }

  @Override
  public Single<String> getSequenceName(int sequenceId) {
    final String _sql = "SELECT sequenceName FROM sequences WHERE sequenceId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.l(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, sequenceId);
    return RxRoom.e(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read, and later rows are ignored. Index 0 is sequenceName, the
          // sole selected column.
          if(_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing row and a row whose name is NULL both arrive here as null. Both fail with
          // EmptyResultSetException, because a Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.c());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.y();
      }
    });
  }

  @Override
  public Flowable<List<SequenceActionModel>> getActionsBySequenceId(int sequenceId) {
    // Actions come back sorted by position. For example, rows stored with positions 2, 0, 1 are
    // returned as 0, 1, 2.
    final String _sql = "SELECT * FROM sequence_actions WHERE sequenceId =? ORDER BY actionPosition ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.l(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, sequenceId);
    return RxRoom.a(__db, false, new String[]{"sequence_actions"}, new Callable<List<SequenceActionModel>>() {
      @Override
      public List<SequenceActionModel> call() throws Exception {
        final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
        try {
          // Indexes are resolved by name before the loop, as in getRobotSequences.
          final int _cursorIndexOfActionId = CursorUtil.e(_cursor, "actionId");
          final int _cursorIndexOfSequenceId = CursorUtil.e(_cursor, "sequenceId");
          final int _cursorIndexOfActionType = CursorUtil.e(_cursor, "actionType");
          final int _cursorIndexOfActionText = CursorUtil.e(_cursor, "actionText");
          final int _cursorIndexOfLocalPath = CursorUtil.e(_cursor, "localPath");
          final int _cursorIndexOfActionPosition = CursorUtil.e(_cursor, "actionPosition");
          final int _cursorIndexOfTimeInterval = CursorUtil.e(_cursor, "timeInterval");
          final List<SequenceActionModel> _result = new ArrayList<SequenceActionModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SequenceActionModel _item;
            final int _tmpActionId;
            _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
            final int _tmpSequenceId;
            _tmpSequenceId = _cursor.getInt(_cursorIndexOfSequenceId);
            final String _tmpActionType;
            if (_cursor.isNull(_cursorIndexOfActionType)) {
              _tmpActionType = null;
            } else {
              _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            }
            final String _tmpActionText;
            if (_cursor.isNull(_cursorIndexOfActionText)) {
              _tmpActionText = null;
            } else {
              _tmpActionText = _cursor.getString(_cursorIndexOfActionText);
            }
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final int _tmpActionPosition;
            _tmpActionPosition = _cursor.getInt(_cursorIndexOfActionPosition);
            final int _tmpTimeInterval;
            _tmpTimeInterval = _cursor.getInt(_cursorIndexOfTimeInterval);
            // Argument order must match the SequenceActionModel constructor: id, sequence, type,
            // text, path, position, interval.
            _item = new SequenceActionModel(_tmpActionId,_tmpSequenceId,_tmpActionType,_tmpActionText,_tmpLocalPath,_tmpActionPosition,_tmpTimeInterval);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.y();
      }
    });
  }

  @Override
  public Completable insertAction(final SequenceActionModel sequenceActionModel) {
    return Completable.p(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // Inserts one action. A clashing unique key is replaced under the adapter's OR REPLACE.
          __insertionAdapterOfSequenceActionModel.insert(sequenceActionModel);
          __db.D();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Completable insertMultipleActions(final List<SequenceActionModel> sequenceActionModelList) {
    return Completable.p(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // The whole list goes through one e()/D()/j() frame, so if any row throws, D() is never
          // reached for the batch. An empty list binds and writes nothing.
          __insertionAdapterOfSequenceActionModel.insert(sequenceActionModelList);
          __db.D();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Completable deleteSequences(final List<SequenceModel> selectedSequences) {
    return Completable.p(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // Each model is deleted by its sequenceId in this one frame. An id with no matching row
          // removes nothing and raises no error.
          __deletionAdapterOfSequenceModel.handleMultiple(selectedSequences);
          __db.D();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Completable deleteActions(final List<SequenceActionModel> sequenceActionsModels) {
    return Completable.p(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // Each action is removed by actionId only. Its sequence and the other actions of that
          // sequence stay untouched.
          __deletionAdapterOfSequenceActionModel.handleMultiple(sequenceActionsModels);
          __db.D();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column is bound and read as a plain integer or string, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}
