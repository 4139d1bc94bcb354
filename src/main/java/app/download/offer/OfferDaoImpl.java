/*
 * Stores and reads offer rows in the SQLite table tbinstoffer through Room, mapping each row's
 * fifteen columns to an OfferEntity keyed by path. Writes go through the insertion adapter and the
 * shared DELETE statement built in the constructor, each run inside a transaction on __db. The
 * one-shot reads bind the optional package argument to column pn, run the query through DBUtil,
 * copy every column of each cursor row into a new OfferEntity, and close the cursor and release
 * the pooled query in finally. loadAll instead returns LiveData that re-runs its query whenever
 * tbinstoffer changes, so its statement lives as long as the callable that owns it.
 */
package app.download.offer;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every query here targets tbinstoffer; the insert and delete statements are compiled once per
 * instance and reused across calls on the same database.
 */
public final class OfferDaoImpl extends InstallOfferDao {
    /**
     * The database every method runs against; it also supplies the transactions and the
     * invalidation tracker that drives loadAll.
     */
    public final RoomDatabase __db;
    /**
     * Holds the insert-or-replace statement used by insertAll, so the SQL is prepared once and
     * each entity in a list only rebinds its fifteen placeholders.
     */
    public final EntityInsertionAdapter<OfferEntity> __insertionAdapterOfOfferEntity;
    /**
     * Pooled DELETE statement for clear; each acquire must be matched by a release so the
     * statement can be handed out again on the next call.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public OfferDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOfferEntity = new EntityInsertionAdapter<OfferEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the placeholder indices used in bind: path is 1,
                // installed 4, vc 6, size 10, bgtype 14 and videourl 15, so adding a column means
                // changing both lists together. Because path is the primary key, OR REPLACE makes
                // a second insert with the same path overwrite the earlier row instead of failing.
                return "INSERT OR REPLACE INTO `tbinstoffer` (`path`,`appType`,`bundleBasePath`,`installed`,`pn`,`vc`,`vn`,`an`,`md5`,`size`,`offer_des`,`o_d_d`,`bgurl`,`bgtype`,`videourl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
                // A null string field is bound as SQL NULL rather than left unbound, so replacing
                // a row with a null field clears the stored value.
                if (value.getPath() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPath());
                }
                if (value.getAppType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppType());
                }
                if (value.getBundleBasePath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBundleBasePath());
                }
                // The boolean is stored as 1 or 0; every read in this class turns it back with !=
                // 0, so any non-zero stored value counts as installed.
                final int _tmp = value.isInstalled() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.getPkgName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPkgName());
                }
                // Primitive values need no null branch; versionCode goes into vc, the column
                // getOfferEntity sorts on and loadAll takes the max of.
                stmt.bindLong(6, value.getVersionCode());
                if (value.getVersionName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getVersionName());
                }
                if (value.getAppName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAppName());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMd5());
                }
                // size is bound as a long and read back with getLong, so large byte counts
                // round-trip unchanged.
                stmt.bindLong(10, value.getSize());
                if (value.getDes() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDes());
                }
                if (value.getDetail_des() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getDetail_des());
                }
                if (value.getBgurl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBgurl());
                }
                // bgtype is bound as a long but read back with getInt, so only values that fit an
                // int come back as stored.
                stmt.bindLong(14, value.getBgtype());
                if (value.getVideourl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getVideourl());
                }
            }
        };
        // The statement text has no arguments, so one pooled instance serves every call to clear.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: removes every row, installed or not, for every package.
                final String _query = "DELETE FROM tbinstoffer";
                return _query;
            }
        };
    }

    /**
     * Writes the whole list in one transaction, so either every entity is stored or, if any insert
     * throws, none of them are; an empty list commits nothing.
     */
    @Override
    public void insertAll(List<OfferEntity> downloadInfoList) {
        // Room check that throws when the current thread is inside a suspending transaction; this
        // blocking method is meant to run outside one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Entities are written in list order, so if two share a path the later one is the row
            // that remains.
            __insertionAdapterOfOfferEntity.insert(downloadInfoList);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached; an exception
            // from insert skips that call and the work rolls back.
            __db.endTransaction();
        }
    }

    /**
     * Runs the inherited clearAndInsert inside one transaction, so whatever writes it makes commit
     * together or roll back together, and an exception from it leaves the table as it was.
     */
    @Override
    public void clearAndInsert(List<OfferEntity> infoList) {
        __db.beginTransaction();
        try {
            super.clearAndInsert(infoList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes all rows in its own transaction and returns nothing; the number of removed rows is
     * not reported.
     */
    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction opens and released in finally after it ends, so the
        // pooled statement goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Yields, for each package, its uninstalled row with the highest vc, as LiveData that
     * refreshes after any write to tbinstoffer.
     */
    @Override
    public LiveData<List<OfferEntity>> loadAll() {
        // With a single max() aggregate, SQLite takes the bare * columns from the row that holds
        // the max, so each pn yields its highest-vc uninstalled row. Example: uninstalled rows (a,
        // vc 3), (a, vc 5), (b, vc 2) give two entities, a at vc 5 and b at vc 2. The extra first
        // column is named max(vc) and is never read; the mapping finds vc by name.
        final String _sql = "select max(vc),* from tbinstoffer where installed=0 group by pn";
        // Zero arguments to bind; this statement object is reused for every re-run of the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Listing tbinstoffer makes the tracker re-run call after changes to that table; false
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"tbinstoffer"}, false, new Callable<List<OfferEntity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<OfferEntity> call() {
                // A fresh cursor is opened on each run and closed in finally every time,
                // independent of the shared statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up once per run rather than per row; the OrThrow
                    // variant makes a renamed or missing column fail at once instead of reading
                    // the wrong slot.
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
                    final int _cursorIndexOfBundleBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleBasePath");
                    final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
                    final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
                    final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "vn");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
                    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
                    final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
                    final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
                    final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
                    final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
                    // getCount only sizes the list; a query with no matching rows still returns an
                    // empty, non-null list.
                    final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final OfferEntity _item;
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        // The entity is created after path is read and each column is then set
                        // through its setter; the isNull branches map SQL NULL to Java null
                        // explicitly.
                        _item = new OfferEntity();
                        _item.setPath(_tmpPath);
                        final String _tmpAppType;
                        if (_cursor.isNull(_cursorIndexOfAppType)) {
                            _tmpAppType = null;
                        } else {
                            _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
                        }
                        _item.setAppType(_tmpAppType);
                        final String _tmpBundleBasePath;
                        if (_cursor.isNull(_cursorIndexOfBundleBasePath)) {
                            _tmpBundleBasePath = null;
                        } else {
                            _tmpBundleBasePath = _cursor.getString(_cursorIndexOfBundleBasePath);
                        }
                        _item.setBundleBasePath(_tmpBundleBasePath);
                        final boolean _tmpInstalled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfInstalled);
                        // Stored 1 reads as true, 0 as false; any other non-zero value also reads
                        // as true.
                        _tmpInstalled = _tmp != 0;
                        _item.setInstalled(_tmpInstalled);
                        final String _tmpPkgName;
                        if (_cursor.isNull(_cursorIndexOfPkgName)) {
                            _tmpPkgName = null;
                        } else {
                            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                        }
                        _item.setPkgName(_tmpPkgName);
                        final long _tmpVersionCode;
                        // No null branch for numeric columns; the setters receive primitive long
                        // and int values.
                        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                        _item.setVersionCode(_tmpVersionCode);
                        final String _tmpVersionName;
                        if (_cursor.isNull(_cursorIndexOfVersionName)) {
                            _tmpVersionName = null;
                        } else {
                            _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                        }
                        _item.setVersionName(_tmpVersionName);
                        final String _tmpAppName;
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        _item.setAppName(_tmpAppName);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        _item.setMd5(_tmpMd5);
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final String _tmpDes;
                        if (_cursor.isNull(_cursorIndexOfDes)) {
                            _tmpDes = null;
                        } else {
                            _tmpDes = _cursor.getString(_cursorIndexOfDes);
                        }
                        _item.setDes(_tmpDes);
                        final String _tmpDetail_des;
                        if (_cursor.isNull(_cursorIndexOfDetailDes)) {
                            _tmpDetail_des = null;
                        } else {
                            _tmpDetail_des = _cursor.getString(_cursorIndexOfDetailDes);
                        }
                        _item.setDetail_des(_tmpDetail_des);
                        final String _tmpBgurl;
                        if (_cursor.isNull(_cursorIndexOfBgurl)) {
                            _tmpBgurl = null;
                        } else {
                            _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        }
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpBgtype;
                        _tmpBgtype = _cursor.getInt(_cursorIndexOfBgtype);
                        _item.setBgtype(_tmpBgtype);
                        final String _tmpVideourl;
                        if (_cursor.isNull(_cursorIndexOfVideourl)) {
                            _tmpVideourl = null;
                        } else {
                            _tmpVideourl = _cursor.getString(_cursorIndexOfVideourl);
                        }
                        _item.setVideourl(_tmpVideourl);
                        _result.add(_item);
                    }
                    // No ORDER BY, so the order of packages in the list is not guaranteed.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Returns every row stored for pkgName, installed or not and across all versions, in no set
     * order; it runs the same query as getOfferEntityList.
     */
    @Override
    public List<OfferEntity> getNeedAfPath(String pkgName) {
        final String _sql = "select * from tbinstoffer where pn =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null pkgName binds SQL NULL; pn = NULL is never true in SQL, so the result is then
        // empty rather than the rows whose pn is null.
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        // Checked after binding but before the query touches the database, so a call from a
        // suspending transaction fails without opening a cursor.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same name-based index lookup as loadAll, done once before the row loop.
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
            final int _cursorIndexOfBundleBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleBasePath");
            final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
            final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "vn");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
            final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
            final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
            final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
            final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
            // Capacity matches the row count; several rows for one package each become their own
            // entity.
            final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OfferEntity _item;
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // Each row produces a new entity, so no two elements of the returned list are the
                // same object.
                _item = new OfferEntity();
                _item.setPath(_tmpPath);
                final String _tmpAppType;
                if (_cursor.isNull(_cursorIndexOfAppType)) {
                    _tmpAppType = null;
                } else {
                    _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
                }
                _item.setAppType(_tmpAppType);
                final String _tmpBundleBasePath;
                if (_cursor.isNull(_cursorIndexOfBundleBasePath)) {
                    _tmpBundleBasePath = null;
                } else {
                    _tmpBundleBasePath = _cursor.getString(_cursorIndexOfBundleBasePath);
                }
                _item.setBundleBasePath(_tmpBundleBasePath);
                final boolean _tmpInstalled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfInstalled);
                _tmpInstalled = _tmp != 0;
                _item.setInstalled(_tmpInstalled);
                final String _tmpPkgName;
                if (_cursor.isNull(_cursorIndexOfPkgName)) {
                    _tmpPkgName = null;
                } else {
                    _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                }
                _item.setPkgName(_tmpPkgName);
                final long _tmpVersionCode;
                _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                _item.setVersionCode(_tmpVersionCode);
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.setVersionName(_tmpVersionName);
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                } else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                _item.setAppName(_tmpAppName);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpDes;
                if (_cursor.isNull(_cursorIndexOfDes)) {
                    _tmpDes = null;
                } else {
                    _tmpDes = _cursor.getString(_cursorIndexOfDes);
                }
                _item.setDes(_tmpDes);
                final String _tmpDetail_des;
                if (_cursor.isNull(_cursorIndexOfDetailDes)) {
                    _tmpDetail_des = null;
                } else {
                    _tmpDetail_des = _cursor.getString(_cursorIndexOfDetailDes);
                }
                _item.setDetail_des(_tmpDetail_des);
                final String _tmpBgurl;
                if (_cursor.isNull(_cursorIndexOfBgurl)) {
                    _tmpBgurl = null;
                } else {
                    _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                }
                _item.setBgurl(_tmpBgurl);
                final int _tmpBgtype;
                _tmpBgtype = _cursor.getInt(_cursorIndexOfBgtype);
                _item.setBgtype(_tmpBgtype);
                final String _tmpVideourl;
                if (_cursor.isNull(_cursorIndexOfVideourl)) {
                    _tmpVideourl = null;
                } else {
                    _tmpVideourl = _cursor.getString(_cursorIndexOfVideourl);
                }
                _item.setVideourl(_tmpVideourl);
                _result.add(_item);
            }
            // The list holds every matching row, including installed ones, so callers that want
            // only uninstalled offers must filter by isInstalled.
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released on every exit, including an
            // exception thrown while mapping a row.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the single newest row for a package, the one with the highest vc, or null when the
     * package has no rows.
     */
    @Override
    public OfferEntity getOfferEntity(String pkgName) {
        // Example: rows for pn a with vc 3 and vc 5 return the vc 5 row. installed is not
        // filtered, so an installed row can be returned; with equal vc values, which row comes
        // first is not fixed.
        final String _sql = "select * from tbinstoffer where pn=? order by vc desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        // Blocking read; must not be called from inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
            final int _cursorIndexOfBundleBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleBasePath");
            final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
            final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "vn");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
            final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
            final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
            final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
            final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
            final OfferEntity _result;
            // moveToFirst is false when nothing matched, including a null pkgName, and the method
            // then returns null, so callers must check before use.
            if(_cursor.moveToFirst()) {
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // Built only when a row exists; LIMIT 1 means at most one row is ever mapped.
                _result = new OfferEntity();
                _result.setPath(_tmpPath);
                final String _tmpAppType;
                if (_cursor.isNull(_cursorIndexOfAppType)) {
                    _tmpAppType = null;
                } else {
                    _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
                }
                _result.setAppType(_tmpAppType);
                final String _tmpBundleBasePath;
                if (_cursor.isNull(_cursorIndexOfBundleBasePath)) {
                    _tmpBundleBasePath = null;
                } else {
                    _tmpBundleBasePath = _cursor.getString(_cursorIndexOfBundleBasePath);
                }
                _result.setBundleBasePath(_tmpBundleBasePath);
                final boolean _tmpInstalled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfInstalled);
                _tmpInstalled = _tmp != 0;
                _result.setInstalled(_tmpInstalled);
                final String _tmpPkgName;
                if (_cursor.isNull(_cursorIndexOfPkgName)) {
                    _tmpPkgName = null;
                } else {
                    _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                }
                _result.setPkgName(_tmpPkgName);
                final long _tmpVersionCode;
                _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                _result.setVersionCode(_tmpVersionCode);
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _result.setVersionName(_tmpVersionName);
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                } else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                _result.setAppName(_tmpAppName);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _result.setMd5(_tmpMd5);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpDes;
                if (_cursor.isNull(_cursorIndexOfDes)) {
                    _tmpDes = null;
                } else {
                    _tmpDes = _cursor.getString(_cursorIndexOfDes);
                }
                _result.setDes(_tmpDes);
                final String _tmpDetail_des;
                if (_cursor.isNull(_cursorIndexOfDetailDes)) {
                    _tmpDetail_des = null;
                } else {
                    _tmpDetail_des = _cursor.getString(_cursorIndexOfDetailDes);
                }
                _result.setDetail_des(_tmpDetail_des);
                final String _tmpBgurl;
                if (_cursor.isNull(_cursorIndexOfBgurl)) {
                    _tmpBgurl = null;
                } else {
                    _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                }
                _result.setBgurl(_tmpBgurl);
                final int _tmpBgtype;
                _tmpBgtype = _cursor.getInt(_cursorIndexOfBgtype);
                _result.setBgtype(_tmpBgtype);
                final String _tmpVideourl;
                if (_cursor.isNull(_cursorIndexOfVideourl)) {
                    _tmpVideourl = null;
                } else {
                    _tmpVideourl = _cursor.getString(_cursorIndexOfVideourl);
                }
                _result.setVideourl(_tmpVideourl);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows for the package, installed or not, unordered; a null pkgName yields an
     * empty list because pn = NULL never matches.
     */
    @Override
    public List<OfferEntity> getOfferEntityList(String pkgName) {
        final String _sql = "select * from tbinstoffer where pn=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        __db.assertNotSuspendingTransaction();
        // Runs without a transaction; a write on another thread between calls can change the
        // result between one call and the next.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfAppType = CursorUtil.getColumnIndexOrThrow(_cursor, "appType");
            final int _cursorIndexOfBundleBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleBasePath");
            final int _cursorIndexOfInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "installed");
            final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "vn");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
            final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
            final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
            final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
            final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
            // An empty list, never null, when the package has no rows.
            final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OfferEntity _item;
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item = new OfferEntity();
                _item.setPath(_tmpPath);
                final String _tmpAppType;
                if (_cursor.isNull(_cursorIndexOfAppType)) {
                    _tmpAppType = null;
                } else {
                    _tmpAppType = _cursor.getString(_cursorIndexOfAppType);
                }
                _item.setAppType(_tmpAppType);
                final String _tmpBundleBasePath;
                if (_cursor.isNull(_cursorIndexOfBundleBasePath)) {
                    _tmpBundleBasePath = null;
                } else {
                    _tmpBundleBasePath = _cursor.getString(_cursorIndexOfBundleBasePath);
                }
                _item.setBundleBasePath(_tmpBundleBasePath);
                final boolean _tmpInstalled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfInstalled);
                _tmpInstalled = _tmp != 0;
                _item.setInstalled(_tmpInstalled);
                final String _tmpPkgName;
                if (_cursor.isNull(_cursorIndexOfPkgName)) {
                    _tmpPkgName = null;
                } else {
                    _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                }
                _item.setPkgName(_tmpPkgName);
                final long _tmpVersionCode;
                _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                _item.setVersionCode(_tmpVersionCode);
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.setVersionName(_tmpVersionName);
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                } else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                _item.setAppName(_tmpAppName);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpDes;
                if (_cursor.isNull(_cursorIndexOfDes)) {
                    _tmpDes = null;
                } else {
                    _tmpDes = _cursor.getString(_cursorIndexOfDes);
                }
                _item.setDes(_tmpDes);
                final String _tmpDetail_des;
                if (_cursor.isNull(_cursorIndexOfDetailDes)) {
                    _tmpDetail_des = null;
                } else {
                    _tmpDetail_des = _cursor.getString(_cursorIndexOfDetailDes);
                }
                _item.setDetail_des(_tmpDetail_des);
                final String _tmpBgurl;
                if (_cursor.isNull(_cursorIndexOfBgurl)) {
                    _tmpBgurl = null;
                } else {
                    _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                }
                _item.setBgurl(_tmpBgurl);
                final int _tmpBgtype;
                _tmpBgtype = _cursor.getInt(_cursorIndexOfBgtype);
                _item.setBgtype(_tmpBgtype);
                final String _tmpVideourl;
                if (_cursor.isNull(_cursorIndexOfVideourl)) {
                    _tmpVideourl = null;
                } else {
                    _tmpVideourl = _cursor.getString(_cursorIndexOfVideourl);
                }
                _item.setVideourl(_tmpVideourl);
                _result.add(_item);
            }
            // Every row is returned, so a package stored at several versions appears several
            // times.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts uninstalled rows, not distinct packages, so it can exceed the size of loadAll's list:
     * rows (a, vc 3) and (a, vc 5) count as 2 but load as one entity.
     */
    @Override
    public int count() {
        final String _sql = "select count(*) from tbinstoffer where installed=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                // count(*) puts its single value in column 0.
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                // Zero is returned when the cursor has no row at all.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Package names of uninstalled rows, one entry per row: a package stored at several versions
     * appears once per row, and a NULL pn comes back as a null element.
     */
    @Override
    public List<String> getOfferPkgs() {
        final String _sql = "select pn from tbinstoffer where installed=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column 0 is pn, the only selected column; no entities are built here.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Room asks for the type converter classes this DAO uses; none are needed because every column
     * binds as a string or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
