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

import com.ralriren.discover.dao.entity.ChartsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for `tb_d_charts`. Every write runs inside a database transaction.
 */
public final class ChartsDaoImpl extends ChartsDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ChartsEntity> __insertionAdapterOfChartsEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChartsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChartsEntity = new EntityInsertionAdapter<ChartsEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif binds NULL for an unsaved id of 0; a chart with a stored id replaces that row.
                return "INSERT OR REPLACE INTO `tb_d_charts` (`auto_generate_id`,`cover`,`title`,`update_time`,`create_time`,`id`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChartsEntity value) {
                stmt.bindLong(1, value.getAuto_generate_id());
                if (value.getCover() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCover());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                stmt.bindLong(4, value.getUpdate_time());
                stmt.bindLong(5, value.getCreate_time());
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_d_charts";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<ChartsEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChartsEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAfterDeleteAll(final List<ChartsEntity> entityList) {
        // The delete and the insert of the superclass join this one transaction.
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
    public LiveData<List<ChartsEntity>> getAllData() {
        final String _sql = "SELECT * FROM tb_d_charts";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_d_charts"}, false, new Callable<List<ChartsEntity>>() {
            @Override
            public List<ChartsEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_generate_id");
                    final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<ChartsEntity> _result = new ArrayList<ChartsEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChartsEntity _item;
                        _item = new ChartsEntity();
                        final long _tmpAuto_generate_id;
                        _tmpAuto_generate_id = _cursor.getLong(_cursorIndexOfAutoGenerateId);
                        _item.setAuto_generate_id(_tmpAuto_generate_id);
                        final String _tmpCover;
                        if (_cursor.isNull(_cursorIndexOfCover)) {
                            _tmpCover = null;
                        } else {
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        }
                        _item.setCover(_tmpCover);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final long _tmpUpdate_time;
                        _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdate_time(_tmpUpdate_time);
                        final long _tmpCreate_time;
                        _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreate_time(_tmpCreate_time);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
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

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
