/*
 * Stores and reads chat rows in the `chat_rows` table through Room and exposes each operation as
 * an RxJava Completable or Single. The constructor builds two statement adapters from the shared
 * database handle: one writes all ten columns, the other deletes by id. Write methods call these
 * adapters, and read methods map cursor rows back into ChatRowModel objects. Nothing touches the
 * database until a returned Completable or Single is subscribed, but each query's arguments are
 * bound when the method is called. Each query's SQL statement is acquired per method call and
 * released only in that callable's finalize.
 */
package com.renrovex.data.chat;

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

import com.renrovex.data.chat.model.ChatRowModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatsDao_Impl implements ChatsDao {
  // Shared by both adapters and every callable below; the callables read it at subscription time,
  // not when the DAO method is called.
  private final RoomDatabase __db;

  // Its statement is INSERT OR REPLACE, so a row that conflicts with an existing key replaces the
  // stored row instead of failing.
  private final EntityInsertionAdapter<ChatRowModel> __insertionAdapterOfChatRowModel;

  // Used only for deletion; it binds just the id, so the other fields of the model passed in have
  // no effect on which row is removed.
  private final EntityDeletionOrUpdateAdapter<ChatRowModel> __deletionAdapterOfChatRowModel;

  public ChatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRowModel = new EntityInsertionAdapter<ChatRowModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRowModel value) {
        // Parameter positions 1 to 10 must follow the column order in createQuery; nullable
        // strings bind SQL NULL explicitly, since bindString is never handed a null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // type and timestamp are primitives, so they are bound directly with no null branch.
        stmt.bindLong(2, value.getType());
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParticipantId());
        }
        stmt.bindLong(5, value.getTimestamp());
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getFile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFile());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0; the readers below turn any nonzero value back into
        // true, so a stored 2 would still read as delivered.
        _tmp = value.getDelivered() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_rows` (`id`,`type`,`displayName`,`participantId`,`timestamp`,`message`,`file`,`fileName`,`url`,`delivered`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfChatRowModel = new EntityDeletionOrUpdateAdapter<ChatRowModel>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRowModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }

      @Override
      public String createQuery() {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such a model deletes
        // nothing, as does an id with no matching row.
        return "DELETE FROM `chat_rows` WHERE `id` = ?";
      }
    };
  }

  // The work is deferred until subscription; if the insert throws, the __db.B() call is skipped,
  // __db.j() still runs in finally, and the Completable signals the exception.
  @Override
  public Completable insertChatRow(final ChatRowModel chatRow) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          __insertionAdapterOfChatRowModel.insert(chatRow);
          __db.B();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  // The whole list goes through one adapter call inside one e/B/j bracket rather than one bracket
  // per row; an empty list runs the bracket with nothing inserted.
  @Override
  public Completable insertTopics(final List<ChatRowModel> chatRows) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          __insertionAdapterOfChatRowModel.insert(chatRows);
          __db.B();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  // The count of deleted rows returned by handle is discarded, so removing a row that does not
  // exist still completes normally.
  @Override
  public Completable removeChatRow(final ChatRowModel chatRow) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          __deletionAdapterOfChatRowModel.handle(chatRow);
          __db.B();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Single<List<ChatRowModel>> getChats() {
    // Every column has a fixed alias in a fixed order, so the loop below reads by position 0 to 9
    // without looking names up; rows come oldest timestamp first.
    final String _sql = "SELECT `chat_rows`.`id` AS `id`, `chat_rows`.`type` AS `type`, `chat_rows`.`displayName` AS `displayName`, `chat_rows`.`participantId` AS `participantId`, `chat_rows`.`timestamp` AS `timestamp`, `chat_rows`.`message` AS `message`, `chat_rows`.`file` AS `file`, `chat_rows`.`fileName` AS `fileName`, `chat_rows`.`url` AS `url`, `chat_rows`.`delivered` AS `delivered` FROM chat_rows ORDER BY timestamp ASC";
    // Zero arguments, so nothing is bound; the same statement is reused by every subscription to
    // the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ChatRowModel>>() {
      @Override
      public List<ChatRowModel> call() throws Exception {
        // An empty table yields an empty list, not an error, because the loop simply never runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count up front so the list does not grow while rows are added.
          final List<ChatRowModel> _result = new ArrayList<ChatRowModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRowModel _item;
            final String _tmpId;
            // Position 0 is id because of the alias order in the SELECT above; changing that order
            // would shift every index here.
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(1);
            final String _tmpDisplayName;
            if (_cursor.isNull(2)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(2);
            }
            final String _tmpParticipantId;
            if (_cursor.isNull(3)) {
              _tmpParticipantId = null;
            } else {
              _tmpParticipantId = _cursor.getString(3);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(4);
            final String _tmpMessage;
            if (_cursor.isNull(5)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(5);
            }
            final String _tmpFile;
            if (_cursor.isNull(6)) {
              _tmpFile = null;
            } else {
              _tmpFile = _cursor.getString(6);
            }
            final String _tmpFileName;
            if (_cursor.isNull(7)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(7);
            }
            final String _tmpUrl;
            if (_cursor.isNull(8)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(8);
            }
            final boolean _tmpDelivered;
            final int _tmp;
            // The boolean comes back as an integer; for example a stored 1 gives true and 0 gives
            // false.
            _tmp = _cursor.getInt(9);
            _tmpDelivered = _tmp != 0;
            _item = new ChatRowModel(_tmpId,_tmpType,_tmpDisplayName,_tmpParticipantId,_tmpTimestamp,_tmpMessage,_tmpFile,_tmpFileName,_tmpUrl,_tmpDelivered);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when building a ChatRowModel throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // This runs only when the callable is garbage-collected, not after each subscription, so
        // re-subscribing the same Single reuses the bound statement.
        _statement.r();
      }
    });
  }

  @Override
  public Single<List<ChatRowModel>> getChatRowByTimestamp(final long timestamp) {
    // With SELECT * the column order is not fixed in the code, so each index below is computed
    // once from the column name before the loop and reused for every row.
    final String _sql = "SELECT * FROM chat_rows WHERE timestamp =? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is fixed when the method is called; for example getChatRowByTimestamp(1000)
    // emits every row whose timestamp is exactly 1000, which may be several rows or an empty list.
    _statement.bindLong(_argIndex, timestamp);
    return RxRoom.createSingle(new Callable<List<ChatRowModel>>() {
      @Override
      public List<ChatRowModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.e(_cursor, "type");
          final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "displayName");
          final int _cursorIndexOfParticipantId = CursorUtil.e(_cursor, "participantId");
          final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
          final int _cursorIndexOfMessage = CursorUtil.e(_cursor, "message");
          final int _cursorIndexOfFile = CursorUtil.e(_cursor, "file");
          final int _cursorIndexOfFileName = CursorUtil.e(_cursor, "fileName");
          final int _cursorIndexOfUrl = CursorUtil.e(_cursor, "url");
          final int _cursorIndexOfDelivered = CursorUtil.e(_cursor, "delivered");
          // Like getChats, no matching rows gives an empty list rather than an error.
          final List<ChatRowModel> _result = new ArrayList<ChatRowModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatRowModel _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpParticipantId;
            if (_cursor.isNull(_cursorIndexOfParticipantId)) {
              _tmpParticipantId = null;
            } else {
              _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpFile;
            if (_cursor.isNull(_cursorIndexOfFile)) {
              _tmpFile = null;
            } else {
              _tmpFile = _cursor.getString(_cursorIndexOfFile);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpDelivered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDelivered);
            _tmpDelivered = _tmp != 0;
            _item = new ChatRowModel(_tmpId,_tmpType,_tmpDisplayName,_tmpParticipantId,_tmpTimestamp,_tmpMessage,_tmpFile,_tmpFileName,_tmpUrl,_tmpDelivered);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Same finalize rule as in getChats: the statement and its bound timestamp live as long as
        // this callable.
        _statement.r();
      }
    });
  }

  @Override
  public Single<ChatRowModel> getChatRowById(final String id) {
    // Expects at most one row: only the first cursor row is read, and any further rows are
    // ignored.
    final String _sql = "SELECT * FROM chat_rows WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which `id = NULL` never matches, so that call always ends in the
    // empty-result error below.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<ChatRowModel>() {
      @Override
      public ChatRowModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.e(_cursor, "type");
          final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "displayName");
          final int _cursorIndexOfParticipantId = CursorUtil.e(_cursor, "participantId");
          final int _cursorIndexOfTimestamp = CursorUtil.e(_cursor, "timestamp");
          final int _cursorIndexOfMessage = CursorUtil.e(_cursor, "message");
          final int _cursorIndexOfFile = CursorUtil.e(_cursor, "file");
          final int _cursorIndexOfFileName = CursorUtil.e(_cursor, "fileName");
          final int _cursorIndexOfUrl = CursorUtil.e(_cursor, "url");
          final int _cursorIndexOfDelivered = CursorUtil.e(_cursor, "delivered");
          final ChatRowModel _result;
          // moveToFirst is false on an empty cursor, which leaves the result null and leads to the
          // throw below.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpParticipantId;
            if (_cursor.isNull(_cursorIndexOfParticipantId)) {
              _tmpParticipantId = null;
            } else {
              _tmpParticipantId = _cursor.getString(_cursorIndexOfParticipantId);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpFile;
            if (_cursor.isNull(_cursorIndexOfFile)) {
              _tmpFile = null;
            } else {
              _tmpFile = _cursor.getString(_cursorIndexOfFile);
            }
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpDelivered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDelivered);
            _tmpDelivered = _tmp != 0;
            _result = new ChatRowModel(_tmpId,_tmpType,_tmpDisplayName,_tmpParticipantId,_tmpTimestamp,_tmpMessage,_tmpFile,_tmpFileName,_tmpUrl,_tmpDelivered);
          } else {
            _result = null;
          }
          // RxJava Singles may not emit null, so a missing row is signalled to subscribers as an
          // EmptyResultSetException error instead of a value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released both after a successful read and when the
          // empty-result exception is thrown.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.r();
      }
    });
  }

  // No type converters are needed: every column is a string, an integer, or the boolean converted
  // by hand above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
