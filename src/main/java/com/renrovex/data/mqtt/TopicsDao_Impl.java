package com.renrovex.data.mqtt;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrovex.data.mqtt.model.TopicModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed TopicsDao over the mqtt_topics table, whose only column is topic.
 */
public final class TopicsDao_Impl implements TopicsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TopicModel> __insertionAdapterOfTopicModel;

  private final EntityDeletionOrUpdateAdapter<TopicModel> __deletionAdapterOfTopicModel;

  public TopicsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicModel = new EntityInsertionAdapter<TopicModel>(__db) {
      @Override
      public String createQuery() {
        // If topic carries a unique or primary key constraint, OR REPLACE turns inserting an
        // already stored topic into a replacement instead of a failure.
        return "INSERT OR REPLACE INTO `mqtt_topics` (`topic`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicModel value) {
        // Index 1 is the single ? in the query. A null topic takes the bindNull branch, so bindString is never
        // handed a null string.
        if (value.getTopic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopic());
        }
      }
    };
    this.__deletionAdapterOfTopicModel = new EntityDeletionOrUpdateAdapter<TopicModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on the topic string alone, so any TopicModel with an equal topic
        // removes the row. Under SQL comparison rules, a null topic matches no row and deletes
        // nothing.
        return "DELETE FROM `mqtt_topics` WHERE `topic` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicModel value) {
        if (value.getTopic() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopic());
        }
      }
    };
  }

  @Override
  public Completable insertTopic(final TopicModel topic) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // endTransaction() sits in finally, so it is reached whether insert returns or throws. setTransactionSuccessful() is reached
        // only when insert does not throw.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTopicModel.insert(topic);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertTopics(final List<TopicModel> topic) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes through one insert call. An exception partway through skips setTransactionSuccessful()
          // for the entire batch, not just the failing item.
          __insertionAdapterOfTopicModel.insert(topic);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable removeTopic(final TopicModel topic) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTopicModel.handle(topic);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<TopicModel>> getSubscribedTopics() {
    // There is no ORDER BY, so callers must not rely on the order of the returned topics.
    final String _sql = "SELECT `mqtt_topics`.`topic` AS `topic` FROM mqtt_topics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<TopicModel>>() {
      @Override
      public List<TopicModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount() only presizes the list. An empty table yields an empty list, not null.
          final List<TopicModel> _result = new ArrayList<TopicModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TopicModel _item;
            final String _tmpTopic;
            if (_cursor.isNull(0)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(0);
            }
            _item = new TopicModel(_tmpTopic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement is built once per getSubscribedTopics call and shared by every run of call().
      // For that reason release() is left to finalize rather than the finally block.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
