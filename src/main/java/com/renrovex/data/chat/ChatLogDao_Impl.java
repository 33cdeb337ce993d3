/*
 * Implements ChatLogDao on Room's SQLite layer over the chat_logs table. The constructor prepares
 * an insert-or-replace adapter and a delete-by-id adapter, and the write methods run them inside a
 * transaction. The read methods bind a pooled query, map each cursor row back into a ChatLogModel,
 * and release the statement when the wrapping callable is finalized. ChatLog and Agent values pass
 * through two converters to and from strings, and the delivered flag is stored as 0 or 1. Every
 * operation is lazy: nothing touches the database until the returned Completable or Single is
 * subscribed.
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

import com.renrovex.data.chat.model.ChatLogModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import zendesk.chat.Agent;
import zendesk.chat.ChatLog;

public final class ChatLogDao_Impl implements ChatLogDao {
  /**
   * Database that every adapter, transaction and query here runs against. It is supplied by the
   * caller through the constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatLogModel> __insertionAdapterOfChatLogModel;

  /**
   * Used in both directions: fromChatLog produces the string bound to the chatLog column, and
   * toChatLog rebuilds the value when rows are read.
   */
  private final ChatLogModel.ChatLogConverter __chatLogConverter = new ChatLogModel.ChatLogConverter();

  /**
   * Same two-way role as the ChatLog converter, for the agent column.
   */
  private final ChatLogModel.AgentConverter __agentConverter = new ChatLogModel.AgentConverter();

  private final EntityDeletionOrUpdateAdapter<ChatLogModel> __deletionAdapterOfChatLogModel;

  public ChatLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Shared by the single-row and bulk inserts. Because the statement is INSERT OR REPLACE, a row
    // whose id already exists is overwritten instead of causing a constraint error.
    this.__insertionAdapterOfChatLogModel = new EntityInsertionAdapter<ChatLogModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_logs` (`id`,`chatLog`,`agent`,`lastModifiedTimestamp`,`delivered`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatLogModel value) {
        // Each nullable text field binds NULL when absent, because bindString does not accept a
        // null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __chatLogConverter.fromChatLog(value.getChatLog());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __agentConverter.fromAgent(value.getAgent());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getLastModifiedTimestamp());
        final int _tmp_2;
        // SQLite has no boolean type, so delivered is stored as 1 for true and 0 for false. Reads
        // map any nonzero value back to true.
        _tmp_2 = value.getDelivered() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
      }
    };
    // Deletes by id only, ignoring every other field of the passed model. A null id binds NULL,
    // and since id = NULL is never true in SQL, no row is removed.
    this.__deletionAdapterOfChatLogModel = new EntityDeletionOrUpdateAdapter<ChatLogModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatLogModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public Completable insertChatRow(final ChatLogModel chatRow) {
    // Completable.fromCallable defers the work: the insert runs on each subscription, on whatever
    // scheduler the subscriber uses, and not when this method is called.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful is reached only if the insert returns normally. If the insert
        // throws, endTransaction in the finally block rolls it back and the Completable emits the
        // error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfChatLogModel.insert(chatRow);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable removeChatRow(final ChatLogModel chatRaw) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the affected row count, which is discarded here, so removing a row that
          // does not exist still completes normally.
          __deletionAdapterOfChatLogModel.handle(chatRaw);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<ChatLogModel>> getChatRowByTimestamp(final long deliveredTS) {
    // The filter is an exact match on lastModifiedTimestamp, so passing 1000 returns rows stamped
    // exactly 1000 and skips one stamped 1001. When nothing matches, the result is an empty list,
    // not an error.
    final String _sql = "SELECT * FROM chat_logs WHERE lastModifiedTimestamp =? ORDER BY lastModifiedTimestamp ASC";
    // The pooled statement is acquired and bound once, when this method is called. Every
    // subscription to the returned Single reuses that binding until the statement is released in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deliveredTS);
    return RxRoom.createSingle(new Callable<List<ChatLogModel>>() {
      @Override
      public List<ChatLogModel> call() throws Exception {
        // The query runs only when the Single is subscribed. The false flag skips copying the
        // cursor into memory, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Because the SQL uses SELECT *, column positions are looked up by name. A missing
          // column throws IllegalArgumentException instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatLog = CursorUtil.getColumnIndexOrThrow(_cursor, "chatLog");
          final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
          final int _cursorIndexOfLastModifiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTimestamp");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final List<ChatLogModel> _result = new ArrayList<ChatLogModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatLogModel _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final ChatLog _tmpChatLog;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChatLog)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatLog);
            }
            _tmpChatLog = __chatLogConverter.toChatLog(_tmp);
            final Agent _tmpAgent;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAgent)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAgent);
            }
            _tmpAgent = __agentConverter.toAgent(_tmp_1);
            final long _tmpLastModifiedTimestamp;
            _tmpLastModifiedTimestamp = _cursor.getLong(_cursorIndexOfLastModifiedTimestamp);
            final boolean _tmpDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDelivered);
            _tmpDelivered = _tmp_2 != 0;
            // Each row is rebuilt through the five-argument constructor in the order id, chatLog,
            // agent, lastModifiedTimestamp, delivered.
            _item = new ChatLogModel(_tmpId,_tmpChatLog,_tmpAgent,_tmpLastModifiedTimestamp,_tmpDelivered);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a mapping step throws, so the error reaches the
          // subscriber without leaving the cursor open.
          _cursor.close();
        }
      }

      // Returns the pooled statement only when this callable is garbage-collected, not after each
      // run, which is why repeated subscriptions can keep using it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertTopics(final List<? extends ChatLogModel> topicList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts every element in one transaction, so a failure part-way through rolls back the
          // rows already written. An empty list writes nothing and completes.
          __insertionAdapterOfChatLogModel.insert(topicList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<ChatLogModel> getChatRowById(final String id) {
    final String _sql = "SELECT * FROM chat_logs WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row and therefore ends in the empty-result error
    // below.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<ChatLogModel>() {
      @Override
      public ChatLogModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatLog = CursorUtil.getColumnIndexOrThrow(_cursor, "chatLog");
          final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
          final int _cursorIndexOfLastModifiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedTimestamp");
          final int _cursorIndexOfDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered");
          final ChatLogModel _result;
          // Only the first matching row is read; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final ChatLog _tmpChatLog;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChatLog)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatLog);
            }
            _tmpChatLog = __chatLogConverter.toChatLog(_tmp);
            final Agent _tmpAgent;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAgent)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAgent);
            }
            _tmpAgent = __agentConverter.toAgent(_tmp_1);
            final long _tmpLastModifiedTimestamp;
            _tmpLastModifiedTimestamp = _cursor.getLong(_cursorIndexOfLastModifiedTimestamp);
            final boolean _tmpDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDelivered);
            _tmpDelivered = _tmp_2 != 0;
            _result = new ChatLogModel(_tmpId,_tmpChatLog,_tmpAgent,_tmpLastModifiedTimestamp,_tmpDelivered);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException.
          // Callers must handle that error rather than expect an empty value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
  public Single<List<ChatLogModel>> getChats() {
    // The columns are listed explicitly, and the loop below reads them by positions 0 to 4.
    // Reordering this projection without changing those indices would read the wrong fields. Rows
    // come back oldest first by lastModifiedTimestamp.
    final String _sql = "SELECT `chat_logs`.`id` AS `id`, `chat_logs`.`chatLog` AS `chatLog`, `chat_logs`.`agent` AS `agent`, `chat_logs`.`lastModifiedTimestamp` AS `lastModifiedTimestamp`, `chat_logs`.`delivered` AS `delivered` FROM chat_logs ORDER BY lastModifiedTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ChatLogModel>>() {
      @Override
      public List<ChatLogModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ChatLogModel> _result = new ArrayList<ChatLogModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatLogModel _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final ChatLog _tmpChatLog;
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            _tmpChatLog = __chatLogConverter.toChatLog(_tmp);
            final Agent _tmpAgent;
            final String _tmp_1;
            if (_cursor.isNull(2)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(2);
            }
            _tmpAgent = __agentConverter.toAgent(_tmp_1);
            final long _tmpLastModifiedTimestamp;
            _tmpLastModifiedTimestamp = _cursor.getLong(3);
            final boolean _tmpDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(4);
            _tmpDelivered = _tmp_2 != 0;
            _item = new ChatLogModel(_tmpId,_tmpChatLog,_tmpAgent,_tmpLastModifiedTimestamp,_tmpDelivered);
            _result.add(_item);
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

  /**
   * Declares that the database supplies no extra type converters, because the two used here are
   * created directly as fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
