/*
 * Stores and reads rows of the recent_play_list table, where each row holds an id, an addTime, a
 * playTime and the 24 columns of a flattened MusicEntity. Writes go through an insertion adapter,
 * three reusable UPDATE statements and two DELETE statements. The DELETE statements are rebuilt on
 * each call, with one placeholder per list element. Reads turn each cursor row back into a
 * RecentPlayListEntity and leave its MusicEntity null when every one of its columns is NULL, which
 * mirrors how bind writes an entity that has none. Each write runs in its own transaction on __db.
 * Each shared statement is acquired before binding and released in a finally block so it can be
 * reused.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RecentPlayListDao on a RoomDatabase. Each instance holds one insertion adapter and
 * three reusable update statements, all set up in the constructor against the same database and
 * shared by every call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentPlayListDaoImpl implements RecentPlayListDao {
    // Database that every query and transaction in this class runs on; the adapter and the shared
    // statements below prepare their SQL against it.
    public final RoomDatabase __db;

    // Writes a whole RecentPlayListEntity with INSERT OR REPLACE, mapping the entity's own fields
    // to parameters 1 to 3 and its nested MusicEntity to parameters 4 to 27.
    public final EntityInsertionAdapter<RecentPlayListEntity> __insertionAdapterOfRecentPlayListEntity;

    // Reusable UPDATE that sets playTime for rows matched by both sysId and uri; used only by
    // updatePlayTimeById.
    public final SharedSQLiteStatement __preparedStmtOfPlayTimeById;

    // Reusable UPDATE that sets playTime, ytUrl and uri for rows matched by ytFileId; used only by
    // updatePlayTimeByYbId.
    public final SharedSQLiteStatement __preparedStmtOfPlayTimeByYbId;

    // Reusable UPDATE that sets isFavorites for rows matched by uri alone; used only by
    // updateFavoriteStatus.
    public final SharedSQLiteStatement __preparedStmtOfFavorite;

    // Builds the adapter and the three shared statements once, so later calls only bind and
    // execute. Each one supplies its SQL text through createQuery, and the statement itself is
    // obtained from __db when a caller acquires it.
    public RecentPlayListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter pairs the SQL text with a per-entity bind step; add calls insert(entity),
        // which acquires the statement, calls bind once, executes and releases.
        this.__insertionAdapterOfRecentPlayListEntity = new EntityInsertionAdapter<RecentPlayListEntity>(__db) {
            @Override
            public String createQuery() {
                // The 27 placeholders line up with indices 1 to 27 in bind and with the 27 columns
                // read back by the three query methods, so adding a column needs a matching change
                // in all of them. nullif(?, 0) sends an id of 0 as NULL, so no row is written with
                // id 0. A conflict on any unique column makes OR REPLACE remove the existing row
                // and write this one in its place.
                return "INSERT OR REPLACE INTO `recent_play_list` (`id`,`addTime`,`playTime`,`sysId`,`title`,`searchTitle`,`displayName`,`filePath`,`dir`,`size`,`date`,`albumId`,`duration`,`album`,`artistId`,`artist`,`isFavorites`,`md5`,`uri`,`isDelete`,`isOnline`,`isRadio`,`ytUrl`,`ytFileId`,`ytTitle`,`coverUrl`,`checkedDuration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentPlayListEntity value) {
                // id, addTime and playTime are bound as longs with no null branch; only an id of 0
                // is changed, and that happens inside the SQL through nullif.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getAddTime());
                stmt.bindLong(3, value.getPlayTime());
                // The nested MusicEntity may be null; in that case the else branch below binds all
                // 24 of its columns, 4 to 27, as NULL.
                final MusicEntity _tmpMusicEntity = value.getMusicEntity();
                if (_tmpMusicEntity != null) {
                    stmt.bindLong(4, _tmpMusicEntity.getSysId());
                    // Each String field is checked for null before bindString, which does not
                    // accept null; a null field is stored as SQL NULL rather than as an empty
                    // string.
                    if (_tmpMusicEntity.getTitle() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpMusicEntity.getTitle());
                    }
                    if (_tmpMusicEntity.getSearchTitle() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpMusicEntity.getSearchTitle());
                    }
                    if (_tmpMusicEntity.getDisplayName() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpMusicEntity.getDisplayName());
                    }
                    if (_tmpMusicEntity.getFilePath() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpMusicEntity.getFilePath());
                    }
                    if (_tmpMusicEntity.getDir() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpMusicEntity.getDir());
                    }
                    // size, date, albumId and duration are bound directly with bindLong and no
                    // null check, as are sysId and artistId.
                    stmt.bindLong(10, _tmpMusicEntity.getSize());
                    stmt.bindLong(11, _tmpMusicEntity.getDate());
                    stmt.bindLong(12, _tmpMusicEntity.getAlbumId());
                    stmt.bindLong(13, _tmpMusicEntity.getDuration());
                    if (_tmpMusicEntity.getAlbum() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpMusicEntity.getAlbum());
                    }
                    stmt.bindLong(15, _tmpMusicEntity.getArtistId());
                    if (_tmpMusicEntity.getArtist() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpMusicEntity.getArtist());
                    }
                    final int _tmp;
                    // Booleans are stored as 1 or 0. The readers turn them back with != 0, so any
                    // non-zero value found in the table counts as true.
                    _tmp = _tmpMusicEntity.isFavorites() ? 1 : 0;
                    stmt.bindLong(17, _tmp);
                    if (_tmpMusicEntity.getMd5() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpMusicEntity.getMd5());
                    }
                    if (_tmpMusicEntity.getUri() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpMusicEntity.getUri());
                    }
                    // isDelete, isOnline, isRadio and checkedDuration follow the same 1/0 rule as
                    // isFavorites; getRecentPlayList filters on isOnline=1, so only an online flag
                    // written as exactly 1 passes that test.
                    final int _tmp_1;
                    _tmp_1 = _tmpMusicEntity.isDelete() ? 1 : 0;
                    stmt.bindLong(20, _tmp_1);
                    final int _tmp_2;
                    _tmp_2 = _tmpMusicEntity.isOnline() ? 1 : 0;
                    stmt.bindLong(21, _tmp_2);
                    final int _tmp_3;
                    _tmp_3 = _tmpMusicEntity.isRadio() ? 1 : 0;
                    stmt.bindLong(22, _tmp_3);
                    // ytUrl, ytFileId, ytTitle and coverUrl are nullable text columns. ytFileId is
                    // the key that updatePlayTimeByYbId and getPlayListItemByYbId match on.
                    if (_tmpMusicEntity.getYtUrl() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpMusicEntity.getYtUrl());
                    }
                    if (_tmpMusicEntity.getYtFileId() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, _tmpMusicEntity.getYtFileId());
                    }
                    if (_tmpMusicEntity.getYtTitle() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpMusicEntity.getYtTitle());
                    }
                    if (_tmpMusicEntity.getCoverUrl() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmpMusicEntity.getCoverUrl());
                    }
                    final int _tmp_4;
                    _tmp_4 = _tmpMusicEntity.isCheckedDuration() ? 1 : 0;
                    stmt.bindLong(27, _tmp_4);
                } else {
                    // With no MusicEntity, every column from sysId to checkedDuration becomes
                    // NULL. The readers treat a row whose 24 columns are all NULL as having no
                    // MusicEntity, so such an entity reads back with a null music entity.
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
            }
        };
        // Statement behind updatePlayTimeById; its three parameters are, in order, the new
        // playTime, the sysId and the uri to match.
        this.__preparedStmtOfPlayTimeById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows that match both the sysId and the uri get the new playTime, the same
                // rule getPlayListItemById uses.
                final String _query = "UPDATE recent_play_list SET playTime =? WHERE sysId=?  AND uri=?";
                return _query;
            }
        };
        this.__preparedStmtOfPlayTimeByYbId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters are, in order, the new playTime, the new ytUrl, the new uri and the
                // ytFileId to match. Every row with that ytFileId is updated, not only the first
                // one.
                final String _query = "UPDATE recent_play_list SET playTime =?,ytUrl=?,uri=? WHERE ytFileId=?";
                return _query;
            }
        };
        this.__preparedStmtOfFavorite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on uri alone, so all rows sharing that uri get the same isFavorites
                // value, whatever their sysId.
                final String _query = "UPDATE recent_play_list SET isFavorites =? WHERE uri=?";
                return _query;
            }
        };
    }

    // Inserts or replaces one entity inside its own transaction. If insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back, so no
    // half-written row is left.
    @Override
    public void add(RecentPlayListEntity entity) {
        // Throws before any work when the current thread is inside a suspending transaction, where
        // this blocking call is not allowed; every other DAO method here runs the same check.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter acquires its shared statement, binds the entity through bind above,
            // executes it and releases the statement again.
            __insertionAdapterOfRecentPlayListEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is always closed; it commits only
            // when setTransactionSuccessful was reached.
            __db.endTransaction();
        }
    }

    // Deletes every row whose filePath equals one of the given strings, using one statement and
    // one transaction for the whole list.
    @Override
    public void deleteByPath(List<String> filepaths) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM recent_play_list WHERE filePath in(");
        final int _inputSize = filepaths.size();
        // Adds one ? per element, so the SQL text depends on the list size; for three paths it
        // becomes DELETE FROM recent_play_list WHERE filePath in(?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Prepared anew on each call instead of kept as a shared statement, because the number of
        // placeholders changes with filepaths.size().
        SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholder indices start at 1; the loop advances _argIndex once per element, so the
        // bindings follow the list's iteration order.
        int _argIndex = 1;
        for (String _item : filepaths) {
            // A null element binds NULL. filePath IN (NULL) is never true in SQL, so a null entry
            // deletes nothing, not even rows whose filePath is NULL.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // All values are bound before the transaction opens; only the execution runs inside it.
        __db.beginTransaction();
        try {
            // Returns the number of deleted rows, which this method discards, so callers cannot
            // tell whether anything matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same steps as deleteByPath, but matched on uri; a list of two uris yields DELETE FROM
    // recent_play_list WHERE uri in(?,?).
    @Override
    public void deleteByUri(List<String> uriSet) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM recent_play_list WHERE uri in(");
        final int _inputSize = uriSet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : uriSet) {
            // As in deleteByPath, a null uri in the list binds NULL and removes no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs the delete in its own transaction; a failure inside executeUpdateDelete skips
        // setTransactionSuccessful, so endTransaction rolls it back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates playTime, ytUrl and uri on every row whose ytFileId equals ybId; no row is inserted
    // when none matches.
    @Override
    public void updatePlayTimeByYbId(long playtime, String ybId, String ytUrl) {
        __db.assertNotSuspendingTransaction();
        // acquire returns the shared statement for reuse when no other caller holds it. It must be
        // released in the finally below, or later calls could not reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfPlayTimeByYbId.acquire();
        int _argIndex = 1;
        // Bindings follow the order of the ? marks in the UPDATE: playTime first, then the two SET
        // values, then the ytFileId key at index 4.
        _stmt.bindLong(_argIndex, playtime);
        _argIndex = 2;
        if (ytUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ytUrl);
        }
        _argIndex = 3;
        if (ytUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ytUrl);
        }
        _argIndex = 4;
        // A null ybId binds NULL; ytFileId=NULL is never true, so the update then changes no rows.
        if (ybId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ybId);
        }
        __db.beginTransaction();
        try {
            // Executes the UPDATE; the number of changed rows it returns is not used, so a call
            // that matches nothing looks the same to the caller as one that matches.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction and inside finally, so the shared statement becomes
            // reusable again even when the update throws.
            __preparedStmtOfPlayTimeByYbId.release(_stmt);
        }
    }

    // Sets playTime on rows matching both sysId and uri, the same pair getPlayListItemById reads
    // by. An entry not yet in the table is left absent; it is not inserted.
    @Override
    public void updatePlayTimeById(long playtime, long sysId, String uri) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfPlayTimeById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playtime);
        _argIndex = 2;
        // sysId is a primitive long, so unlike uri it needs no null branch.
        _stmt.bindLong(_argIndex, sysId);
        _argIndex = 3;
        // A null uri binds NULL and uri=NULL matches no row, so the update then does nothing even
        // when sysId exists in the table.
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
            // Returns the statement to the shared slot after the transaction has ended, on success
            // or failure alike.
            __preparedStmtOfPlayTimeById.release(_stmt);
        }
    }

    // Writes fav straight into isFavorites for every row with this uri. Readers treat any non-zero
    // value as true, so fav = 2 reads back as a favorite just like 1, and 0 reads back as not one.
    @Override
    public void updateFavoriteStatus(int fav, String uri) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfFavorite.acquire();
        int _argIndex = 1;
        // fav is bound unchanged, with no check on its range.
        _stmt.bindLong(_argIndex, fav);
        _argIndex = 2;
        // A null uri binds NULL, so no row's isFavorites changes.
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
            // Released in finally after endTransaction, like the other shared statements.
            __preparedStmtOfFavorite.release(_stmt);
        }
    }

    // Returns a LiveData that runs the query again whenever recent_play_list changes, listing rows
    // played at or after playTime with the newest play first.
    @Override
    public LiveData<List<RecentPlayListEntity>> getRecentPlayList(long playTime) {
        // A row must have a positive playTime that is at least the argument, and it must be online
        // or have a positive size. Example: rows with playTime 0, 500, 1500 and 3000, all with
        // size > 0, and an argument of 1000 give the 3000 row, then the 1500 row. An argument of 0
        // still drops the 0 row because of playTime>0, and a row with size 0 and isOnline 0 is
        // always dropped.
        final String _sql = "SELECT * FROM recent_play_list WHERE playTime>0 and (isOnline=1 or size>0) AND playTime>=? ORDER BY playTime DESC";
        // Acquired once and kept for the life of the LiveData, because the Callable re-runs the
        // same bound query on each refresh; it is released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playTime);
        // Watches only the recent_play_list table. The false argument means the query is not
        // wrapped in a transaction when it runs, and a write to any other table does not trigger a
        // refresh.
        return __db.getInvalidationTracker().createLiveData(new String[]{"recent_play_list"}, false, new Callable<List<RecentPlayListEntity>>() {
            @Override
            public List<RecentPlayListEntity> call() throws Exception {
                // Runs on every refresh of the LiveData, not when getRecentPlayList is called, so
                // the method itself returns without reading the database.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, before the row loop.
                    // getColumnIndexOrThrow throws if a name is absent from SELECT *, so a renamed
                    // column fails here instead of filling the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
                    final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
                    final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfSearchTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTitle");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
                    final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
                    final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
                    final int _cursorIndexOfFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
                    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
                    final int _cursorIndexOfIsOnLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
                    final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
                    final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
                    final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
                    final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
                    // Presized to the cursor's row count, so the list does not have to grow while
                    // it fills.
                    final List<RecentPlayListEntity> _result = new ArrayList<RecentPlayListEntity>(_cursor.getCount());
                    // Walks the rows in the query's ORDER BY playTime DESC order, so the list
                    // keeps that order.
                    while (_cursor.moveToNext()) {
                        final RecentPlayListEntity _item;
                        final MusicEntity _tmpMusicEntity;
                        // A MusicEntity is built unless all 24 of its columns are NULL. A single
                        // non-NULL column, for example only title, is enough to build one, with
                        // the other String fields left null.
                        if (!(_cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnLine) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration))) {
                            _tmpMusicEntity = new MusicEntity();
                            final long _tmpSysId;
                            // Numeric columns are read with getLong and no NULL check, unlike the
                            // String columns that follow.
                            _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                            _tmpMusicEntity.setSysId(_tmpSysId);
                            final String _tmpTitle;
                            // String columns keep SQL NULL as Java null rather than turning it
                            // into an empty string.
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            _tmpMusicEntity.setTitle(_tmpTitle);
                            final String _tmpSearchTitle;
                            if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                                _tmpSearchTitle = null;
                            } else {
                                _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                            }
                            _tmpMusicEntity.setSearchTitle(_tmpSearchTitle);
                            final String _tmpDisplayName;
                            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                                _tmpDisplayName = null;
                            } else {
                                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                            }
                            _tmpMusicEntity.setDisplayName(_tmpDisplayName);
                            final String _tmpFilePath;
                            if (_cursor.isNull(_cursorIndexOfFilePath)) {
                                _tmpFilePath = null;
                            } else {
                                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                            }
                            _tmpMusicEntity.setFilePath(_tmpFilePath);
                            final String _tmpDir;
                            if (_cursor.isNull(_cursorIndexOfDir)) {
                                _tmpDir = null;
                            } else {
                                _tmpDir = _cursor.getString(_cursorIndexOfDir);
                            }
                            _tmpMusicEntity.setDir(_tmpDir);
                            final long _tmpSize;
                            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                            _tmpMusicEntity.setSize(_tmpSize);
                            final long _tmpDate;
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                            _tmpMusicEntity.setDate(_tmpDate);
                            final long _tmpAlbumId;
                            _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                            _tmpMusicEntity.setAlbumId(_tmpAlbumId);
                            final long _tmpDuration;
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                            _tmpMusicEntity.setDuration(_tmpDuration);
                            final String _tmpAlbum;
                            if (_cursor.isNull(_cursorIndexOfAlbum)) {
                                _tmpAlbum = null;
                            } else {
                                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                            }
                            _tmpMusicEntity.setAlbum(_tmpAlbum);
                            final long _tmpArtistId;
                            _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                            _tmpMusicEntity.setArtistId(_tmpArtistId);
                            final String _tmpArtist;
                            if (_cursor.isNull(_cursorIndexOfArtist)) {
                                _tmpArtist = null;
                            } else {
                                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                            }
                            _tmpMusicEntity.setArtist(_tmpArtist);
                            final boolean _tmpFavorites;
                            final int _tmp;
                            // isFavorites comes back as an int. 0 means false and any other value
                            // means true, matching the 1/0 written by bind.
                            _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                            _tmpFavorites = _tmp != 0;
                            _tmpMusicEntity.setFavorites(_tmpFavorites);
                            final String _tmpMd5;
                            if (_cursor.isNull(_cursorIndexOfMd5)) {
                                _tmpMd5 = null;
                            } else {
                                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                            }
                            _tmpMusicEntity.setMd5(_tmpMd5);
                            final String _tmpUri;
                            if (_cursor.isNull(_cursorIndexOfUri)) {
                                _tmpUri = null;
                            } else {
                                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                            }
                            _tmpMusicEntity.setUri(_tmpUri);
                            final boolean _tmpIsDelete;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                            _tmpIsDelete = _tmp_1 != 0;
                            _tmpMusicEntity.setDelete(_tmpIsDelete);
                            final boolean _tmpIsOnLine;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnLine);
                            _tmpIsOnLine = _tmp_2 != 0;
                            _tmpMusicEntity.setOnline(_tmpIsOnLine);
                            final boolean _tmpIsRadio;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                            _tmpIsRadio = _tmp_3 != 0;
                            _tmpMusicEntity.setRadio(_tmpIsRadio);
                            final String _tmpYtUrl;
                            if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                                _tmpYtUrl = null;
                            } else {
                                _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                            }
                            _tmpMusicEntity.setYtUrl(_tmpYtUrl);
                            final String _tmpYtFileId;
                            if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                                _tmpYtFileId = null;
                            } else {
                                _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                            }
                            _tmpMusicEntity.setYtFileId(_tmpYtFileId);
                            final String _tmpYtTitle;
                            if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                                _tmpYtTitle = null;
                            } else {
                                _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                            }
                            _tmpMusicEntity.setYtTitle(_tmpYtTitle);
                            final String _tmpCoverUrl;
                            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                                _tmpCoverUrl = null;
                            } else {
                                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                            }
                            _tmpMusicEntity.setCoverUrl(_tmpCoverUrl);
                            final boolean _tmpCheckedDuration;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                            _tmpCheckedDuration = _tmp_4 != 0;
                            _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
                        } else {
                            // Row stored without a MusicEntity: the item still gets its id and
                            // times, but its music entity stays null, so callers must check for
                            // it.
                            _tmpMusicEntity = null;
                        }
                        final long _tmpId;
                        _item = new RecentPlayListEntity();
                        // id, addTime and playTime belong to RecentPlayListEntity itself and are
                        // read for every row, whichever branch ran above.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpAddTime;
                        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                        _item.setAddTime(_tmpAddTime);
                        final long _tmpPlayTime;
                        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
                        _item.setPlayTime(_tmpPlayTime);
                        _item.setMusicEntity(_tmpMusicEntity);
                        _result.add(_item);
                    }
                    // No matching row gives an empty list, never null.
                    return _result;
                } finally {
                    // The cursor is closed on each run, even if mapping a row throws; the query
                    // stays acquired for the next refresh.
                    _cursor.close();
                }
            }

            // Releases the query when the Callable is finalized, since only then is it certain
            // that no further refresh will use it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Looks up a row by ytFileId and returns it, or null when none matches; it runs on the
    // caller's thread.
    @Override
    public RecentPlayListEntity getPlayListItemByYbId(String ybId) {
        // There is no ORDER BY and only the first row is kept, so when several rows share a
        // ytFileId, this query does not fix which one comes back.
        final String _sql = "SELECT * FROM recent_play_list WHERE ytFileId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null ybId binds NULL; ytFileId=NULL matches nothing, so the method then returns null.
        if (ybId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ybId);
        }
        // This read opens no transaction of its own; it only checks that it is not running inside
        // a suspending one.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Resolves every column index once; a column missing from the table throws here,
            // before any field is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
            final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSearchTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTitle");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfIsOnLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
            final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
            final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
            final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
            final RecentPlayListEntity _result;
            // moveToFirst returns false on an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                final RecentPlayListEntity _item;
                final MusicEntity _tmpMusicEntity;
                // The same all-NULL rule as in getRecentPlayList decides whether the embedded
                // MusicEntity is built or left null.
                if (!(_cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnLine) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration))) {
                    _tmpMusicEntity = new MusicEntity();
                    final long _tmpSysId;
                    _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                    _tmpMusicEntity.setSysId(_tmpSysId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpMusicEntity.setTitle(_tmpTitle);
                    final String _tmpSearchTitle;
                    if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                        _tmpSearchTitle = null;
                    } else {
                        _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                    }
                    _tmpMusicEntity.setSearchTitle(_tmpSearchTitle);
                    final String _tmpDisplayName;
                    if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                        _tmpDisplayName = null;
                    } else {
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    }
                    _tmpMusicEntity.setDisplayName(_tmpDisplayName);
                    final String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    _tmpMusicEntity.setFilePath(_tmpFilePath);
                    final String _tmpDir;
                    if (_cursor.isNull(_cursorIndexOfDir)) {
                        _tmpDir = null;
                    } else {
                        _tmpDir = _cursor.getString(_cursorIndexOfDir);
                    }
                    _tmpMusicEntity.setDir(_tmpDir);
                    final long _tmpSize;
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                    _tmpMusicEntity.setSize(_tmpSize);
                    final long _tmpDate;
                    _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    _tmpMusicEntity.setDate(_tmpDate);
                    final long _tmpAlbumId;
                    _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                    _tmpMusicEntity.setAlbumId(_tmpAlbumId);
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    _tmpMusicEntity.setDuration(_tmpDuration);
                    final String _tmpAlbum;
                    if (_cursor.isNull(_cursorIndexOfAlbum)) {
                        _tmpAlbum = null;
                    } else {
                        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                    }
                    _tmpMusicEntity.setAlbum(_tmpAlbum);
                    final long _tmpArtistId;
                    _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                    _tmpMusicEntity.setArtistId(_tmpArtistId);
                    final String _tmpArtist;
                    if (_cursor.isNull(_cursorIndexOfArtist)) {
                        _tmpArtist = null;
                    } else {
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                    }
                    _tmpMusicEntity.setArtist(_tmpArtist);
                    final boolean _tmpFavorites;
                    final int _tmp;
                    // Any non-zero isFavorites value becomes true, the same way the other four
                    // flags below are read.
                    _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                    _tmpFavorites = _tmp != 0;
                    _tmpMusicEntity.setFavorites(_tmpFavorites);
                    final String _tmpMd5;
                    if (_cursor.isNull(_cursorIndexOfMd5)) {
                        _tmpMd5 = null;
                    } else {
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                    }
                    _tmpMusicEntity.setMd5(_tmpMd5);
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    _tmpMusicEntity.setUri(_tmpUri);
                    final boolean _tmpIsDelete;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                    _tmpIsDelete = _tmp_1 != 0;
                    _tmpMusicEntity.setDelete(_tmpIsDelete);
                    final boolean _tmpIsOnLine;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnLine);
                    _tmpIsOnLine = _tmp_2 != 0;
                    _tmpMusicEntity.setOnline(_tmpIsOnLine);
                    final boolean _tmpIsRadio;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                    _tmpIsRadio = _tmp_3 != 0;
                    _tmpMusicEntity.setRadio(_tmpIsRadio);
                    final String _tmpYtUrl;
                    if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                        _tmpYtUrl = null;
                    } else {
                        _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                    }
                    _tmpMusicEntity.setYtUrl(_tmpYtUrl);
                    final String _tmpYtFileId;
                    if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                        _tmpYtFileId = null;
                    } else {
                        _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                    }
                    _tmpMusicEntity.setYtFileId(_tmpYtFileId);
                    final String _tmpYtTitle;
                    if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                        _tmpYtTitle = null;
                    } else {
                        _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                    }
                    _tmpMusicEntity.setYtTitle(_tmpYtTitle);
                    final String _tmpCoverUrl;
                    if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    _tmpMusicEntity.setCoverUrl(_tmpCoverUrl);
                    final boolean _tmpCheckedDuration;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                    _tmpCheckedDuration = _tmp_4 != 0;
                    _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
                } else {
                    // With no MusicEntity columns set, the returned item has a null music entity
                    // but keeps its id and times.
                    _tmpMusicEntity = null;
                }
                final long _tmpId;
                _item = new RecentPlayListEntity();
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpAddTime;
                _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                _item.setAddTime(_tmpAddTime);
                final long _tmpPlayTime;
                _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
                _item.setPlayTime(_tmpPlayTime);
                _item.setMusicEntity(_tmpMusicEntity);
                _result = _item;
            } else {
                // Reached only when no row has this ytFileId.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the one-shot query are both released here, since nothing runs this
            // query again after it returns.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the first row matching both sysId and uri, or null when none matches; this is the
    // same key pair that updatePlayTimeById writes by.
    @Override
    public RecentPlayListEntity getPlayListItemById(long sysId, String uri) {
        final String _sql = "SELECT * FROM recent_play_list WHERE sysId=? AND uri=?";
        // Two argument slots are reserved, matching the two ? marks in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sysId);
        _argIndex = 2;
        // A null uri binds NULL, and uri=NULL is never true, so the result is then null even when
        // the sysId exists.
        if (uri == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uri);
        }
        __db.assertNotSuspendingTransaction();
        // Runs on the caller's thread and blocks it until the row is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
            final int _cursorIndexOfSysId = CursorUtil.getColumnIndexOrThrow(_cursor, "sysId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSearchTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTitle");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            final int _cursorIndexOfFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
            final int _cursorIndexOfIsOnLine = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
            final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
            final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
            final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
            final RecentPlayListEntity _result;
            // Only the first matching row is mapped; if more rows share this sysId and uri, the
            // others are ignored.
            if (_cursor.moveToFirst()) {
                final RecentPlayListEntity _item;
                final MusicEntity _tmpMusicEntity;
                // As in the other readers, at least one non-NULL column among the 24 is needed to
                // build a MusicEntity.
                if (!(_cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnLine) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration))) {
                    _tmpMusicEntity = new MusicEntity();
                    final long _tmpSysId;
                    _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                    _tmpMusicEntity.setSysId(_tmpSysId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _tmpMusicEntity.setTitle(_tmpTitle);
                    final String _tmpSearchTitle;
                    if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                        _tmpSearchTitle = null;
                    } else {
                        _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                    }
                    _tmpMusicEntity.setSearchTitle(_tmpSearchTitle);
                    final String _tmpDisplayName;
                    if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                        _tmpDisplayName = null;
                    } else {
                        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    }
                    _tmpMusicEntity.setDisplayName(_tmpDisplayName);
                    final String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    _tmpMusicEntity.setFilePath(_tmpFilePath);
                    final String _tmpDir;
                    if (_cursor.isNull(_cursorIndexOfDir)) {
                        _tmpDir = null;
                    } else {
                        _tmpDir = _cursor.getString(_cursorIndexOfDir);
                    }
                    _tmpMusicEntity.setDir(_tmpDir);
                    final long _tmpSize;
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                    _tmpMusicEntity.setSize(_tmpSize);
                    final long _tmpDate;
                    _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                    _tmpMusicEntity.setDate(_tmpDate);
                    final long _tmpAlbumId;
                    _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                    _tmpMusicEntity.setAlbumId(_tmpAlbumId);
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    _tmpMusicEntity.setDuration(_tmpDuration);
                    final String _tmpAlbum;
                    if (_cursor.isNull(_cursorIndexOfAlbum)) {
                        _tmpAlbum = null;
                    } else {
                        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                    }
                    _tmpMusicEntity.setAlbum(_tmpAlbum);
                    final long _tmpArtistId;
                    _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                    _tmpMusicEntity.setArtistId(_tmpArtistId);
                    final String _tmpArtist;
                    if (_cursor.isNull(_cursorIndexOfArtist)) {
                        _tmpArtist = null;
                    } else {
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                    }
                    _tmpMusicEntity.setArtist(_tmpArtist);
                    final boolean _tmpFavorites;
                    final int _tmp;
                    // isFavorites and the four flags after it map 0 to false and any other value
                    // to true.
                    _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                    _tmpFavorites = _tmp != 0;
                    _tmpMusicEntity.setFavorites(_tmpFavorites);
                    final String _tmpMd5;
                    if (_cursor.isNull(_cursorIndexOfMd5)) {
                        _tmpMd5 = null;
                    } else {
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                    }
                    _tmpMusicEntity.setMd5(_tmpMd5);
                    final String _tmpUri;
                    if (_cursor.isNull(_cursorIndexOfUri)) {
                        _tmpUri = null;
                    } else {
                        _tmpUri = _cursor.getString(_cursorIndexOfUri);
                    }
                    _tmpMusicEntity.setUri(_tmpUri);
                    final boolean _tmpIsDelete;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                    _tmpIsDelete = _tmp_1 != 0;
                    _tmpMusicEntity.setDelete(_tmpIsDelete);
                    final boolean _tmpIsOnLine;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnLine);
                    _tmpIsOnLine = _tmp_2 != 0;
                    _tmpMusicEntity.setOnline(_tmpIsOnLine);
                    final boolean _tmpIsRadio;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                    _tmpIsRadio = _tmp_3 != 0;
                    _tmpMusicEntity.setRadio(_tmpIsRadio);
                    final String _tmpYtUrl;
                    if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                        _tmpYtUrl = null;
                    } else {
                        _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                    }
                    _tmpMusicEntity.setYtUrl(_tmpYtUrl);
                    final String _tmpYtFileId;
                    if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                        _tmpYtFileId = null;
                    } else {
                        _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                    }
                    _tmpMusicEntity.setYtFileId(_tmpYtFileId);
                    final String _tmpYtTitle;
                    if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                        _tmpYtTitle = null;
                    } else {
                        _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                    }
                    _tmpMusicEntity.setYtTitle(_tmpYtTitle);
                    final String _tmpCoverUrl;
                    if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    _tmpMusicEntity.setCoverUrl(_tmpCoverUrl);
                    final boolean _tmpCheckedDuration;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                    _tmpCheckedDuration = _tmp_4 != 0;
                    _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
                } else {
                    // Row without MusicEntity data: the item is still returned with its id,
                    // addTime and playTime.
                    _tmpMusicEntity = null;
                }
                final long _tmpId;
                _item = new RecentPlayListEntity();
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpAddTime;
                _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                _item.setAddTime(_tmpAddTime);
                final long _tmpPlayTime;
                _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
                _item.setPlayTime(_tmpPlayTime);
                _item.setMusicEntity(_tmpMusicEntity);
                _result = _item;
            } else {
                // No row matches the given sysId and uri.
                _result = null;
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws, so neither the cursor nor the query is left
            // open.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports that this DAO needs no type converters, since every column here is bound and read
    // directly as a long, an int or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
