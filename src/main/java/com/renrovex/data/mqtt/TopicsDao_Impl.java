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
        // Index 1 is the single ? in the query. A null topic takes the y0 branch, so i0 is never
        // handed a null string.
        if (value.getTopic() == null) {
          stmt.y0(1);
        } else {
          stmt.i0(1, value.getTopic());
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
          stmt.y0(1);
        } else {
          stmt.i0(1, value.getTopic());
        }
      }
    };
  }

  @Override
  public Completable insertTopic(final TopicModel topic) {
    return Completable.r(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // j() sits in finally, so it is reached whether insert returns or throws. B() is reached
        // only when insert does not throw.
        __db.e();
        try {
          __insertionAdapterOfTopicModel.insert(topic);
          __db.B();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Completable insertTopics(final List<TopicModel> topic) {
    return Completable.r(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // The whole list goes through one insert call. An exception partway through skips B()
          // for the entire batch, not just the failing item.
          __insertionAdapterOfTopicModel.insert(topic);
          __db.B();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Completable removeTopic(final TopicModel topic) {
    return Completable.r(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          __deletionAdapterOfTopicModel.handle(topic);
          __db.B();
          return null;
        } finally {
          __db.j();
        }
      }
    });
  }

  @Override
  public Single<List<TopicModel>> getSubscribedTopics() {
    // There is no ORDER BY, so callers must not rely on the order of the returned topics.
    final String _sql = "SELECT `mqtt_topics`.`topic` AS `topic` FROM mqtt_topics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.f(_sql, 0);
    return RxRoom.e(new Callable<List<TopicModel>>() {
      @Override
      public List<TopicModel> call() throws Exception {
        final Cursor _cursor = DBUtil.b(__db, _statement, false, null);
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
      // For that reason r() is left to finalize rather than the finally block.
      @Override
      public void finalize() {
        _statement.r();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
