/*
 * Stores and reads call-history rows in two SQLite tables through Room: recent_calls holds one row
 * per call as RecentCallModel, and agg_recent_calls holds AggregatedRecentCallModel rows that
 * carry an extra status text and an integer callsCounter. The constructor builds reusable
 * statement helpers: insert-or-replace adapters, delete-by-id adapters and two clear-table
 * statements. Every write method wraps these helpers in a database transaction. Write methods come
 * in two shapes: some return an RxJava Completable that does nothing until subscribed, and the
 * others run at once on the caller's thread. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, maps the cursor back into model objects column by column, and hands the result
 * out as a Single or, for the full aggregated list, a Flowable that Room re-runs whenever
 * agg_recent_calls changes.
 */
package com.renrovex.data.recentcalls;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel;
import com.renrovex.data.recentcalls.model.RecentCallModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor, so each adapter and shared statement is
 * built once per DAO instance and reused by every later call. All work goes through the single
 * RoomDatabase passed in.
 */
public final class RecentCallsDao_Impl implements RecentCallsDao {
    /**
     * The database every statement, transaction and query in this class runs against; the adapters
     * below are also bound to it at construction.
     */
    private final RoomDatabase __db;
    /**
     * Deletes agg_recent_calls rows matched only by the id of each model passed in; no other field
     * of the model affects which row goes.
     */
    private final EntityDeletionOrUpdateAdapter<AggregatedRecentCallModel> __deletionAdapterOfAggregatedRecentCallModel;
    private final EntityDeletionOrUpdateAdapter<RecentCallModel> __deletionAdapterOfRecentCallModel;
    /**
     * Writes all thirteen agg_recent_calls columns, replacing any row that clashes with the new
     * one on a unique or primary key.
     */
    private final EntityInsertionAdapter<AggregatedRecentCallModel> __insertionAdapterOfAggregatedRecentCallModel;
    private final EntityInsertionAdapter<RecentCallModel> __insertionAdapterOfRecentCallModel;
    /**
     * Holds one compiled DELETE statement with no WHERE clause; callers must acquire it and
     * release it again so that later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllAggregatedCall;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecentCall;

    /**
     * Builds every write helper up front against the given database; none of them touches the
     * database until one of the DAO methods uses it.
     */
    public RecentCallsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The column order in the SQL below fixes the bind positions 1 to 12 used in bind, so a
        // column added or moved in the SQL must be moved in bind as well, or values will land in
        // the wrong columns.
        this.__insertionAdapterOfRecentCallModel = new EntityInsertionAdapter<RecentCallModel>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // With OR REPLACE, SQLite deletes any existing row that clashes on a unique or
                // primary key and then inserts the new one, so inserting a model whose id is
                // already stored overwrites the whole row instead of failing.
                return "INSERT OR REPLACE INTO `recent_calls` (`id`,`imageUri`,`name`,`remoteName`,`md5PhoneNumber`,`timestamp`,`endCallTimestamp`,`callType`,`contactType`,`outgoingCallState`,`callStatus`,`picture`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies each getter into its positional placeholder. Object-valued getters that
            // return null bind SQL NULL, because the bindString and bindBlob calls take no null.
            @Override
            public void bind(SupportSQLiteStatement stmt, RecentCallModel value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // The getLinkId value fills position 2, which the SQL above names imageUri; the
                // reads below take imageUri back into the same constructor slot.
                if (value.getLinkId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLinkId());
                }
                // getRobotName fills the name column and getMeetingTopic fills remoteName,
                // following the column list of the SQL above.
                if (value.getRobotName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRobotName());
                }
                if (value.getMeetingTopic() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMeetingTopic());
                }
                if (value.getMd5PhoneNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMd5PhoneNumber());
                }
                // The two timestamps are primitive longs and are bound without a null check, so
                // both columns are always written with a number.
                stmt.bindLong(6, value.getTimestamp());
                stmt.bindLong(7, value.getEndCallTimestamp());
                if (value.getCallType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCallType());
                }
                if (value.getContactType() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getContactType());
                }
                if (value.getOutgoingCallState() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getOutgoingCallState());
                }
                // The boolean is stored as 1 or 0. The reads turn any non-zero integer back into
                // true, so a stored 2 would also come back as true.
                stmt.bindLong(11, value.getCallStatus() ? 1L : 0L);
                if (value.getPicture() == null) {
                    stmt.bindNull(12);
                } else {
                    // The picture bytes go into a BLOB column as they are, with no encoding or
                    // size check here.
                    stmt.bindBlob(12, value.getPicture());
                }
            }
        };
        // Same pattern as the recent_calls adapter, but for thirteen agg_recent_calls columns.
        // This table has no outgoingCallState column and adds status and callsCounter at the end.
        this.__insertionAdapterOfAggregatedRecentCallModel = new EntityInsertionAdapter<AggregatedRecentCallModel>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Thirteen placeholders match the thirteen columns named here. Positions 10 to 13
                // are callStatus, picture, status and callsCounter, which differ from the
                // recent_calls layout and must not be copied across from it.
                return "INSERT OR REPLACE INTO `agg_recent_calls` (`id`,`imageUri`,`name`,`remoteName`,`md5PhoneNumber`,`timestamp`,`endCallTimestamp`,`callType`,`contactType`,`callStatus`,`picture`,`status`,`callsCounter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AggregatedRecentCallModel value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getLinkId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLinkId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getMeetingTopic() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMeetingTopic());
                }
                if (value.getMd5PhoneNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMd5PhoneNumber());
                }
                stmt.bindLong(6, value.getTimestamp());
                stmt.bindLong(7, value.getEndCallTimestamp());
                if (value.getCallType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCallType());
                }
                if (value.getContactType() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getContactType());
                }
                // callStatus sits at position 10 here, not 11 as in recent_calls, because this
                // table has no outgoingCallState column before it.
                stmt.bindLong(10, value.getCallStatus() ? 1L : 0L);
                if (value.getPicture() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindBlob(11, value.getPicture());
                }
                // The getRegion value is written to the status column at position 12; the reads
                // fetch the status column back as _tmpRegion.
                if (value.getRegion() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRegion());
                }
                // callsCounter is a primitive int on the model, so it is always bound as a number
                // and never as NULL.
                stmt.bindLong(13, value.getCallsCounter());
            }
        };
        // Deletes one recent_calls row per model, matched on id alone; the other fields of the
        // model are ignored.
        this.__deletionAdapterOfRecentCallModel = new EntityDeletionOrUpdateAdapter<RecentCallModel>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `recent_calls` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentCallModel value) {
                // With a null id the statement becomes id = NULL, which in SQL is never true, so
                // such a model deletes nothing and raises no error.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Mirror of the recent_calls delete adapter for agg_recent_calls, again matched only on
        // id, so a null id removes no row.
        this.__deletionAdapterOfAggregatedRecentCallModel = new EntityDeletionOrUpdateAdapter<AggregatedRecentCallModel>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `agg_recent_calls` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AggregatedRecentCallModel value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Clears every row of recent_calls; it binds nothing, so the same compiled statement can
        // be shared across calls.
        this.__preparedStmtOfDeleteAllRecentCall = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                String _query = "DELETE FROM recent_calls";
                return _query;
            }
        };
        // Clears every row of agg_recent_calls in the same way as the statement above.
        this.__preparedStmtOfDeleteAllAggregatedCall = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                String _query = "DELETE FROM agg_recent_calls";
                return _query;
            }
        };
    }

    /**
     * Builds the insert lazily: Completable.fromCallable runs the body only when subscribed, and
     * once for each subscription, so an unsubscribed result never writes anything. Which thread
     * runs the body depends on the scheduler the caller chooses.
     */
    @Override
    public Completable insertRecentCall(final RecentCallModel recentCall) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // The single insert runs inside its own transaction. If insert throws,
                // setTransactionSuccessful is skipped, endTransaction rolls back, and the
                // exception reaches the subscriber as onError.
                RecentCallsDao_Impl.this.__db.beginTransaction();
                try {
                    RecentCallsDao_Impl.this.__insertionAdapterOfRecentCallModel.insert(recentCall);
                    // Must come after the insert and before endTransaction; without it
                    // endTransaction would roll the write back even though no error occurred.
                    RecentCallsDao_Impl.this.__db.setTransactionSuccessful();
                    // The Void result is null; Completable only signals completion and does not
                    // use the returned value.
                    return null;
                } finally {
                    // Runs on both success and failure so that the transaction opened above is
                    // always closed and the database is not left locked in it.
                    RecentCallsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred single-row insert-or-replace into agg_recent_calls with the same transaction and
     * error path as insertRecentCall.
     */
    @Override
    public Completable insertAggregatedRecentCall(final AggregatedRecentCallModel aggregatedCall) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                RecentCallsDao_Impl.this.__db.beginTransaction();
                try {
                    RecentCallsDao_Impl.this.__insertionAdapterOfAggregatedRecentCallModel.insert(aggregatedCall);
                    RecentCallsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    RecentCallsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Writes the whole list under one transaction, so either every row is written or, if any
     * insert throws, none of them are. An empty list commits a transaction with no changes.
     */
    @Override
    public Completable insertAggregatedRecentCalls(final List<AggregatedRecentCallModel> calls) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                RecentCallsDao_Impl.this.__db.beginTransaction();
                try {
                    // The list form of insert reuses one compiled statement and executes it once
                    // per element in iteration order. If two elements clash on a key, the later
                    // one overwrites the earlier under OR REPLACE.
                    RecentCallsDao_Impl.this.__insertionAdapterOfAggregatedRecentCallModel.insert(calls);
                    RecentCallsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    RecentCallsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred batch delete from recent_calls. Despite the singular parameter name it takes a
     * list, and all its deletions commit or roll back together.
     */
    @Override
    public Completable deleteRecentCall(final List<RecentCallModel> recentCall) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                RecentCallsDao_Impl.this.__db.beginTransaction();
                try {
                    // handleMultiple runs the id-based DELETE once per element; elements whose id
                    // matches no row, including null ids, change nothing.
                    RecentCallsDao_Impl.this.__deletionAdapterOfRecentCallModel.handleMultiple(recentCall);
                    RecentCallsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    RecentCallsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Runs at once on the calling thread, unlike the Completable methods above. It deletes each
     * listed aggregated call by id inside one transaction.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public void deleteAggregatedCall(List<AggregatedRecentCallModel> aggregatedRecentCalls) {
        // Room throws IllegalStateException here when this is called on the Android main thread,
        // unless the database was built to allow main-thread queries, so callers must move this
        // call to a background thread.
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Each element is deleted by its id only; the other fields of the passed models need
            // not match the stored row.
            this.__deletionAdapterOfAggregatedRecentCallModel.handleMultiple(aggregatedRecentCalls);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Synchronous wipe of recent_calls inside a transaction; like deleteAggregatedCall it must not
     * run on the main thread.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public void deleteAllRecentCall() {
        this.__db.assertNotMainThread();
        // Acquiring before the transaction starts hands out the shared compiled statement; the
        // finally block below must give it back.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllRecentCall.acquire();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, but that count is dropped
            // here. An already empty table is not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released only after endTtransaction, so the shared statement stays held until the
            // transaction has closed, whether it committed or rolled back.
            this.__preparedStmtOfDeleteAllRecentCall.release(_stmt);
        }
    }

    /**
     * Synchronous wipe of agg_recent_calls with the same acquire, execute, end and release order
     * as deleteAllRecentCall.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public void deleteAllAggregatedCall() {
        this.__db.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllAggregatedCall.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllAggregatedCall.release(_stmt);
        }
    }

    /**
     * Returns a stream that emits the full aggregated list, newest timestamp first. Room
     * re-queries and emits a fresh list each time agg_recent_calls is marked as changed while the
     * Flowable has a subscriber.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Flowable<List<AggregatedRecentCallModel>> getAggregatedCalls() {
        // The SELECT names all thirteen columns in a fixed order. call below reads them by
        // position 0 to 12 rather than by name, so reordering this column list would silently
        // shift every field.
        String _sql = "SELECT `agg_recent_calls`.`id` AS `id`, `agg_recent_calls`.`imageUri` AS `imageUri`, `agg_recent_calls`.`name` AS `name`, `agg_recent_calls`.`remoteName` AS `remoteName`, `agg_recent_calls`.`md5PhoneNumber` AS `md5PhoneNumber`, `agg_recent_calls`.`timestamp` AS `timestamp`, `agg_recent_calls`.`endCallTimestamp` AS `endCallTimestamp`, `agg_recent_calls`.`callType` AS `callType`, `agg_recent_calls`.`contactType` AS `contactType`, `agg_recent_calls`.`callStatus` AS `callStatus`, `agg_recent_calls`.`picture` AS `picture`, `agg_recent_calls`.`status` AS `status`, `agg_recent_calls`.`callsCounter` AS `callsCounter` FROM agg_recent_calls ORDER BY timestamp DESC";
        // Takes a pooled query with zero arguments; the finalize below gives it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means the query is not run inside a transaction. The String array lists the tables
        // whose changes trigger a re-run, so writes to recent_calls alone do not cause a new
        // emission.
        return RxRoom.createFlowable(this.__db, false, new String[]{"agg_recent_calls"}, new Callable<List<AggregatedRecentCallModel>>() {
            @Override
            public void finalize() {
                // Returns the pooled query when the garbage collector finalizes this Callable. The
                // query is kept for the Flowable's whole life because every re-run needs it again.
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<AggregatedRecentCallModel> call() throws Exception {
                // Runs the bound query without copying the cursor and with no cancellation signal.
                // The cursor must be closed in the finally block whether the mapping succeeds or
                // throws.
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    // getCount sizes the list to the number of rows. For an empty table the result
                    // is an empty list, emitted as such and not as an error.
                    List<AggregatedRecentCallModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Index 0 is id and index 1 is imageUri, the latter held as _tmpLinkId,
                        // following the fixed SELECT order above.
                        String _tmpId = _cursor.isNull(0) ? null : _cursor.getString(0);
                        String _tmpLinkId = _cursor.isNull(1) ? null : _cursor.getString(1);
                        String _tmpName = _cursor.isNull(2) ? null : _cursor.getString(2);
                        String _tmpMeetingTopic = _cursor.isNull(3) ? null : _cursor.getString(3);
                        String _tmpMd5PhoneNumber = _cursor.isNull(4) ? null : _cursor.getString(4);
                        // Long and int columns are read without a null check. With Android's
                        // SQLite cursor a stored NULL there reads as 0.
                        long _tmpTimestamp = _cursor.getLong(5);
                        long _tmpEndCallTimestamp = _cursor.getLong(6);
                        String _tmpCallType = _cursor.isNull(7) ? null : _cursor.getString(7);
                        String _tmpContactType = _cursor.isNull(8) ? null : _cursor.getString(8);
                        // Index 9 is callStatus; any non-zero value becomes true, so 1 gives true
                        // and 0 gives false.
                        boolean _tmpCallStatus = _cursor.getInt(9) != 0;
                        byte[] _tmpPicture = _cursor.isNull(10) ? null : _cursor.getBlob(10);
                        // Index 11 is the status column, held as _tmpRegion, and index 12 is
                        // callsCounter, matching the last two names in the SELECT.
                        String _tmpRegion = _cursor.isNull(11) ? null : _cursor.getString(11);
                        int _tmpCallsCounter = _cursor.getInt(12);
                        // The constructor arguments follow the same order as the columns in the
                        // SELECT, so a field added to the model needs a column here and a matching
                        // SELECT entry.
                        AggregatedRecentCallModel _item = new AggregatedRecentCallModel(_tmpId, _tmpLinkId, _tmpName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpCallStatus, _tmpPicture, _tmpRegion, _tmpCallsCounter);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits the single agg_recent_calls row with the given id. If no row matches, the Single fails
     * with EmptyResultSetException instead of emitting anything.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<AggregatedRecentCallModel> getAggregatedCallById(String id) {
        // LIMIT 1 keeps the lookup to at most one row, so if several rows shared an id only the
        // first one SQLite returns would be used.
        String _sql = "SELECT * FROM agg_recent_calls WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The argument is bound here, when the method is called, not when the Single is
        // subscribed. A null id binds NULL, and id = NULL matches no row, so such a call always
        // ends in EmptyResultSetException.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // createSingle runs call when the Single is subscribed; an exception thrown there,
        // including the empty-result one, reaches the subscriber as onError.
        return RxRoom.createSingle(new Callable<AggregatedRecentCallModel>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public AggregatedRecentCallModel call() throws Exception {
                AggregatedRecentCallModel _result;
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name because SELECT * does not pin an
                    // order in the SQL text. getColumnIndexOrThrow throws when a name is missing,
                    // so a renamed column fails loudly instead of reading the wrong data.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    // The status column is stored in _tmpRegion, and the imageUri column above
                    // feeds _tmpLinkId, matching what the insertion adapter wrote from getRegion
                    // and getLinkId.
                    int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfCallsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "callsCounter");
                    // moveToFirst returns false on an empty cursor. _result then stays null, and
                    // the check below turns that into an error.
                    if (_cursor.moveToFirst()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        String _tmpRegion = _cursor.isNull(_cursorIndexOfRegion) ? null : _cursor.getString(_cursorIndexOfRegion);
                        int _tmpCallsCounter = _cursor.getInt(_cursorIndexOfCallsCounter);
                        _result = new AggregatedRecentCallModel(_tmpId, _tmpLinkId, _tmpName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpCallStatus, _tmpPicture, _tmpRegion, _tmpCallsCounter);
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so a missing row is reported as
                    // EmptyResultSetException, with the SQL text included in the message.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits every aggregated row whose md5PhoneNumber equals the argument, in whatever order
     * SQLite returns them, since the query has no ORDER BY. No match gives an empty list, not an
     * error.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<List<AggregatedRecentCallModel>> getAggregatedCallsByUser(String md5phoneNumber) {
        // A null argument binds NULL, and md5PhoneNumber = NULL is never true, so a null always
        // yields an empty list, even for rows whose hash is NULL.
        String _sql = "SELECT * FROM agg_recent_calls WHERE md5PhoneNumber = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (md5phoneNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, md5phoneNumber);
        }
        return RxRoom.createSingle(new Callable<List<AggregatedRecentCallModel>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<AggregatedRecentCallModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfCallsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "callsCounter");
                    List<AggregatedRecentCallModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        String _tmpRegion = _cursor.isNull(_cursorIndexOfRegion) ? null : _cursor.getString(_cursorIndexOfRegion);
                        int _tmpCallsCounter = _cursor.getInt(_cursorIndexOfCallsCounter);
                        AggregatedRecentCallModel _item = new AggregatedRecentCallModel(_tmpId, _tmpLinkId, _tmpName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpCallStatus, _tmpPicture, _tmpRegion, _tmpCallsCounter);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Builds an IN query with one placeholder per list element and emits all aggregated rows whose
     * md5PhoneNumber is in the list. A null list throws NullPointerException at md5s.size() before
     * any Single is created.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<List<AggregatedRecentCallModel>> getAggregatedCallsByUsers(List<String> md5s) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM agg_recent_calls WHERE md5PhoneNumber in (");
        // The placeholder count is fixed by the list size at call time. Changing the list after
        // this call has no effect on the query.
        int _inputSize = md5s.size();
        // For three hashes the SQL becomes SELECT * FROM agg_recent_calls WHERE md5PhoneNumber in
        // (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The pooled query needs exactly as many argument slots as there are placeholders; for
        // three hashes that is 0 + 3 = 3.
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds list elements to positions 1, 2, 3 and so on in iteration order. A null element
        // binds NULL, which matches no row, and a repeated hash does not repeat any row, since IN
        // tests membership.
        for (String _item : md5s) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return RxRoom.createSingle(new Callable<List<AggregatedRecentCallModel>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<AggregatedRecentCallModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfCallsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "callsCounter");
                    List<AggregatedRecentCallModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        String _tmpRegion = _cursor.isNull(_cursorIndexOfRegion) ? null : _cursor.getString(_cursorIndexOfRegion);
                        int _tmpCallsCounter = _cursor.getInt(_cursorIndexOfCallsCounter);
                        AggregatedRecentCallModel _item_1 = new AggregatedRecentCallModel(_tmpId, _tmpLinkId, _tmpName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpCallStatus, _tmpPicture, _tmpRegion, _tmpCallsCounter);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits the aggregated rows that match both the hash and the callStatus flag. As with the
     * other list queries, no match gives an empty list and the order is whatever SQLite returns.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<List<AggregatedRecentCallModel>> getAggregatedCallsByUserAndStatus(String md5phoneNumber, boolean callStatus) {
        String _sql = "SELECT * FROM agg_recent_calls WHERE md5PhoneNumber = ? AND callStatus = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (md5phoneNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, md5phoneNumber);
        }
        // The flag is bound as 1 or 0, so only rows stored as exactly 1 match true and only rows
        // stored as exactly 0 match false, even though reading turns any non-zero value into true.
        int _tmp = callStatus ? 1 : 0;
        _statement.bindLong(2, _tmp);
        return RxRoom.createSingle(new Callable<List<AggregatedRecentCallModel>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<AggregatedRecentCallModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfCallsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "callsCounter");
                    List<AggregatedRecentCallModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        String _tmpRegion = _cursor.isNull(_cursorIndexOfRegion) ? null : _cursor.getString(_cursorIndexOfRegion);
                        int _tmpCallsCounter = _cursor.getInt(_cursorIndexOfCallsCounter);
                        AggregatedRecentCallModel _item = new AggregatedRecentCallModel(_tmpId, _tmpLinkId, _tmpName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpCallStatus, _tmpPicture, _tmpRegion, _tmpCallsCounter);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Runs the interface's default body for this method inside one transaction on the calling
     * thread. Writes that body makes through this database join the transaction, and if it throws,
     * endTransaction rolls them back.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public void deleteAllAggregatedRecentCalls() {
        this.__db.beginTransaction();
        try {
            // The default body receives this DAO so that it can call the DAO's own methods while
            // the outer transaction is open.
            RecentCallsDao.DefaultImpls.deleteAllAggregatedRecentCalls(this);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction wrapper as deleteAllAggregatedRecentCalls, but it passes the given list on
     * to the interface's default body.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public void deleteAggregatedRecentCalls(List<AggregatedRecentCallModel> aggregatedCalls) {
        this.__db.beginTransaction();
        try {
            RecentCallsDao.DefaultImpls.deleteAggregatedRecentCalls(this, aggregatedCalls);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Emits the recent_calls row with the given id, or fails with EmptyResultSetException when
     * none matches. A null id always fails, because id = NULL matches nothing.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<RecentCallModel> getLatestRecentCallById(String id) {
        // The query has no ORDER BY, so LIMIT 1 takes the first matching row in SQLite's own order
        // rather than ranking rows by timestamp.
        String _sql = "SELECT * FROM recent_calls WHERE id =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        return RxRoom.createSingle(new Callable<RecentCallModel>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public RecentCallModel call() throws Exception {
                RecentCallModel _result;
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfRobotName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    // recent_calls has an outgoingCallState column that the aggregated table
                    // lacks, so this mapping reads twelve columns rather than thirteen.
                    int _cursorIndexOfOutgoingCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "outgoingCallState");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    if (_cursor.moveToFirst()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpRobotName = _cursor.isNull(_cursorIndexOfRobotName) ? null : _cursor.getString(_cursorIndexOfRobotName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        String _tmpOutgoingCallState = _cursor.isNull(_cursorIndexOfOutgoingCallState) ? null : _cursor.getString(_cursorIndexOfOutgoingCallState);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        // Arguments follow the RecentCallModel constructor order, with imageUri,
                        // name and remoteName fed into the _tmpLinkId, _tmpRobotName and
                        // _tmpMeetingTopic slots.
                        _result = new RecentCallModel(_tmpId, _tmpLinkId, _tmpRobotName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpOutgoingCallState, _tmpCallStatus, _tmpPicture);
                    } else {
                        _result = null;
                    }
                    // A missing row cannot be emitted as null by a Single, so it becomes
                    // EmptyResultSetException and reaches the subscriber through onError.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits every recent_calls row that matches the hash and the flag stored as 1 or 0. A null
     * hash or no match gives an empty list.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<List<RecentCallModel>> getRecentCallsByUserAndStatus(String md5phoneNumber, boolean callStatus) {
        String _sql = "SELECT * FROM recent_calls WHERE md5PhoneNumber = ? AND callStatus = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (md5phoneNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, md5phoneNumber);
        }
        int _tmp = callStatus ? 1 : 0;
        _statement.bindLong(2, _tmp);
        return RxRoom.createSingle(new Callable<List<RecentCallModel>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<RecentCallModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfRobotName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    int _cursorIndexOfOutgoingCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "outgoingCallState");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    List<RecentCallModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpRobotName = _cursor.isNull(_cursorIndexOfRobotName) ? null : _cursor.getString(_cursorIndexOfRobotName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        String _tmpOutgoingCallState = _cursor.isNull(_cursorIndexOfOutgoingCallState) ? null : _cursor.getString(_cursorIndexOfOutgoingCallState);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        RecentCallModel _item = new RecentCallModel(_tmpId, _tmpLinkId, _tmpRobotName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpOutgoingCallState, _tmpCallStatus, _tmpPicture);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Emits the recent_calls rows for one hash, flag and imageUri value whose timestamp lies in
     * the range start to end, newest first. No match gives an empty list.
     */
    @Override // com.renrovex.data.recentcalls.RecentCallsDao
    public Single<List<RecentCallModel>> getRecentCalls(String md5phoneNumber, boolean callStatus, long start, long end, String linkId) {
        // BETWEEN includes both ends, so start 100 and end 200 match timestamps 100, 150 and 200
        // but not 201. If start is greater than end, no row matches.
        String _sql = "SELECT * FROM recent_calls WHERE md5PhoneNumber = ? AND callStatus = ? AND imageUri = ? AND timestamp BETWEEN ? AND ? ORDER BY timestamp DESC";
        // The five placeholders run in SQL order: hash, flag, imageUri, start, end. That is not
        // the order of the method's parameters, where linkId comes last.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        if (md5phoneNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, md5phoneNumber);
        }
        int _tmp = callStatus ? 1 : 0;
        _statement.bindLong(2, _tmp);
        // linkId fills the third placeholder, the imageUri comparison. A null binds NULL there, so
        // the whole query then returns an empty list.
        if (linkId == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, linkId);
        }
        // start and end are primitive longs and are always bound as numbers into the fourth and
        // fifth placeholders.
        _statement.bindLong(4, start);
        _statement.bindLong(5, end);
        return RxRoom.createSingle(new Callable<List<RecentCallModel>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<RecentCallModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(RecentCallsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
                    int _cursorIndexOfRobotName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfMeetingTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
                    int _cursorIndexOfMd5PhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "md5PhoneNumber");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfEndCallTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endCallTimestamp");
                    int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                    int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
                    int _cursorIndexOfOutgoingCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "outgoingCallState");
                    int _cursorIndexOfCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "callStatus");
                    int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    List<RecentCallModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpLinkId = _cursor.isNull(_cursorIndexOfLinkId) ? null : _cursor.getString(_cursorIndexOfLinkId);
                        String _tmpRobotName = _cursor.isNull(_cursorIndexOfRobotName) ? null : _cursor.getString(_cursorIndexOfRobotName);
                        String _tmpMeetingTopic = _cursor.isNull(_cursorIndexOfMeetingTopic) ? null : _cursor.getString(_cursorIndexOfMeetingTopic);
                        String _tmpMd5PhoneNumber = _cursor.isNull(_cursorIndexOfMd5PhoneNumber) ? null : _cursor.getString(_cursorIndexOfMd5PhoneNumber);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        long _tmpEndCallTimestamp = _cursor.getLong(_cursorIndexOfEndCallTimestamp);
                        String _tmpCallType = _cursor.isNull(_cursorIndexOfCallType) ? null : _cursor.getString(_cursorIndexOfCallType);
                        String _tmpContactType = _cursor.isNull(_cursorIndexOfContactType) ? null : _cursor.getString(_cursorIndexOfContactType);
                        String _tmpOutgoingCallState = _cursor.isNull(_cursorIndexOfOutgoingCallState) ? null : _cursor.getString(_cursorIndexOfOutgoingCallState);
                        boolean _tmpCallStatus = _cursor.getInt(_cursorIndexOfCallStatus) != 0;
                        byte[] _tmpPicture = _cursor.isNull(_cursorIndexOfPicture) ? null : _cursor.getBlob(_cursorIndexOfPicture);
                        RecentCallModel _item = new RecentCallModel(_tmpId, _tmpLinkId, _tmpRobotName, _tmpMeetingTopic, _tmpMd5PhoneNumber, _tmpTimestamp, _tmpEndCallTimestamp, _tmpCallType, _tmpContactType, _tmpOutgoingCallState, _tmpCallStatus, _tmpPicture);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * The empty list says this DAO needs no type converters: every column it reads or writes is a
     * string, an integer, or a byte array that SQLite stores directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
