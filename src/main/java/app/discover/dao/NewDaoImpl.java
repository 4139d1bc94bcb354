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

import com.ralriren.discover.dao.entity.NewEntitiesDataConverter;
import com.ralriren.discover.dao.entity.NewEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for `tb_d_new`. f_list is stored as JSON through NewEntitiesDataConverter; every write
 * runs inside a database transaction.
 */
public final class NewDaoImpl extends NewDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<NewEntity> __insertionAdapterOfNewEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByAlbumId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteExceptAlbums;

    public NewDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewEntity = new EntityInsertionAdapter<NewEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif binds NULL for an unsaved id of 0. A song already stored with the same id and
                // album_id is replaced through the unique index.
                return "INSERT OR REPLACE INTO `tb_d_new` (`auto_generate_id`,`f_list`,`id`,`album_id`,`artist`,`cover`,`length_format`,`th_id`,`title`,`update_time`,`create_time`,`url`,`cb_url`,`relative_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewEntity value) {
                stmt.bindLong(1, value.getAuto_generate_id());
                final String _tmp = NewEntitiesDataConverter.objectToString(value.getF_list());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                stmt.bindLong(3, value.getId());
                stmt.bindLong(4, value.getAlbum_id());
                if (value.getArtist() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getArtist());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCover());
                }
                if (value.getLength_format() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLength_format());
                }
                if (value.getTh_id() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTh_id());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
                stmt.bindLong(10, value.getUpdate_time());
                stmt.bindLong(11, value.getCreate_time());
                if (value.getUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUrl());
                }
                if (value.getCb_url() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCb_url());
                }
                if (value.getRelative_path() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getRelative_path());
                }
            }
        };
        this.__preparedStmtOfDeleteByAlbumId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_d_new WHERE album_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteExceptAlbums = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_d_new WHERE album_id != ? AND album_id != ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final List<NewEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAfterDeleteAll(final List<NewEntity> entityList) {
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
    public void insertAfterDeleteAllTop(final List<NewEntity> entityList) {
        __db.beginTransaction();
        try {
            super.insertAfterDeleteAllTop(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAfterDeleteAllBest(final List<NewEntity> entityList) {
        __db.beginTransaction();
        try {
            super.insertAfterDeleteAllBest(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByAlbumId(final long albumId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAlbumId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, albumId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByAlbumId.release(_stmt);
        }
    }

    @Override
    public void deleteExceptAlbums(final long top, final long best) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExceptAlbums.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, top);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, best);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteExceptAlbums.release(_stmt);
        }
    }

    @Override
    public LiveData<List<NewEntity>> getAllByAlbumId(final long albumId) {
        // Re-runs whenever tb_d_new is written, whichever of the three lists changed.
        final String _sql = "SELECT * FROM tb_d_new WHERE album_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, albumId);
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_d_new"}, false, new Callable<List<NewEntity>>() {
            @Override
            public List<NewEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_generate_id");
                    final int _cursorIndexOfFList = CursorUtil.getColumnIndexOrThrow(_cursor, "f_list");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
                    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                    final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfLengthFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "length_format");
                    final int _cursorIndexOfThId = CursorUtil.getColumnIndexOrThrow(_cursor, "th_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfCbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_url");
                    final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
                    final List<NewEntity> _result = new ArrayList<NewEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewEntity _item;
                        _item = new NewEntity();
                        final long _tmpAuto_generate_id;
                        _tmpAuto_generate_id = _cursor.getLong(_cursorIndexOfAutoGenerateId);
                        _item.setAuto_generate_id(_tmpAuto_generate_id);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfFList)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfFList);
                        }
                        _item.setF_list(NewEntitiesDataConverter.stringToObject(_tmp));
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpAlbum_id;
                        _tmpAlbum_id = _cursor.getLong(_cursorIndexOfAlbumId);
                        _item.setAlbum_id(_tmpAlbum_id);
                        final String _tmpArtist;
                        if (_cursor.isNull(_cursorIndexOfArtist)) {
                            _tmpArtist = null;
                        } else {
                            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        }
                        _item.setArtist(_tmpArtist);
                        final String _tmpCover;
                        if (_cursor.isNull(_cursorIndexOfCover)) {
                            _tmpCover = null;
                        } else {
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        }
                        _item.setCover(_tmpCover);
                        final String _tmpLength_format;
                        if (_cursor.isNull(_cursorIndexOfLengthFormat)) {
                            _tmpLength_format = null;
                        } else {
                            _tmpLength_format = _cursor.getString(_cursorIndexOfLengthFormat);
                        }
                        _item.setLength_format(_tmpLength_format);
                        final String _tmpTh_id;
                        if (_cursor.isNull(_cursorIndexOfThId)) {
                            _tmpTh_id = null;
                        } else {
                            _tmpTh_id = _cursor.getString(_cursorIndexOfThId);
                        }
                        _item.setTh_id(_tmpTh_id);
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
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        _item.setUrl(_tmpUrl);
                        final String _tmpCb_url;
                        if (_cursor.isNull(_cursorIndexOfCbUrl)) {
                            _tmpCb_url = null;
                        } else {
                            _tmpCb_url = _cursor.getString(_cursorIndexOfCbUrl);
                        }
                        _item.setCb_url(_tmpCb_url);
                        final String _tmpRelative_path;
                        if (_cursor.isNull(_cursorIndexOfRelativePath)) {
                            _tmpRelative_path = null;
                        } else {
                            _tmpRelative_path = _cursor.getString(_cursorIndexOfRelativePath);
                        }
                        _item.setRelative_path(_tmpRelative_path);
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
    public LiveData<List<NewEntity>> getAllExceptAlbums(final long top, final long best) {
        final String _sql = "SELECT * FROM tb_d_new WHERE album_id != ? AND album_id != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, top);
        _argIndex = 2;
        _statement.bindLong(_argIndex, best);
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_d_new"}, false, new Callable<List<NewEntity>>() {
            @Override
            public List<NewEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_generate_id");
                    final int _cursorIndexOfFList = CursorUtil.getColumnIndexOrThrow(_cursor, "f_list");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
                    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                    final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
                    final int _cursorIndexOfLengthFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "length_format");
                    final int _cursorIndexOfThId = CursorUtil.getColumnIndexOrThrow(_cursor, "th_id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfCbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cb_url");
                    final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "relative_path");
                    final List<NewEntity> _result = new ArrayList<NewEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewEntity _item;
                        _item = new NewEntity();
                        final long _tmpAuto_generate_id;
                        _tmpAuto_generate_id = _cursor.getLong(_cursorIndexOfAutoGenerateId);
                        _item.setAuto_generate_id(_tmpAuto_generate_id);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfFList)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfFList);
                        }
                        _item.setF_list(NewEntitiesDataConverter.stringToObject(_tmp));
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpAlbum_id;
                        _tmpAlbum_id = _cursor.getLong(_cursorIndexOfAlbumId);
                        _item.setAlbum_id(_tmpAlbum_id);
                        final String _tmpArtist;
                        if (_cursor.isNull(_cursorIndexOfArtist)) {
                            _tmpArtist = null;
                        } else {
                            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        }
                        _item.setArtist(_tmpArtist);
                        final String _tmpCover;
                        if (_cursor.isNull(_cursorIndexOfCover)) {
                            _tmpCover = null;
                        } else {
                            _tmpCover = _cursor.getString(_cursorIndexOfCover);
                        }
                        _item.setCover(_tmpCover);
                        final String _tmpLength_format;
                        if (_cursor.isNull(_cursorIndexOfLengthFormat)) {
                            _tmpLength_format = null;
                        } else {
                            _tmpLength_format = _cursor.getString(_cursorIndexOfLengthFormat);
                        }
                        _item.setLength_format(_tmpLength_format);
                        final String _tmpTh_id;
                        if (_cursor.isNull(_cursorIndexOfThId)) {
                            _tmpTh_id = null;
                        } else {
                            _tmpTh_id = _cursor.getString(_cursorIndexOfThId);
                        }
                        _item.setTh_id(_tmpTh_id);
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
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        _item.setUrl(_tmpUrl);
                        final String _tmpCb_url;
                        if (_cursor.isNull(_cursorIndexOfCbUrl)) {
                            _tmpCb_url = null;
                        } else {
                            _tmpCb_url = _cursor.getString(_cursorIndexOfCbUrl);
                        }
                        _item.setCb_url(_tmpCb_url);
                        final String _tmpRelative_path;
                        if (_cursor.isNull(_cursorIndexOfRelativePath)) {
                            _tmpRelative_path = null;
                        } else {
                            _tmpRelative_path = _cursor.getString(_cursorIndexOfRelativePath);
                        }
                        _item.setRelative_path(_tmpRelative_path);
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
