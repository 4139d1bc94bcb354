/*
 * Stores favorite file records in the tb_favorite table through Room, turning each record's Uri
 * into a text column on write and back on read with one shared UriConverter. Writes go through one
 * of two insertion adapters, each inside its own transaction: insertAll keeps rows whose key
 * already exists, while update overwrites them. The delete methods reuse cached compiled
 * statements that are acquired, run in a transaction and then released. queryAll returns a
 * LiveData that runs its SELECT again whenever the invalidation tracker reports a change to
 * tb_favorite, rebuilding the whole list from the cursor each time.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.binding.UriConverter;

import com.ralriren.dao.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavoriteDaoImpl implements FavoriteDao {
    /**
     * Every statement below is compiled against this database, and each write method wraps its
     * work in beginTransaction and endTransaction on it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<FavoriteEntity> __insertionAdapterOfFavoriteEntity;

    /**
     * The same converter serves the bind methods (uri2Str) and queryAll (str2Uri), so the text in
     * column 6 is whatever uri2Str produces, and reading it back relies on str2Uri accepting that
     * form.
     */
    public final UriConverter __uriConverter = new UriConverter();

    /**
     * Its statement is INSERT OR REPLACE, and update() is its only user here, so a row with a
     * conflicting key is dropped and written again with the new values.
     */
    public final EntityInsertionAdapter<FavoriteEntity> __deletionAdapterOfFavoriteEntity;

    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FavoriteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // IGNORE conflict policy: if the table already holds a row with a conflicting key, that
        // row stays as it was and the new values are dropped without an error.
        this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `tb_favorite` (`id`,`sysId`,`filename`,`file_locate`,`filesize`,`uri`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
                // Placeholders are bound by position in the order of the column list in
                // createQuery, so id fills 1 and the converted uri fills 6. Changing that column
                // list means renumbering every bind call.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSysId());
                // Nullable text columns need an explicit bindNull, because bindString does not
                // accept a null value.
                if (value.getFilename() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilename());
                }
                if (value.getFile_locate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFile_locate());
                }
                stmt.bindLong(5, value.getFilesize());
                // The Uri is converted first and the result is null-checked, so whenever uri2Str
                // returns null, column 6 is stored as SQL NULL.
                final String _tmp = __uriConverter.uri2Str(value.getUri());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };
        // Binds the same six columns as the insert adapter above, and only the conflict clause
        // differs. Both bind bodies have to be changed together when the table changes.
        this.__deletionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tb_favorite` (`id`,`sysId`,`filename`,`file_locate`,`filesize`,`uri`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSysId());
                if (value.getFilename() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilename());
                }
                if (value.getFile_locate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFile_locate());
                }
                stmt.bindLong(5, value.getFilesize());
                final String _tmp = __uriConverter.uri2Str(value.getUri());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };
        // Matches rows by exact text equality on the stored uri, so callers must pass the same
        // string form that uri2Str wrote.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_favorite WHERE uri == ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_favorite";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<FavoriteEntity> bean) {
        // Room throws if this blocking call is made inside a coroutine-based transaction. The
        // whole list then goes in as one transaction, so on an exception none of the rows are
        // kept.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavoriteEntity.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final FavoriteEntity bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the REPLACE adapter, so an entity whose key is not stored yet is inserted
            // rather than skipped.
            __deletionAdapterOfFavoriteEntity.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String uri) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement. It is released in finally after the
        // transaction ends, even when executeUpdateDelete throws, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null uri binds NULL, and because NULL == NULL is never true in SQL, such a call
        // deletes no rows.
        if (uri == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uri);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<List<FavoriteEntity>> queryAll() {
        // Newest ids first: stored ids 3, 9 and 5 come back as 9, 5, 3.
        final String _sql = "SELECT  * FROM tb_favorite ORDER BY tb_favorite.id DESC";
        // The query takes no bind arguments. It stays acquired for the life of the LiveData and is
        // released only in finalize below, because call() may run again after every invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only tb_favorite, and false means the read is not wrapped in a transaction. Each
        // change to the table makes an active LiveData run call() again off the main thread.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_favorite"}, false, new Callable<List<FavoriteEntity>>() {
            @Override
            public List<FavoriteEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up once per run, not once per row, and
                    // getColumnIndexOrThrow fails at once if any of these columns is missing.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
                    final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
                    final int _cursorIndexOfFileLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "file_locate");
                    final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FavoriteEntity _item;
                        _item = new FavoriteEntity();
                        final long _tmpId;
                        // id, sysId and filesize have no null check, so a NULL in those columns
                        // reads back as 0.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpSysId;
                        _tmpSysId = _cursor.getInt(_cursorIndexOfSysId);
                        _item.setSysId(_tmpSysId);
                        final String _tmpFilename;
                        if (_cursor.isNull(_cursorIndexOfFilename)) {
                            _tmpFilename = null;
                        } else {
                            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                        }
                        _item.setFilename(_tmpFilename);
                        final String _tmpFile_locate;
                        if (_cursor.isNull(_cursorIndexOfFileLocate)) {
                            _tmpFile_locate = null;
                        } else {
                            _tmpFile_locate = _cursor.getString(_cursorIndexOfFileLocate);
                        }
                        _item.setFile_locate(_tmpFile_locate);
                        final long _tmpFilesize;
                        _tmpFilesize = _cursor.getLong(_cursorIndexOfFilesize);
                        _item.setFilesize(_tmpFilesize);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUri);
                        }
                        // A NULL uri column is passed to str2Uri as null, so the entity's value
                        // then depends on that converter.
                        _item.setUri(__uriConverter.str2Uri(_tmp));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if a column lookup or a row read
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Runs when the callable is garbage-collected and returns the pooled query
                // acquired in queryAll.
                _statement.release();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
