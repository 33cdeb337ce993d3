/*
 * Room-backed implementation of FeatureCompatibilityDao over the FeatureCompatibility table.
 * FeatureCompatibilityConverter turns each record's features into a string column. Writes go
 * through an insertion adapter built once in the constructor and run inside one transaction. Reads
 * select every row and convert the features string back, so stored strings must be ones toFeatures
 * can parse.
 */
package com.renrovex.data.robots.model.info;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FeatureCompatibilityDao_Impl implements FeatureCompatibilityDao {
    private final FeatureCompatibilityConverter __featureCompatibilityConverter = new FeatureCompatibilityConverter();
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FeatureCompatibility> __insertionAdapterOfFeatureCompatibility;

    public FeatureCompatibilityDao_Impl(RoomDatabase __db2) {
        this.__db = __db2;
        // Built once and reused for every batch written by updateFeatureCompatibilities.
        this.__insertionAdapterOfFeatureCompatibility = new EntityInsertionAdapter<FeatureCompatibility>(__db2) {
            public String createQuery() {
                // OR REPLACE overwrites a row whose key conflicts instead of failing the whole
                // batch.
                return "INSERT OR REPLACE INTO `FeatureCompatibility` (`features`,`robotId`) VALUES (?,?)";
            }

            // Parameter 1 is features and 2 is robotId, matching the column order in the query.
            // Null values are bound as SQL NULL rather than passed to bindString.
            public void bind(SupportSQLiteStatement statement, FeatureCompatibility value) {
                String _tmp = FeatureCompatibilityDao_Impl.this.__featureCompatibilityConverter.fromFeatures(value.getFeatures());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, _tmp);
                }
                if (value.getRobotId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getRobotId());
                }
            }
        };
    }

    /**
     * Nothing runs until subscription. The whole list is inserted in one transaction, and
     * endTransaction in finally commits only if setTransactionSuccessful was reached. A failure on
     * any element therefore rolls back all of them, while an empty list commits nothing.
     */
    public Completable updateFeatureCompatibilities(final List<FeatureCompatibility> featureCompatibilities) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() throws Exception {
                FeatureCompatibilityDao_Impl.this.__db.beginTransaction();
                try {
                    FeatureCompatibilityDao_Impl.this.__insertionAdapterOfFeatureCompatibility.insert(featureCompatibilities);
                    FeatureCompatibilityDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    FeatureCompatibilityDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    public Flowable<List<FeatureCompatibility>> observeFeatureCompatibility() {
        // Takes zero bind arguments, and the one acquired statement is reused by every re-query of
        // this Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `FeatureCompatibility`.`features` AS `features`, `FeatureCompatibility`.`robotId` AS `robotId` FROM FeatureCompatibility", 0);
        // RxRoom re-runs the callable whenever the FeatureCompatibility table is invalidated, so
        // subscribers get a fresh full list after each write. The false flag means the read is not
        // wrapped in a transaction.
        return RxRoom.createFlowable(this.__db, false, new String[]{"FeatureCompatibility"}, new Callable<List<FeatureCompatibility>>() {
            public List<FeatureCompatibility> call() throws Exception {
                String _tmp;
                Cursor _cursor = DBUtil.query(FeatureCompatibilityDao_Impl.this.__db, _statement, false, null);
                try {
                    // Presized to the row count, so an empty table yields an empty list, not null.
                    List<FeatureCompatibility> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmp2 = null;
                        // Column indices 0 and 1 follow the SELECT order. A NULL features column
                        // reaches toFeatures as null.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        if (!_cursor.isNull(1)) {
                            _tmp2 = _cursor.getString(1);
                        }
                        _result.add(new FeatureCompatibility(FeatureCompatibilityDao_Impl.this.__featureCompatibilityConverter.toFeatures(_tmp), _tmp2));
                    }
                    return _result;
                } finally {
                    // Closed in finally so a converter exception does not leak the cursor.
                    _cursor.close();
                }
            }

            // Returns the pooled query to Room only when the callable is collected, because every
            // re-run shares the statement.
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Declares no database-level converters; the converter is instead created directly as a field
     * of this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
