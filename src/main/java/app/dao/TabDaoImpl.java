package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.binding.MapConverter;

import com.ralriren.dao.entity.TabEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of TabDao over tb_tab, keyed by title. The header map is stored as JSON
 * through MapConverter.
 */
public final class TabDaoImpl implements TabDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<TabEntity> __insertionAdapterOfTabEntity;

    public final MapConverter __mapConverter = new MapConverter();

    public final EntityDeletionOrUpdateAdapter<TabEntity> __updateAdapterOfTabEntity;

    public final SharedSQLiteStatement __preparedStmtOfClearAll;

    public TabDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTabEntity = new EntityInsertionAdapter<TabEntity>(__db) {
            @Override
            public String createQuery() {
                // A tab with a stored title replaces that row.
                return "INSERT OR REPLACE INTO `tb_tab` (`title`,`js`,`url`,`key`,`ver`,`type`,`id`,`header`,`scale`,`userAgent`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TabEntity value) {
                if (value.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTitle());
                }
                if (value.getJs() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJs());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getKey());
                }
                stmt.bindLong(5, value.getVer());
                stmt.bindLong(6, value.getType());
                stmt.bindLong(7, value.getId());
                final String _tmp = __mapConverter.mapToStr(value.getHeader());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                stmt.bindLong(9, value.getScale());
                if (value.getUserAgent() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUserAgent());
                }
            }
        };
        this.__updateAdapterOfTabEntity = new EntityDeletionOrUpdateAdapter<TabEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tb_tab` SET `title` = ?,`js` = ?,`url` = ?,`key` = ?,`ver` = ?,`type` = ?,`id` = ?,`header` = ?,`scale` = ?,`userAgent` = ? WHERE `title` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TabEntity value) {
                if (value.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTitle());
                }
                if (value.getJs() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJs());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getKey());
                }
                stmt.bindLong(5, value.getVer());
                stmt.bindLong(6, value.getType());
                stmt.bindLong(7, value.getId());
                final String _tmp = __mapConverter.mapToStr(value.getHeader());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                stmt.bindLong(9, value.getScale());
                if (value.getUserAgent() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUserAgent());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTitle());
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_tab";
                return _query;
            }
        };
    }

    @Override
    public void add(final TabEntity tabEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTabEntity.insert(tabEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void add(final List<TabEntity> tabEntities) {
        // The whole list is written in one transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTabEntity.insert(tabEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final TabEntity tabEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfTabEntity.handle(tabEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public List<TabEntity> getAll() {
        final String _sql = "SELECT * FROM tb_tab";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final List<TabEntity> _result = new ArrayList<TabEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TabEntity _item;
                _item = new TabEntity();
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpJs;
                if (_cursor.isNull(_cursorIndexOfJs)) {
                    _tmpJs = null;
                } else {
                    _tmpJs = _cursor.getString(_cursorIndexOfJs);
                }
                _item.setJs(_tmpJs);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _item.setKey(_tmpKey);
                final long _tmpVer;
                _tmpVer = _cursor.getLong(_cursorIndexOfVer);
                _item.setVer(_tmpVer);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfHeader);
                }
                _item.setHeader(__mapConverter.strToMap(_tmp));
                final int _tmpScale;
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _item.setScale(_tmpScale);
                final String _tmpUserAgent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUserAgent = null;
                } else {
                    _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _item.setUserAgent(_tmpUserAgent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getSearchJsVersion() {
        // 0 when there is no Search tab.
        final String _sql = "SELECT ver FROM tb_tab WHERE type ==3 AND title=='Search'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TabEntity getSearchTabData() {
        final String _sql = "SELECT * FROM tb_tab WHERE type ==3 AND title=='Search'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final TabEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new TabEntity();
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpJs;
                if (_cursor.isNull(_cursorIndexOfJs)) {
                    _tmpJs = null;
                } else {
                    _tmpJs = _cursor.getString(_cursorIndexOfJs);
                }
                _result.setJs(_tmpJs);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _result.setKey(_tmpKey);
                final long _tmpVer;
                _tmpVer = _cursor.getLong(_cursorIndexOfVer);
                _result.setVer(_tmpVer);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfHeader);
                }
                _result.setHeader(__mapConverter.strToMap(_tmp));
                final int _tmpScale;
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _result.setScale(_tmpScale);
                final String _tmpUserAgent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUserAgent = null;
                } else {
                    _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUserAgent(_tmpUserAgent);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TabEntity getYtThirdExtractorTabData() {
        final String _sql = "SELECT * FROM tb_tab WHERE type ==2 AND title=='YouTube2'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final TabEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new TabEntity();
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpJs;
                if (_cursor.isNull(_cursorIndexOfJs)) {
                    _tmpJs = null;
                } else {
                    _tmpJs = _cursor.getString(_cursorIndexOfJs);
                }
                _result.setJs(_tmpJs);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _result.setKey(_tmpKey);
                final long _tmpVer;
                _tmpVer = _cursor.getLong(_cursorIndexOfVer);
                _result.setVer(_tmpVer);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfHeader);
                }
                _result.setHeader(__mapConverter.strToMap(_tmp));
                final int _tmpScale;
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _result.setScale(_tmpScale);
                final String _tmpUserAgent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUserAgent = null;
                } else {
                    _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUserAgent(_tmpUserAgent);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TabEntity getYtSelfExtractorTabData() {
        final String _sql = "SELECT * FROM tb_tab WHERE type ==2 AND title=='YouTube3'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final TabEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new TabEntity();
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpJs;
                if (_cursor.isNull(_cursorIndexOfJs)) {
                    _tmpJs = null;
                } else {
                    _tmpJs = _cursor.getString(_cursorIndexOfJs);
                }
                _result.setJs(_tmpJs);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _result.setKey(_tmpKey);
                final long _tmpVer;
                _tmpVer = _cursor.getLong(_cursorIndexOfVer);
                _result.setVer(_tmpVer);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfHeader);
                }
                _result.setHeader(__mapConverter.strToMap(_tmp));
                final int _tmpScale;
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _result.setScale(_tmpScale);
                final String _tmpUserAgent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUserAgent = null;
                } else {
                    _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUserAgent(_tmpUserAgent);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TabEntity> getJsVersion() {
        final String _sql = "SELECT * FROM tb_tab WHERE ver>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            final List<TabEntity> _result = new ArrayList<TabEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TabEntity _item;
                _item = new TabEntity();
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpJs;
                if (_cursor.isNull(_cursorIndexOfJs)) {
                    _tmpJs = null;
                } else {
                    _tmpJs = _cursor.getString(_cursorIndexOfJs);
                }
                _item.setJs(_tmpJs);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _item.setKey(_tmpKey);
                final long _tmpVer;
                _tmpVer = _cursor.getLong(_cursorIndexOfVer);
                _item.setVer(_tmpVer);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeader)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfHeader);
                }
                _item.setHeader(__mapConverter.strToMap(_tmp));
                final int _tmpScale;
                _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                _item.setScale(_tmpScale);
                final String _tmpUserAgent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUserAgent = null;
                } else {
                    _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _item.setUserAgent(_tmpUserAgent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<TabEntity>> getTabLiveData() {
        // Re-runs on every change to tb_tab.
        final String _sql = "SELECT * FROM tb_tab";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_tab"}, false, new Callable<List<TabEntity>>() {
            @Override
            public List<TabEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfJs = CursorUtil.getColumnIndexOrThrow(_cursor, "js");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
                    final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
                    final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
                    final List<TabEntity> _result = new ArrayList<TabEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TabEntity _item;
                        _item = new TabEntity();
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpJs;
                        if (_cursor.isNull(_cursorIndexOfJs)) {
                            _tmpJs = null;
                        } else {
                            _tmpJs = _cursor.getString(_cursorIndexOfJs);
                        }
                        _item.setJs(_tmpJs);
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        _item.setUrl(_tmpUrl);
                        final String _tmpKey;
                        if (_cursor.isNull(_cursorIndexOfKey)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        }
                        _item.setKey(_tmpKey);
                        final long _tmpVer;
                        _tmpVer = _cursor.getLong(_cursorIndexOfVer);
                        _item.setVer(_tmpVer);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfHeader)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfHeader);
                        }
                        _item.setHeader(__mapConverter.strToMap(_tmp));
                        final int _tmpScale;
                        _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                        _item.setScale(_tmpScale);
                        final String _tmpUserAgent;
                        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                            _tmpUserAgent = null;
                        } else {
                            _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
                        }
                        _item.setUserAgent(_tmpUserAgent);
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
    public String getJsFromId(final int id) {
        final String _sql = "SELECT js FROM tb_tab WHERE id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getJsVerFromTitle(final String title) {
        final String _sql = "SELECT ver FROM tb_tab WHERE title=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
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
