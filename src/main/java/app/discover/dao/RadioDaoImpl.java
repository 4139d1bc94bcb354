/*
 * Implements the radio table's data access on Room. A reusable insert adapter writes RadioEntity
 * rows with INSERT OR REPLACE, and a shared DELETE statement empties tb_d_radio; each write runs
 * inside its own transaction. insertAfterDeleteAll wraps the superclass's version in one more
 * transaction, so whatever it writes commits or rolls back together. getAllRadios hands back
 * LiveData that re-runs the SELECT and maps each row to a RadioEntity whenever the invalidation
 * tracker reports tb_d_radio changed, so writes made by the other methods reach observers without
 * extra calls.
 */
package app.discover.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralriren.discover.dao.entity.RadioEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class RadioDaoImpl extends BaseRadioDao {
    /**
     * Every statement, transaction and invalidation-tracked query in this class runs against this
     * database.
     */
    public final RoomDatabase __db;

    /**
     * The insert statement is compiled once from createQuery and reused for each entity passed to
     * insert.
     */
    public final EntityInsertionAdapter<RadioEntity> __insertionAdapterOfRadioEntity;

    /**
     * The DELETE is compiled once and lent out through acquire, which must be paired with release
     * so later callers can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RadioDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRadioEntity = new EntityInsertionAdapter<RadioEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written
                // without a key of its own, while an entity with, say, id 42 keeps 42. OR REPLACE
                // swaps out a conflicting existing row instead of failing the insert.
                return "INSERT OR REPLACE INTO `tb_d_radio` (`auto_generate_id`,`url`,`cover`,`update_time`,`create_time`,`title`,`desc`,`cb_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RadioEntity value) {
                // Bind indexes 1 to 8 follow the column order in the INSERT text; reordering
                // either side without the other writes values into the wrong columns. Long fields
                // bind directly, and each string field is null-checked so a null becomes SQL NULL.
                stmt.bindLong(1, value.getAuto_generate_id());
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCover());
                }
                stmt.bindLong(4, value.getUpdate_time());
                stmt.bindLong(5, value.getCreate_time());
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDesc());
                }
                if (value.getCb_url() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCb_url());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_d_radio";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column here binds and reads as a plain long or string
     * without a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final List<RadioEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        // The transaction makes a multi-row insert all-or-nothing: if any row throws,
        // endTransaction runs without setTransactionSuccessful and the rows already written are
        // rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRadioEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAfterDeleteAll(final List<RadioEntity> entityList) {
        // The outer transaction spans everything the superclass does, so observers and readers
        // never see the table in its emptied state between the delete and the insert.
        __db.beginTransaction();
        try {
            super.insertAfterDeleteAll(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it goes back to the shared slot even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows returned here is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<List<RadioEntity>> getAllRadios() {
        final String _sql = "SELECT * FROM tb_d_radio";
        // The query has no bind arguments, hence the argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name list tells the invalidation tracker which writes make this LiveData
        // re-run the Callable; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_d_radio"}, false, new Callable<List<RadioEntity>>() {
            @Override
            public List<RadioEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query, so the mapping does not
                    // depend on the order SELECT * returns; a missing column throws instead of
                    // reading the wrong field.
                    final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_generate_id");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                    final int _cursorIndexOfCbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_url");
                    // The list is sized to the row count up front, and an empty table yields an
                    // empty list rather than null.
                    final List<RadioEntity> _result = new ArrayList<RadioEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RadioEntity _item;
                        _item = new RadioEntity();
                        final long _tmpAuto_generate_id;
                        _tmpAuto_generate_id = _cursor.getLong(_cursorIndexOfAutoGenerateId);
                        _item.setAuto_generate_id(_tmpAuto_generate_id);
                        final String _tmpUrl;
                        // Text columns are checked with isNull so a stored NULL becomes a null
                        // field on the entity.
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        _item.setUrl(_tmpUrl);
                        final String _tmpCover;
                        if (_cursor.isNull(_cursorIndexOfCover)) {
                            _tmpCover = null;
                        } else {
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        }
                        _item.setCover(_tmpCover);
                        final long _tmpUpdate_time;
                        _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdate_time(_tmpUpdate_time);
                        final long _tmpCreate_time;
                        _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreate_time(_tmpCreate_time);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpDesc;
                        if (_cursor.isNull(_cursorIndexOfDesc)) {
                            _tmpDesc = null;
                        } else {
                            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                        }
                        _item.setDesc(_tmpDesc);
                        final String _tmpCb_url;
                        if (_cursor.isNull(_cursorIndexOfCbUrl)) {
                            _tmpCb_url = null;
                        } else {
                            _tmpCb_url = _cursor.getString(_cursorIndexOfCbUrl);
                        }
                        _item.setCb_url(_tmpCb_url);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally so it is freed even when mapping a row
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The same pooled query is reused on every re-run of the Callable, so it is
                // released only when the Callable itself is finalized, not after each call.
                _statement.release();
            }
        });
    }
}
