/*
 * Persists ContactModel objects in the contacts table and reads them back, wrapping each operation
 * in an RxJava type so that no SQL runs until something subscribes. Writes use two adapters built
 * once in the constructor: one flattens a contact with its optional local and remote parts into
 * eleven columns, the other deletes by clientId. Each read binds its arguments when the method is
 * called, then hands RxRoom a Callable that turns cursor rows back into models, folding two groups
 * of four nullable columns into LocalContact and RemoteContact. One StringTypeConverter instance
 * turns list and set fields into text and back.
 */
package com.renrovex.data.contacts;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renrovex.common.utils.room.StringTypeConverter;
import com.renrovex.data.contacts.model.ContactModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsDao_Impl implements ContactsDao {
  // Database handle shared by both adapters and every query Callable; the transactions in the
  // write methods and the cursors in the read methods are all opened through it.
  private final RoomDatabase db;

  // Built once and reused by every insertContacts call, so its INSERT OR REPLACE statement and its
  // bind order stay fixed for the life of this object.
  private final EntityInsertionAdapter<ContactModel> __insertionAdapterOfContactModel;

  // Only a DELETE statement is configured for this adapter, keyed on clientId alone, so no other
  // contact field plays any part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<ContactModel> __deletionAdapterOfContactModel;

  // One converter instance serves the insert binder and every read path, so list and set fields
  // are written and parsed by the same object; getRequiredConverters reports none because this
  // class creates its own here.
  private final StringTypeConverter __stringTypeConverter = new StringTypeConverter();

  // Takes the database that owns the contacts table and prepares both write adapters; no SQL is
  // executed in the constructor itself.
  public ContactsDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfContactModel = new EntityInsertionAdapter<ContactModel>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders are numbered in column order, and bind below must fill positions
        // 1 to 11 in exactly this order, so adding or moving a column means changing both. OR
        // REPLACE makes a row that clashes with an existing one on a unique constraint replace it
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `contacts` (`clientId`,`isRegistered`,`isKnownContact`,`localName`,`localEmails`,`lookupKey`,`phoneNumbers`,`remoteName`,`remoteEmails`,`picUrl`,`robotsIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes one contact into the compiled statement. Worked example: a registered, not-known
      // contact with a local part and no remote part binds its clientId at 1, 1 at 2, 0 at 3, the
      // four local values at 4 to 7, and NULL at 8 to 11.
      @Override
      public void bind(SupportSQLiteStatement stmt, ContactModel value) {
        // A null clientId is bound as SQL NULL rather than skipped, which keeps every later
        // position aligned.
        if (value.getClientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientId());
        }
        // Booleans are stored as the integers 1 and 0; the readers below turn any non-zero value
        // back into true.
        stmt.bindLong(2, value.isRegistered() ? 1 : 0);
        stmt.bindLong(3, value.isKnownContact() ? 1 : 0);
        // When the LocalContact is null all four local columns become NULL, and the readers treat
        // four NULLs as no LocalContact at all, so this branch and that read-side check have to
        // stay in step.
        final ContactModel.LocalContact _tmpLocalContact = value.getLocalContact();
        if (_tmpLocalContact != null) {
          if (_tmpLocalContact.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpLocalContact.getName());
          }
          // The email list goes through the converter; if toJson returns null the column is stored
          // as NULL, otherwise as the returned text.
          final String _tmp = __stringTypeConverter.toJson(_tmpLocalContact.getEmails());
          if (_tmp == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmp);
          }
          if (_tmpLocalContact.getLookUpKey() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpLocalContact.getLookUpKey());
          }
          // Phone numbers use the same list conversion as emails and land in column 7, the last of
          // the local group.
          final String _tmp_1 = __stringTypeConverter.toJson(_tmpLocalContact.getPhoneNumbers());
          if (_tmp_1 == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp_1);
          }
        } else {
          // All four local columns are nulled together so that a later read sees the whole group
          // as absent.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        // The remote group fills positions 8 to 11 under the same rule: each field on its own when
        // the RemoteContact exists, all four NULL when it does not.
        final ContactModel.RemoteContact _tmpRemoteContact = value.getRemoteContact();
        if (_tmpRemoteContact != null) {
          if (_tmpRemoteContact.getName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpRemoteContact.getName());
          }
          final String _tmp_2 = __stringTypeConverter.toJson(_tmpRemoteContact.getEmails());
          if (_tmp_2 == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_2);
          }
          if (_tmpRemoteContact.getPicUrl() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpRemoteContact.getPicUrl());
          }
          // Robot ids are a Set and use setToJson, the counterpart of toSet in the readers; the
          // LIKE filter in getRobotOwners and getRobotOwnersObs searches the text this call
          // produces.
          final String _tmp_3 = __stringTypeConverter.setToJson(_tmpRemoteContact.getRobotsIds());
          if (_tmp_3 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_3);
          }
        } else {
          // Nulling the whole group also leaves robotsIds NULL, and NULL LIKE anything is never
          // true, so a contact saved without a RemoteContact never appears in the robot-owner
          // queries.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    // Deletion adapter: only the key column is bound, so a ContactModel carrying just the right
    // clientId is enough to remove the stored row.
    this.__deletionAdapterOfContactModel = new EntityDeletionOrUpdateAdapter<ContactModel>(__db) {
      @Override
      public String createQuery() {
        // Matches on clientId alone; a clientId with no stored row deletes nothing and raises no
        // error.
        return "DELETE FROM `contacts` WHERE `clientId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactModel value) {
        // With a null clientId the statement becomes clientId = NULL, which SQL never treats as
        // true, so nothing is deleted.
        if (value.getClientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientId());
        }
      }
    };
  }

  // Completable.fromCallable defers the work: the transaction below opens only on subscription, on
  // whatever scheduler the caller subscribes on, and runs again for each new subscription.
  @Override
  public Completable deleteContact(final ContactModel contact) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // db.setTransactionSuccessful() is reached only after the delete returns. If handle throws, db.setTransactionSuccessful() is skipped,
        // db.endTransaction() in finally still runs, and the exception reaches the subscriber as an error.
        db.beginTransaction();
        try {
          __deletionAdapterOfContactModel.handle(contact);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  // Writes the whole list in one transaction through the insertion adapter, which binds and
  // executes its statement once per element in list order. An empty list opens and commits an
  // empty transaction. Two elements that clash on a unique constraint leave the later one stored,
  // because of OR REPLACE.
  @Override
  public Completable insertContacts(final List<ContactModel> contacts) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Same bracket as deleteContact. db.setTransactionSuccessful() is reached only when every contact in the list has
        // been written. A failure on any one skips it, db.endTransaction() still runs, and the Completable
        // errors.
        db.beginTransaction();
        try {
          __insertionAdapterOfContactModel.insert(contacts);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  // Loads one full contact by clientId and emits it once. The argument is bound now, at call time,
  // into a pooled statement that the Callable reads on each subscription; a missing row becomes an
  // error rather than a value.
  @Override
  public Single<ContactModel> getContactById(final String clientId) {
    final String _sql = "SELECT * FROM contacts WHERE clientId = ?";
    // acquire takes a statement from RoomSQLiteQuery's shared pool with room for one argument; it
    // is handed back only by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null yields clientId = NULL, which matches no row, so this Single then fails with
    // EmptyResultSetException.
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    // createSingle runs the Callable on subscription and delivers either its result or its
    // exception to the subscriber; a Single cannot carry null, which is why the Callable throws
    // instead of returning null for a missing row.
    return RxRoom.createSingle(new Callable<ContactModel>() {
      @Override
      public ContactModel call() throws Exception {
        // Queries without copying the cursor into memory (false) and without a cancellation signal
        // (null), so the open cursor must be closed in the finally below.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // SELECT * returns columns in table order, so each index is looked up by name; a renamed
          // or missing column throws here before any row is decoded.
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
          final int _cursorIndexOfIsKnownContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isKnownContact");
          final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
          final int _cursorIndexOfLocalEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "localEmails");
          final int _cursorIndexOfLookupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupKey");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfRemoteEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteEmails");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfRobotsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "robotsIds");
          final ContactModel _result;
          // Only the first row is decoded; any further rows the query returns are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            // A LocalContact is built unless all four local columns are NULL. Worked example:
            // localName NULL but lookupKey set gives a LocalContact with a null name, while four
            // NULLs, as the insert binder writes for a missing LocalContact, give null.
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              // toList is called even when the column is NULL, so whatever the converter returns
              // for null becomes the emails field.
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              // Constructor order is name, emails, lookup key, phone numbers, not the column order
              // read above; emails and phone numbers share the type List<String>, and name and
              // lookup key share String, so swapped arguments here would still compile.
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            // Same all-NULL rule for the remote group: picUrl alone being set is enough to produce
            // a RemoteContact whose name is null and whose emails and robot ids come from
            // toList(null) and toSet(null).
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              // Robot ids are parsed with toSet, the reading side of setToJson in the insert
              // binder.
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            // ContactModel takes clientId, the two flags, then the two optional parts, either of
            // which may be null at this point.
            _result = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
          } else {
            _result = null;
          }
          // An empty cursor is the only way _result is null here, so this throw marks exactly the
          // no-row case; the message carries the SQL text, not the bound id.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when decoding or the throw above fails.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this Callable is finalized, so it stays bound and
      // reusable for every subscription to the returned Single until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Same lookup as getContactById, but as a Flowable that re-queries whenever the contacts table
  // changes, so subscribers see later edits to the contact.
  @Override
  public Flowable<ContactModel> getContactByIdObs(final String clientId) {
    final String _sql = "SELECT * FROM contacts WHERE clientId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    // The table-name array tells RxRoom which invalidations trigger a re-run; any write to
    // contacts, even one touching a different contact's row, re-runs this query and emits again.
    return RxRoom.createFlowable(db, false, new String[]{"contacts"}, new Callable<ContactModel>() {
      @Override
      public ContactModel call() throws Exception {
        // Column decoding from here on mirrors getContactById; only the handling of an empty
        // result at the end differs.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
          final int _cursorIndexOfIsKnownContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isKnownContact");
          final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
          final int _cursorIndexOfLocalEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "localEmails");
          final int _cursorIndexOfLookupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupKey");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfRemoteEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteEmails");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfRobotsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "robotsIds");
          final ContactModel _result;
          if(_cursor.moveToFirst()) {
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _result = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
          } else {
            _result = null;
          }
          // No exception for a missing row here: the Callable yields null, and RxRoom passes it
          // through a Maybe, so a missing or deleted contact produces no item until a matching row
          // exists again.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Because the Flowable re-runs this same Callable on every table change, the bound statement
      // has to live as long as the Callable; finalize is where it returns to the pool.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Loads every stored contact whose clientId is in the list, in whatever order SQLite returns
  // them; ids with no row are simply absent, so the result can be shorter than the input and does
  // not say which ids were missing.
  @Override
  public Single<List<ContactModel>> getContactsByIds(final List<String> clientIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM contacts WHERE clientId IN (");
    // clientIds must not be null, since its size fixes the number of placeholders. Worked example:
    // three ids give SELECT * FROM contacts WHERE clientId IN (?,?,?) with three arguments; an
    // empty list gives IN (), which SQLite accepts and which matches no row.
    final int _inputSize = clientIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pool is asked for exactly as many argument slots as placeholders were appended, one per
    // list element.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in iteration order from position 1; a null element binds NULL, which
    // matches nothing inside IN, and a repeated id adds a placeholder without repeating the row in
    // the result.
    for (String _item : clientIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Unlike the single-row readers, an empty match is not an error here: the Single emits an
    // empty list.
    return RxRoom.createSingle(new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
          final int _cursorIndexOfIsKnownContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isKnownContact");
          final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
          final int _cursorIndexOfLocalEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "localEmails");
          final int _cursorIndexOfLookupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupKey");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfRemoteEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteEmails");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfRobotsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "robotsIds");
          // getCount sizes the list up front; the loop then adds one model per row.
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and does not
          // run at all for an empty cursor.
          while(_cursor.moveToNext()) {
            final ContactModel _item_1;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item_1 = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
            _result.add(_item_1);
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

  // Loads every row of contacts with no filter and no ordering, as a one-shot Single that does not
  // follow later changes.
  @Override
  public Single<List<ContactModel>> getAllContacts() {
    // Columns are named explicitly so their positions are known: the eight local and remote
    // columns take indexes 0 to 7, then clientId 8, isRegistered 9 and isKnownContact 10. The
    // indexes below are hard-coded to this list.
    final String _sql = "SELECT `localName`, `localEmails`, `lookupKey`, `phoneNumbers`, `remoteName`, `remoteEmails`, `picUrl`, `robotsIds`, `contacts`.`clientId` AS `clientId`, `contacts`.`isRegistered` AS `isRegistered`, `contacts`.`isKnownContact` AS `isKnownContact` FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Fixed positions replace the name lookups used with SELECT *; reordering the select
          // list without updating these numbers would, for example, read localName where clientId
          // is expected.
          final int _cursorIndexOfClientId = 8;
          final int _cursorIndexOfIsRegistered = 9;
          final int _cursorIndexOfIsKnownContact = 10;
          final int _cursorIndexOfLocalName = 0;
          final int _cursorIndexOfLocalEmails = 1;
          final int _cursorIndexOfLookupKey = 2;
          final int _cursorIndexOfPhoneNumbers = 3;
          final int _cursorIndexOfRemoteName = 4;
          final int _cursorIndexOfRemoteEmails = 5;
          final int _cursorIndexOfPicUrl = 6;
          final int _cursorIndexOfRobotsIds = 7;
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          // For an empty table the loop never runs and the Single emits an empty list rather than
          // failing.
          while(_cursor.moveToNext()) {
            final ContactModel _item;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Same release rule as the other readers: the statement returns to the pool only when this
        // Callable is finalized.
        _statement.release();
      }
    });
  }

  // Reads only the four local columns of one contact. A matching row always yields a LocalContact,
  // even when all four columns are NULL, unlike the full-row readers that map an all-NULL group to
  // null; only a missing row fails, with EmptyResultSetException.
  @Override
  public Single<ContactModel.LocalContact> getLocalContactById(final String clientId) {
    // Select order is localName 0, lookupKey 1, phoneNumbers 2, localEmails 3; the cursor indexes
    // below follow this order, not the constructor's.
    final String _sql = "SELECT localName, lookupKey, phoneNumbers, localEmails FROM contacts WHERE clientId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    return RxRoom.createSingle(new Callable<ContactModel.LocalContact>() {
      @Override
      public ContactModel.LocalContact call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final ContactModel.LocalContact _result;
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(0)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(0);
            }
            final String _tmpLookUpKey;
            if (_cursor.isNull(1)) {
              _tmpLookUpKey = null;
            } else {
              _tmpLookUpKey = _cursor.getString(1);
            }
            final List<String> _tmpPhoneNumbers;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            // Column 2 holds the phone numbers and is parsed as a list, even when NULL.
            _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp);
            final List<String> _tmpEmails;
            final String _tmp_1;
            if (_cursor.isNull(3)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(3);
            }
            _tmpEmails = __stringTypeConverter.toList(_tmp_1);
            // Emails, read from column 3, go second in the constructor and the lookup key from
            // column 1 goes third, so indexes and argument positions do not line up one to one.
            _result = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
          } else {
            _result = null;
          }
          if(_result == null) {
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

  // Reads only the four remote columns of one contact; like getLocalContactById it builds a
  // RemoteContact for any matching row, even one whose remote columns are all NULL, and fails only
  // when no row matches.
  @Override
  public Single<ContactModel.RemoteContact> getRemoteContactById(final String clientId) {
    // Positions are remoteName 0, picUrl 1, robotsIds 2, remoteEmails 3.
    final String _sql = "SELECT remoteName, picUrl, robotsIds, remoteEmails FROM contacts WHERE clientId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientId);
    }
    return RxRoom.createSingle(new Callable<ContactModel.RemoteContact>() {
      @Override
      public ContactModel.RemoteContact call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final ContactModel.RemoteContact _result;
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(0)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(0);
            }
            final String _tmpPicUrl;
            if (_cursor.isNull(1)) {
              _tmpPicUrl = null;
            } else {
              _tmpPicUrl = _cursor.getString(1);
            }
            final Set<String> _tmpRobotsIds;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            // Robot ids at column 2 go through toSet, emails at column 3 through toList.
            _tmpRobotsIds = __stringTypeConverter.toSet(_tmp);
            final List<String> _tmpEmails;
            final String _tmp_1;
            if (_cursor.isNull(3)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(3);
            }
            _tmpEmails = __stringTypeConverter.toList(_tmp_1);
            // Constructor order is name, emails, picUrl, robot ids, which again differs from the
            // select order.
            _result = new ContactModel.RemoteContact(_tmpName,_tmpEmails,_tmpPicUrl,_tmpRobotsIds);
          } else {
            _result = null;
          }
          if(_result == null) {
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

  // Live, sorted list of known contacts that have a remote name. Rows need isKnownContact = 1 and
  // a non-NULL remoteName, so each emitted model has isKnownContact true and a RemoteContact,
  // while localName, and with it the LocalContact, may still be absent.
  @Override
  public Flowable<List<ContactModel>> getKnownContacts() {
    // Sorting by LOWER(localName) keeps letter case from splitting the order: alice, Bob, carol
    // rather than Bob, alice, carol under plain text comparison. SQLite puts NULL first in
    // ascending order, so rows without a local name lead the list.
    final String _sql = "SELECT `localName`, `localEmails`, `lookupKey`, `phoneNumbers`, `remoteName`, `remoteEmails`, `picUrl`, `robotsIds`, `contacts`.`clientId` AS `clientId`, `contacts`.`isRegistered` AS `isRegistered`, `contacts`.`isKnownContact` AS `isKnownContact` FROM contacts WHERE isKnownContact = 1 AND remoteName IS NOT NULL ORDER BY LOWER(localName) ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on every change to the contacts table and emits a fresh list each time, including an
    // empty list when no row qualifies.
    return RxRoom.createFlowable(db, false, new String[]{"contacts"}, new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Hard-coded indexes follow the same explicit select list as getAllContacts.
          final int _cursorIndexOfClientId = 8;
          final int _cursorIndexOfIsRegistered = 9;
          final int _cursorIndexOfIsKnownContact = 10;
          final int _cursorIndexOfLocalName = 0;
          final int _cursorIndexOfLocalEmails = 1;
          final int _cursorIndexOfLookupKey = 2;
          final int _cursorIndexOfPhoneNumbers = 3;
          final int _cursorIndexOfRemoteName = 4;
          final int _cursorIndexOfRemoteEmails = 5;
          final int _cursorIndexOfPicUrl = 6;
          final int _cursorIndexOfRobotsIds = 7;
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactModel _item;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            // remoteName is never NULL in this result, so this check always passes and a
            // RemoteContact is always built.
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement stays bound across every re-query of this Flowable until the Callable is
        // finalized.
        _statement.release();
      }
    });
  }

  // Finds contacts whose stored robotsIds text contains robotId anywhere. Worked example: robotId
  // r1 becomes the pattern %r1%, and any row whose robotsIds text includes r1 is returned, in no
  // defined order.
  @Override
  public Single<List<ContactModel>> getRobotOwners(final String robotId) {
    // The pattern is assembled in SQL by putting percent signs around the bound value; a null
    // robotId makes the whole pattern NULL, so no row matches and the list is empty. A row with
    // NULL robotsIds never matches either.
    final String _sql = "SELECT * FROM contacts WHERE robotsIds LIKE '%'||?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (robotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, robotId);
    }
    return RxRoom.createSingle(new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
          final int _cursorIndexOfIsKnownContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isKnownContact");
          final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
          final int _cursorIndexOfLocalEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "localEmails");
          final int _cursorIndexOfLookupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupKey");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfRemoteEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteEmails");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfRobotsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "robotsIds");
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactModel _item;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            // Matched rows have non-NULL robotsIds, so this check always passes and each result
            // carries a RemoteContact.
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a converter call throws while a row is being decoded.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Live version of getRobotOwners: the same substring match, re-run and re-emitted whenever
  // contacts changes, so a contact enters or leaves the list as its robotsIds text changes.
  @Override
  public Flowable<List<ContactModel>> getRobotOwnersObs(final String robotId) {
    final String _sql = "SELECT * FROM contacts WHERE robotsIds LIKE '%'||?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (robotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, robotId);
    }
    return RxRoom.createFlowable(db, false, new String[]{"contacts"}, new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
          final int _cursorIndexOfIsKnownContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isKnownContact");
          final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
          final int _cursorIndexOfLocalEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "localEmails");
          final int _cursorIndexOfLookupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupKey");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfRemoteEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteEmails");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfRobotsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "robotsIds");
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactModel _item;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            // As in getRobotOwners, robotsIds is non-NULL for every matched row, so a
            // RemoteContact is always built here.
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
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

  // Contacts that have a local name, unsorted, as a one-shot Single; isKnownContact and the remote
  // columns are not filtered.
  @Override
  public Single<List<ContactModel>> getLocalContacts() {
    final String _sql = "SELECT `localName`, `localEmails`, `lookupKey`, `phoneNumbers`, `remoteName`, `remoteEmails`, `picUrl`, `robotsIds`, `contacts`.`clientId` AS `clientId`, `contacts`.`isRegistered` AS `isRegistered`, `contacts`.`isKnownContact` AS `isKnownContact` FROM contacts WHERE localName IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = 8;
          final int _cursorIndexOfIsRegistered = 9;
          final int _cursorIndexOfIsKnownContact = 10;
          final int _cursorIndexOfLocalName = 0;
          final int _cursorIndexOfLocalEmails = 1;
          final int _cursorIndexOfLookupKey = 2;
          final int _cursorIndexOfPhoneNumbers = 3;
          final int _cursorIndexOfRemoteName = 4;
          final int _cursorIndexOfRemoteEmails = 5;
          final int _cursorIndexOfPicUrl = 6;
          final int _cursorIndexOfRobotsIds = 7;
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactModel _item;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            // localName is never NULL in this result, so a LocalContact is always built; the
            // RemoteContact may still be null.
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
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

  // Same expansion as getContactsByIds but over lookupKey: n keys give n placeholders, an empty
  // list gives IN () and an empty result, a null key matches nothing, and keys with no row are
  // just absent from the list.
  @Override
  public Single<List<ContactModel>> getContactsByLookup(final List<String> lookups) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM contacts WHERE lookupKey IN (");
    final int _inputSize = lookups.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in list order starting at position 1, at call time, so changing the list
    // after this method returns does not change the query.
    for (String _item : lookups) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createSingle(new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
          final int _cursorIndexOfIsKnownContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isKnownContact");
          final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
          final int _cursorIndexOfLocalEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "localEmails");
          final int _cursorIndexOfLookupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupKey");
          final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumbers");
          final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteName");
          final int _cursorIndexOfRemoteEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteEmails");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfRobotsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "robotsIds");
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactModel _item_1;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            // lookupKey is non-NULL for every row that passes the IN filter, so each result
            // carries a LocalContact.
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item_1 = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
            _result.add(_item_1);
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

  // One-shot counterpart to getKnownContacts with a different filter: it requires a non-NULL
  // localName rather than remoteName, so each result has isKnownContact true and a LocalContact,
  // while the RemoteContact may be null.
  @Override
  public Single<List<ContactModel>> getKnownContactsSingle() {
    // Same case-folded sort as getKnownContacts; because localName is never NULL here, no group of
    // NULL names appears at the start.
    final String _sql = "SELECT `localName`, `localEmails`, `lookupKey`, `phoneNumbers`, `remoteName`, `remoteEmails`, `picUrl`, `robotsIds`, `contacts`.`clientId` AS `clientId`, `contacts`.`isRegistered` AS `isRegistered`, `contacts`.`isKnownContact` AS `isKnownContact` FROM contacts WHERE isKnownContact = 1 AND localName IS NOT NULL ORDER BY LOWER(localName) ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ContactModel>>() {
      @Override
      public List<ContactModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = 8;
          final int _cursorIndexOfIsRegistered = 9;
          final int _cursorIndexOfIsKnownContact = 10;
          final int _cursorIndexOfLocalName = 0;
          final int _cursorIndexOfLocalEmails = 1;
          final int _cursorIndexOfLookupKey = 2;
          final int _cursorIndexOfPhoneNumbers = 3;
          final int _cursorIndexOfRemoteName = 4;
          final int _cursorIndexOfRemoteEmails = 5;
          final int _cursorIndexOfPicUrl = 6;
          final int _cursorIndexOfRobotsIds = 7;
          final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ContactModel _item;
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            final boolean _tmpIsRegistered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRegistered);
            _tmpIsRegistered = _tmp != 0;
            final boolean _tmpIsKnownContact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsKnownContact);
            _tmpIsKnownContact = _tmp_1 != 0;
            final ContactModel.LocalContact _tmpLocalContact;
            // This check always passes for these rows because localName is non-NULL.
            if (! (_cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfLocalEmails) && _cursor.isNull(_cursorIndexOfLookupKey) && _cursor.isNull(_cursorIndexOfPhoneNumbers))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfLocalName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfLocalName);
              }
              final List<String> _tmpEmails;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfLocalEmails)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfLocalEmails);
              }
              _tmpEmails = __stringTypeConverter.toList(_tmp_2);
              final String _tmpLookUpKey;
              if (_cursor.isNull(_cursorIndexOfLookupKey)) {
                _tmpLookUpKey = null;
              } else {
                _tmpLookUpKey = _cursor.getString(_cursorIndexOfLookupKey);
              }
              final List<String> _tmpPhoneNumbers;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfPhoneNumbers);
              }
              _tmpPhoneNumbers = __stringTypeConverter.toList(_tmp_3);
              _tmpLocalContact = new ContactModel.LocalContact(_tmpName,_tmpEmails,_tmpLookUpKey,_tmpPhoneNumbers);
            }  else  {
              _tmpLocalContact = null;
            }
            final ContactModel.RemoteContact _tmpRemoteContact;
            // The remote group is not filtered in this query, so this check can fail and leave the
            // RemoteContact null.
            if (! (_cursor.isNull(_cursorIndexOfRemoteName) && _cursor.isNull(_cursorIndexOfRemoteEmails) && _cursor.isNull(_cursorIndexOfPicUrl) && _cursor.isNull(_cursorIndexOfRobotsIds))) {
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfRemoteName);
              }
              final List<String> _tmpEmails_1;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfRemoteEmails)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfRemoteEmails);
              }
              _tmpEmails_1 = __stringTypeConverter.toList(_tmp_4);
              final String _tmpPicUrl;
              if (_cursor.isNull(_cursorIndexOfPicUrl)) {
                _tmpPicUrl = null;
              } else {
                _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
              }
              final Set<String> _tmpRobotsIds;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfRobotsIds)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfRobotsIds);
              }
              _tmpRobotsIds = __stringTypeConverter.toSet(_tmp_5);
              _tmpRemoteContact = new ContactModel.RemoteContact(_tmpName_1,_tmpEmails_1,_tmpPicUrl,_tmpRobotsIds);
            }  else  {
              _tmpRemoteContact = null;
            }
            _item = new ContactModel(_tmpClientId,_tmpIsRegistered,_tmpIsKnownContact,_tmpLocalContact,_tmpRemoteContact);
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

  // Reports no converters for the database to supply, since this class creates its own
  // StringTypeConverter in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
