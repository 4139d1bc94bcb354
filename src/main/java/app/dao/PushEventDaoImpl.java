/*
 * Stores push event records in the x_push table and reads them back, with the event_content map
 * kept as one text column that PushEventsDataConverter turns into a string and back. Insert,
 * update and delete go through adapters built once in the constructor, and every write method runs
 * its work inside a transaction on the shared RoomDatabase. Reads return rows with up_state 0
 * saved at or after a given time, capped by a row limit and optionally filtered by event ids.
 * deleteAndClearExpired wraps the parent's version in one transaction, so the writes it makes
 * commit or roll back together.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralriren.dao.entity.PushEventEntity;
import com.ralriren.dao.entity.PushEventsDataConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PushEventDaoImpl extends PushEventDao {
    /**
     * Shared database that every method checks or opens transactions on.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<PushEventEntity> __insertionAdapterOfPushEventEntity;
    public final EntityDeletionOrUpdateAdapter<PushEventEntity> __deletionAdapterOfPushEventEntity;
    public final EntityDeletionOrUpdateAdapter<PushEventEntity> __updateAdapterOfPushEventEntity;
    /**
     * Reusable delete statement for rows older than a cutoff, acquired and released around each
     * deleteExpired call.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearExpired;

    public PushEventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPushEventEntity = new EntityInsertionAdapter<PushEventEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means an insert that hits a uniqueness conflict replaces the existing
                // row instead of failing.
                return "INSERT OR REPLACE INTO `x_push` (`record_id`,`up_state`,`save_time`,`event_id`,`event_content`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushEventEntity value) {
                // Placeholders are 1-based and follow the column order in createQuery. Null
                // strings are bound as SQL NULL rather than passed to bindString.
                if (value.getRecord_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecord_id());
                }
                stmt.bindLong(2, value.getUp_state());
                stmt.bindLong(3, value.getSave_time());
                if (value.getEvent_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEvent_id());
                }
                // A null result from the converter is stored as SQL NULL.
                final String _tmp = PushEventsDataConverter.fromMap(value.getEvent_content());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
            }
        };
        this.__deletionAdapterOfPushEventEntity = new EntityDeletionOrUpdateAdapter<PushEventEntity>(__db) {
            @Override
            public String createQuery() {
                // Only record_id picks the row, so the entity's other fields play no part in what
                // is deleted.
                return "DELETE FROM `x_push` WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushEventEntity value) {
                if (value.getRecord_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecord_id());
                }
            }
        };
        this.__updateAdapterOfPushEventEntity = new EntityDeletionOrUpdateAdapter<PushEventEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement. record_id is bound both
                // as the new value (parameter 1) and as the WHERE key (parameter 6).
                return "UPDATE OR ABORT `x_push` SET `record_id` = ?,`up_state` = ?,`save_time` = ?,`event_id` = ?,`event_content` = ? WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PushEventEntity value) {
                if (value.getRecord_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecord_id());
                }
                stmt.bindLong(2, value.getUp_state());
                stmt.bindLong(3, value.getSave_time());
                if (value.getEvent_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEvent_id());
                }
                final String _tmp = PushEventsDataConverter.fromMap(value.getEvent_content());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // The WHERE key reuses the same record_id, so this path rewrites the other columns
                // but never changes a row's id.
                if (value.getRecord_id() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRecord_id());
                }
            }
        };
        this.__preparedStmtOfClearExpired = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete FROM x_push where save_time < ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list: no converter classes are registered, and event_content is converted
     * by direct calls to PushEventsDataConverter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final PushEventEntity pushEventEntity) {
        // Fails fast when called inside a suspending transaction. The row is committed only if
        // insert returns without throwing, because endTransaction without setTransactionSuccessful
        // rolls back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPushEventEntity.insert(pushEventEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<PushEventEntity> pushEventEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All entities go in one transaction, so an exception on any of them rolls back the
            // whole batch.
            __insertionAdapterOfPushEventEntity.insert(pushEventEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<PushEventEntity> pushEventEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete once per entity. An entity whose record_id matches no row changes
            // nothing and raises no error.
            __deletionAdapterOfPushEventEntity.handleMultiple(pushEventEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAndClearExpired(final List<PushEventEntity> delete, final long expiredTimeStamp) {
        // The parent's implementation runs inside this transaction, so writes it makes through
        // this object's methods nest in it and commit or roll back together.
        __db.beginTransaction();
        try {
            PushEventDaoImpl.super.deleteAndClearExpired(delete, expiredTimeStamp);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteExpired(final long expiredTimeStamp) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts and released in finally, so it goes
        // back to the pool even if the delete throws. For example, a cutoff of 1000 removes a row
        // with save_time 999 and keeps one with save_time 1000.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearExpired.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, expiredTimeStamp);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearExpired.release(_stmt);
        }
    }

    @Override
    public void update(final List<PushEventEntity> pushEventEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the update once per entity in one transaction. An entity whose record_id
            // matches no row changes nothing.
            __updateAdapterOfPushEventEntity.handleMultiple(pushEventEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PushEventEntity> loadAllNotPushSync(final long saveTime, final int onceMax) {
        // Returns at most onceMax rows with up_state 0 and save_time at or after saveTime. There
        // is no ORDER BY, so which rows fill the limit is left to SQLite. A negative onceMax means
        // no limit in SQLite.
        final String _sql = "SELECT * FROM x_push where up_state=0 and save_time>= ? limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, saveTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, onceMax);
        __db.assertNotSuspendingTransaction();
        // The cursor and the pooled statement are both freed in finally, even if reading a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once, so the loop does not depend on the column order
            // that SELECT * yields.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfUpState = CursorUtil.getColumnIndexOrThrow(_cursor, "up_state");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            final int _cursorIndexOfEventContent = CursorUtil.getColumnIndexOrThrow(_cursor, "event_content");
            // Sized from the cursor count so the list never has to grow while rows are added.
            final List<PushEventEntity> _result = new ArrayList<PushEventEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PushEventEntity _item;
                _item = new PushEventEntity();
                final String _tmpRecord_id;
                // Text columns are checked for NULL before reading, so a NULL record_id or
                // event_id becomes a null field.
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecord_id = null;
                } else {
                    _tmpRecord_id = _cursor.getString(_cursorIndexOfRecordId);
                }
                _item.setRecord_id(_tmpRecord_id);
                final int _tmpUp_state;
                _tmpUp_state = _cursor.getInt(_cursorIndexOfUpState);
                _item.setUp_state(_tmpUp_state);
                final long _tmpSave_time;
                _tmpSave_time = _cursor.getLong(_cursorIndexOfSaveTime);
                _item.setSave_time(_tmpSave_time);
                final String _tmpEvent_id;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEvent_id = null;
                } else {
                    _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
                }
                _item.setEvent_id(_tmpEvent_id);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfEventContent)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfEventContent);
                }
                final Map<String, Object> _tmpEvent_content;
                // The stored string is turned back into a map; a NULL column is passed to the
                // converter as null.
                _tmpEvent_content = PushEventsDataConverter.toMap(_tmp);
                _item.setEvent_content(_tmpEvent_content);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PushEventEntity> loadNotifyNotPushSync(final long saveTime, final int onceMax,
            final List<String> event_ids) {
        // Builds the IN list with one placeholder per id, so the SQL text depends on the list
        // size. For example, three ids give "in (?,?,?)" and five arguments: saveTime at 1, the
        // ids at 2 to 4 and onceMax at 5. An empty list gives "in ()", which SQLite accepts and
        // matches nothing, so the result is empty.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM x_push where up_state=0 and save_time>= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and event_id in (");
        final int _inputSize = event_ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") limit ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, saveTime);
        _argIndex = 2;
        for (String _item : event_ids) {
            // A null id is bound as NULL. Since NULL equals nothing in an IN test, it matches no
            // row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Set explicitly so the limit lands right after the last id, at 2 plus the number of ids.
        _argIndex = 2 + _inputSize;
        _statement.bindLong(_argIndex, onceMax);
        __db.assertNotSuspendingTransaction();
        // Same read and cleanup steps as loadAllNotPushSync, with the cursor and statement freed
        // in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfUpState = CursorUtil.getColumnIndexOrThrow(_cursor, "up_state");
            final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "save_time");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            final int _cursorIndexOfEventContent = CursorUtil.getColumnIndexOrThrow(_cursor, "event_content");
            final List<PushEventEntity> _result = new ArrayList<PushEventEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PushEventEntity _item_1;
                _item_1 = new PushEventEntity();
                final String _tmpRecord_id;
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecord_id = null;
                } else {
                    _tmpRecord_id = _cursor.getString(_cursorIndexOfRecordId);
                }
                _item_1.setRecord_id(_tmpRecord_id);
                final int _tmpUp_state;
                _tmpUp_state = _cursor.getInt(_cursorIndexOfUpState);
                _item_1.setUp_state(_tmpUp_state);
                final long _tmpSave_time;
                _tmpSave_time = _cursor.getLong(_cursorIndexOfSaveTime);
                _item_1.setSave_time(_tmpSave_time);
                final String _tmpEvent_id;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEvent_id = null;
                } else {
                    _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
                }
                _item_1.setEvent_id(_tmpEvent_id);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEventContent)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfEventContent);
                }
                final Map<String, Object> _tmpEvent_content;
                // The map is rebuilt from the stored string exactly as in loadAllNotPushSync.
                _tmpEvent_content = PushEventsDataConverter.toMap(_tmp_1);
                _item_1.setEvent_content(_tmpEvent_content);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
