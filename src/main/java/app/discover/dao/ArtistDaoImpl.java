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

import com.ralriren.discover.dao.entity.ArtistEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for `tb_d_artist`, the followed artists.
 */
public final class ArtistDaoImpl extends ArtistDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ArtistEntity> __insertionAdapterOfArtistEntity;

    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public ArtistDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfArtistEntity = new EntityInsertionAdapter<ArtistEntity>(__db) {
            @Override
            public String createQuery() {
                // Following an artist again replaces its row.
                return "INSERT OR REPLACE INTO `tb_d_artist` (`id`,`name`,`cover`,`cb_url`,`follow`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ArtistEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCover());
                }
                if (value.getCb_url() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCb_url());
                }
                final int _tmp;
                _tmp = value.isFollow() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_d_artist WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ArtistEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfArtistEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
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
    public LiveData<List<Long>> getAllData() {
        // The single column is read by position 0.
        final String _sql = "SELECT id FROM tb_d_artist";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_d_artist"}, false, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Long _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getLong(0);
                        }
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

    @Override
    public List<ArtistEntity> getAllArtist() {
        final String _sql = "SELECT * FROM tb_d_artist";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfCbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_url");
            final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
            final List<ArtistEntity> _result = new ArrayList<ArtistEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ArtistEntity _item;
                _item = new ArtistEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpCover;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null;
                } else {
                    _tmpCover = _cursor.getString(_cursorIndexOfCover);
                }
                _item.setCover(_tmpCover);
                final String _tmpCb_url;
                if (_cursor.isNull(_cursorIndexOfCbUrl)) {
                    _tmpCb_url = null;
                } else {
                    _tmpCb_url = _cursor.getString(_cursorIndexOfCbUrl);
                }
                _item.setCb_url(_tmpCb_url);
                final boolean _tmpFollow;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFollow);
                _tmpFollow = _tmp != 0;
                _item.setFollow(_tmpFollow);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
