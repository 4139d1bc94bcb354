/*
 * Maps rows of the tb_music table to and from MusicEntity objects through Room, implementing the
 * abstract MusicDao. The constructor builds six reusable statement holders over the single
 * RoomDatabase, and every write method runs inside a begin, mark-successful, end transaction, so a
 * thrown exception rolls the change back. Read methods either run their SELECT at once on the
 * calling thread and return a list or a single value, or hand a Callable to the invalidation
 * tracker so that the returned LiveData reruns the query whenever tb_music changes. Each entity
 * reader copies the 24 columns into a fresh MusicEntity, turning SQL NULL into null strings and
 * 0/1 integers into booleans, which mirrors how the writers bind them.
 */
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

import com.ralriren.dao.entity.MusicEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Final subclass that supplies the bodies MusicDao declares. Its only state is the database handle
 * and the statement holders, all final and all assigned once in the constructor, so the rest of
 * the class just reuses them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MusicDaoImpl extends MusicDao {
    // The database that every statement, transaction and query in this class goes through. The
    // adapters and shared statements below are built against this same instance, and their begin
    // and end calls must pair up on it.
    public final RoomDatabase __db;

    // Insert adapter using INSERT OR IGNORE. When a row would break a uniqueness or other
    // constraint of tb_music, SQLite skips that row without raising an error, and the rest of the
    // batch is still written. Only insert(List) uses it.
    public final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity;

    // Second insert adapter with the same columns and binding but using INSERT OR REPLACE. A row
    // that clashes on a unique key is removed and the new row written in its place, and a row with
    // no clash is simply added. Only update(MusicEntity) uses it.
    public final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity_1;

    // Delete adapter keyed only on sysId. The other 23 fields of the entity passed in play no
    // part, so an entity that carries just the right sysId is enough to remove its row.
    public final EntityDeletionOrUpdateAdapter<MusicEntity> __deletionAdapterOfMusicEntity;

    // Update adapter that rewrites all 24 columns of the row whose sysId matches. OR ABORT makes a
    // constraint failure abort the statement with an exception, which then leaves updateList
    // before success is marked, so the whole transaction rolls back.
    public final EntityDeletionOrUpdateAdapter<MusicEntity> __updateAdapterOfMusicEntity;

    // Shared statement that empties tb_music. SharedSQLiteStatement caches one compiled statement,
    // which callers must acquire and release in pairs so that the cache can be reused.
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Shared statement that resets isFavorites to 0. It has no WHERE clause, so rows whose
    // isDelete is set are reset too.
    public final SharedSQLiteStatement __preparedStmtOfClearFlag;

    // Creates all six holders up front. Each anonymous subclass supplies its SQL through
    // createQuery and, for the entity adapters, a bind method that fills the placeholders from one
    // MusicEntity. Room compiles the SQL when a holder is first acquired, not while this
    // constructor runs.
    public MusicDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMusicEntity = new EntityInsertionAdapter<MusicEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes placeholder positions 1 to 24, which bind relies on.
                // Adding, removing or reordering a column means changing this string, both insert
                // bind methods, the UPDATE text and its bind, and every cursor reader together.
                return "INSERT OR IGNORE INTO `tb_music` (`sysId`,`title`,`searchTitle`,`displayName`,`filePath`,`dir`,`size`,`date`,`albumId`,`duration`,`album`,`artistId`,`artist`,`isFavorites`,`md5`,`uri`,`isDelete`,`isOnline`,`isRadio`,`ytUrl`,`ytFileId`,`ytTitle`,`coverUrl`,`checkedDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                // sysId is bound with bindLong and no null branch, so the written row always holds
                // a number for it. Object-valued text fields, by contrast, go through a null check
                // first.
                stmt.bindLong(1, value.getSysId());
                // Each nullable string is split into a bindNull branch and a bindString branch, so
                // an absent value is stored as SQL NULL instead of being passed to bindString. The
                // readers reverse this with isNull.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getSearchTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSearchTitle());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDisplayName());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFilePath());
                }
                if (value.getDir() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDir());
                }
                // size, date, albumId and duration are bound straight through bindLong with no
                // null branch, so these four columns are always written as numbers.
                stmt.bindLong(7, value.getSize());
                stmt.bindLong(8, value.getDate());
                stmt.bindLong(9, value.getAlbumId());
                stmt.bindLong(10, value.getDuration());
                if (value.getAlbum() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlbum());
                }
                stmt.bindLong(12, value.getArtistId());
                if (value.getArtist() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getArtist());
                }
                // Booleans have no SQLite type of their own here: true is stored as 1 and false as
                // 0. Filters such as isFavorites=1 and isDelete=0 in the queries below depend on
                // exactly this encoding, and the readers turn any nonzero value back into true.
                final int _tmp;
                _tmp = value.isFavorites() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                if (value.getMd5() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMd5());
                }
                if (value.getUri() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUri());
                }
                // isDelete is written as 0 or 1 in the same way. Every reader except getMusics,
                // getMusicByUri and getLastSid hides rows where it is 1.
                final int _tmp_1;
                _tmp_1 = value.isDelete() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOnline() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isRadio() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                if (value.getYtUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getYtUrl());
                }
                if (value.getYtFileId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getYtFileId());
                }
                if (value.getYtTitle() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getYtTitle());
                }
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCoverUrl());
                }
                // checkedDuration, the 24th and last column of the INSERT list, takes the last
                // placeholder. The count of question marks and the highest bound index must stay
                // equal.
                final int _tmp_4;
                _tmp_4 = value.isCheckedDuration() ? 1 : 0;
                stmt.bindLong(24, _tmp_4);
            }
        };
        // Same binding as the adapter above; only the conflict clause in createQuery differs. Any
        // change to one bind method has to be repeated in the other, or the two insert paths will
        // write different values.
        this.__insertionAdapterOfMusicEntity_1 = new EntityInsertionAdapter<MusicEntity>(__db) {
            @Override
            public String createQuery() {
                // With REPLACE, the stored row ends up holding exactly the entity's 24 values
                // whether or not a row with the same key existed. For example, writing sysId 5
                // with favorites set over an existing row 5 leaves one row 5, now with isFavorites
                // 1.
                return "INSERT OR REPLACE INTO `tb_music` (`sysId`,`title`,`searchTitle`,`displayName`,`filePath`,`dir`,`size`,`date`,`albumId`,`duration`,`album`,`artistId`,`artist`,`isFavorites`,`md5`,`uri`,`isDelete`,`isOnline`,`isRadio`,`ytUrl`,`ytFileId`,`ytTitle`,`coverUrl`,`checkedDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                stmt.bindLong(1, value.getSysId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getSearchTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSearchTitle());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDisplayName());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFilePath());
                }
                if (value.getDir() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDir());
                }
                stmt.bindLong(7, value.getSize());
                stmt.bindLong(8, value.getDate());
                stmt.bindLong(9, value.getAlbumId());
                stmt.bindLong(10, value.getDuration());
                if (value.getAlbum() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlbum());
                }
                stmt.bindLong(12, value.getArtistId());
                if (value.getArtist() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getArtist());
                }
                final int _tmp;
                _tmp = value.isFavorites() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                if (value.getMd5() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMd5());
                }
                if (value.getUri() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUri());
                }
                final int _tmp_1;
                _tmp_1 = value.isDelete() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOnline() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isRadio() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                if (value.getYtUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getYtUrl());
                }
                if (value.getYtFileId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getYtFileId());
                }
                if (value.getYtTitle() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getYtTitle());
                }
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCoverUrl());
                }
                final int _tmp_4;
                _tmp_4 = value.isCheckedDuration() ? 1 : 0;
                stmt.bindLong(24, _tmp_4);
            }
        };
        // Deletion binds only the single sysId placeholder, so the entity's key value alone
        // decides which row is removed.
        this.__deletionAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tb_music` WHERE `sysId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                stmt.bindLong(1, value.getSysId());
            }
        };
        // Positions 1 to 24 carry the new column values, in the same order as the insert adapters,
        // and position 25 carries the key for the WHERE clause.
        this.__updateAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
            @Override
            public String createQuery() {
                // sysId appears both in SET and in WHERE, and both are bound from the same
                // getSysId value, so this statement cannot move a row to a new key. An entity
                // whose sysId matches no row changes nothing and adds 0 to the count.
                return "UPDATE OR ABORT `tb_music` SET `sysId` = ?,`title` = ?,`searchTitle` = ?,`displayName` = ?,`filePath` = ?,`dir` = ?,`size` = ?,`date` = ?,`albumId` = ?,`duration` = ?,`album` = ?,`artistId` = ?,`artist` = ?,`isFavorites` = ?,`md5` = ?,`uri` = ?,`isDelete` = ?,`isOnline` = ?,`isRadio` = ?,`ytUrl` = ?,`ytFileId` = ?,`ytTitle` = ?,`coverUrl` = ?,`checkedDuration` = ? WHERE `sysId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
                stmt.bindLong(1, value.getSysId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getSearchTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSearchTitle());
                }
                if (value.getDisplayName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDisplayName());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFilePath());
                }
                if (value.getDir() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDir());
                }
                stmt.bindLong(7, value.getSize());
                stmt.bindLong(8, value.getDate());
                stmt.bindLong(9, value.getAlbumId());
                stmt.bindLong(10, value.getDuration());
                if (value.getAlbum() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAlbum());
                }
                stmt.bindLong(12, value.getArtistId());
                if (value.getArtist() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getArtist());
                }
                final int _tmp;
                _tmp = value.isFavorites() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                if (value.getMd5() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMd5());
                }
                if (value.getUri() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUri());
                }
                final int _tmp_1;
                _tmp_1 = value.isDelete() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOnline() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isRadio() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                if (value.getYtUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getYtUrl());
                }
                if (value.getYtFileId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getYtFileId());
                }
                if (value.getYtTitle() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getYtTitle());
                }
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCoverUrl());
                }
                final int _tmp_4;
                _tmp_4 = value.isCheckedDuration() ? 1 : 0;
                stmt.bindLong(24, _tmp_4);
                // Position 25 repeats the entity's sysId for the WHERE clause. It selects the row
                // to change and is the same value written back to sysId at position 1.
                stmt.bindLong(25, value.getSysId());
            }
        };
        // Compiled on first acquire and then reused by deleteAll. It removes every row whatever
        // its isDelete value, whereas the filtered readers only hide rows that have the flag set.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tb_music";
                return _query;
            }
        };
        this.__preparedStmtOfClearFlag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only isFavorites is touched, and other columns keep their values. Afterwards
                // getAllFavoriteMusic matches no rows and getAllFavoriteMusicCount returns 0.
                final String _query = "UPDATE tb_music SET isFavorites = 0";
                return _query;
            }
        };
    }

    // Writes the whole list in one transaction through the OR IGNORE adapter. Rows that clash are
    // dropped silently, so the caller cannot tell which entities were actually stored. An empty
    // list opens and commits a transaction that writes nothing.
    @Override
    public void insert(final List<MusicEntity> musicEntityList) {
        // Room's check that this blocking call is not made from within a suspending transaction.
        // It runs before beginTransaction, so if it fails, no transaction is left open.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMusicEntity.insert(musicEntityList);
            // Marking success before endTransaction is what makes the batch commit. If the insert
            // throws, this line is skipped, and endTransaction in the finally block rolls back
            // every row of the batch.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the superclass body inside one transaction, so its database work commits together or,
    // on an exception, is undone together. Any writer of this class that it calls opens a nested
    // transaction on the same connection, and a nested failure also fails this outer one. Unlike
    // the other writers, it does not call assertNotSuspendingTransaction first.
    @Override
    public void insertAfterDeleteAll(final List<MusicEntity> musicEntityList) {
        __db.beginTransaction();
        try {
            super.insertAfterDeleteAll(musicEntityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Goes through the INSERT OR REPLACE adapter, not the UPDATE adapter. So an entity whose sysId
    // is not yet in tb_music is added as a new row, and an existing row is replaced outright by
    // the entity's values.
    @Override
    public void update(final MusicEntity musicEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMusicEntity_1.insert(musicEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Applies the UPDATE adapter to each entity in one transaction and returns how many rows
    // changed in total. For example, a list of three entities where one sysId has no row returns
    // 2. If any update throws, the method exits by exception and rolls back, so a partial count is
    // never returned.
    @Override
    public int updateList(final List<MusicEntity> musicEntityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        int _total = 0;
        try {
            // handleMultiple already sums the row counts of each entity. Adding that sum to zero
            // just carries it out of the try block so it can be returned after endTransaction.
            _total += __updateAdapterOfMusicEntity.handleMultiple(musicEntityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    // Removes the row whose sysId equals the entity's. The affected-row count from handle is
    // discarded, so deleting an entity that is not stored passes silently.
    @Override
    public void delete(final MusicEntity musicEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfMusicEntity.handle(musicEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes all listed entities in one transaction, so either every matching row goes or, if one
    // statement throws, none do. A duplicate entity in the list simply finds no row the second
    // time.
    @Override
    public void delete(final List<MusicEntity> musicEntityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfMusicEntity.handleMultiple(musicEntityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Empties tb_music in a single statement. The shared statement is acquired before the
    // transaction opens and released after it closes, in the finally block, so the holder gets its
    // statement back even when execution fails.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, and that number is dropped
            // here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release must happen exactly once per acquire. While the cached statement stays
            // marked as taken, every later acquire compiles a fresh statement instead of reusing
            // the cached one.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Same acquire, transaction and release pattern as deleteAll, applied to the favorite reset.
    // Because it sets the same value on every row, running it twice leaves the same state as
    // running it once.
    @Override
    public void clearFlag() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFlag.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearFlag.release(_stmt);
        }
    }

    // Returns a LiveData over rows with isDelete 0, in no declared order. Room runs the Callable
    // on its query executor when the LiveData becomes active and again after writes to tb_music,
    // so observers receive fresh lists without calling this method again.
    @Override
    public LiveData<List<MusicEntity>> getAllMusic() {
        final String _sql = "SELECT * FROM tb_music WHERE isDelete=0";
        // The query takes no arguments, so the statement is taken from Room's pool once here and
        // shared by every run of the Callable, rather than being acquired per run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The array names tb_music as the only watched table, and false means each run is not
        // wrapped in a transaction. A query that read another table would need that table listed
        // here for its changes to reach observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_music"}, false, new Callable<List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call() throws Exception {
                // The cursor is opened inside call, on the executor thread, and closed in the
                // finally block once the list is built, so no cursor outlives a single run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run rather than per row. A
                    // renamed or missing column throws here, before any row is read.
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
                    final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
                    final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
                    final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
                    final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
                    final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
                    // The list is sized to the row count up front. A query that matches nothing
                    // yields an empty list, never null.
                    final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
                    // One new MusicEntity is built per row, and every one of its 24 setters is
                    // called. No field of a returned entity keeps a constructor default unless the
                    // column itself held that value.
                    while (_cursor.moveToNext()) {
                        final MusicEntity _item;
                        _item = new MusicEntity();
                        final long _tmpSysId;
                        _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                        _item.setSysId(_tmpSysId);
                        final String _tmpTitle;
                        // isNull is checked first, so an SQL NULL becomes a Java null rather than
                        // whatever getString would give for it.
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpSearchTitle;
                        if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                            _tmpSearchTitle = null;
                        } else {
                            _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                        }
                        _item.setSearchTitle(_tmpSearchTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpDir;
                        if (_cursor.isNull(_cursorIndexOfDir)) {
                            _tmpDir = null;
                        } else {
                            _tmpDir = _cursor.getString(_cursorIndexOfDir);
                        }
                        _item.setDir(_tmpDir);
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        _item.setDate(_tmpDate);
                        final long _tmpAlbumId;
                        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                        _item.setAlbumId(_tmpAlbumId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpAlbum;
                        if (_cursor.isNull(_cursorIndexOfAlbum)) {
                            _tmpAlbum = null;
                        } else {
                            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                        }
                        _item.setAlbum(_tmpAlbum);
                        final long _tmpArtistId;
                        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                        _item.setArtistId(_tmpArtistId);
                        final String _tmpArtist;
                        if (_cursor.isNull(_cursorIndexOfArtist)) {
                            _tmpArtist = null;
                        } else {
                            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        }
                        _item.setArtist(_tmpArtist);
                        final boolean _tmpIsFavorites;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                        // Any nonzero stored value reads as true, so a row holding 2 would count
                        // as a favorite here. The isFavorites=1 filter used elsewhere would not
                        // match that row, but the writers only ever store 0 or 1.
                        _tmpIsFavorites = _tmp != 0;
                        _item.setFavorites(_tmpIsFavorites);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        _item.setMd5(_tmpMd5);
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        _item.setUri(_tmpUri);
                        final boolean _tmpIsDelete;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                        _tmpIsDelete = _tmp_1 != 0;
                        _item.setDelete(_tmpIsDelete);
                        final boolean _tmpIsOnline;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                        _tmpIsOnline = _tmp_2 != 0;
                        _item.setOnline(_tmpIsOnline);
                        final boolean _tmpIsRadio;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                        _tmpIsRadio = _tmp_3 != 0;
                        _item.setRadio(_tmpIsRadio);
                        final String _tmpYtUrl;
                        if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                            _tmpYtUrl = null;
                        } else {
                            _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                        }
                        _item.setYtUrl(_tmpYtUrl);
                        final String _tmpYtFileId;
                        if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                            _tmpYtFileId = null;
                        } else {
                            _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                        }
                        _item.setYtFileId(_tmpYtFileId);
                        final String _tmpYtTitle;
                        if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                            _tmpYtTitle = null;
                        } else {
                            _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                        }
                        _item.setYtTitle(_tmpYtTitle);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _item.setCoverUrl(_tmpCoverUrl);
                        final boolean _tmpCheckedDuration;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                        _tmpCheckedDuration = _tmp_4 != 0;
                        _item.setCheckedDuration(_tmpCheckedDuration);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor does not release the statement. The statement stays valid
                    // for the next run that an invalidation triggers.
                    _cursor.close();
                }
            }

            // Returns the pooled statement when the Callable is garbage-collected, which happens
            // once the LiveData holding it is no longer reachable. Until then, that statement
            // stays out of the pool.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Synchronous read of every row, including those whose isDelete is set, in no declared order.
    // It blocks the calling thread for the whole scan.
    @Override
    public List<MusicEntity> getMusics() {
        final String _sql = "SELECT * FROM tb_music";
        // Here the statement serves a single call, so it is released together with the cursor in
        // the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // No copy is requested and no cancellation signal is given, so the live cursor is read
        // directly, and only within this method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
            final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
            final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
            final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
            final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MusicEntity _item;
                _item = new MusicEntity();
                final long _tmpSysId;
                // sysId is read with getLong and no isNull check, which matches the writers always
                // binding it as a number.
                _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                _item.setSysId(_tmpSysId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpSearchTitle;
                if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                    _tmpSearchTitle = null;
                } else {
                    _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                }
                _item.setSearchTitle(_tmpSearchTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpDir;
                if (_cursor.isNull(_cursorIndexOfDir)) {
                    _tmpDir = null;
                } else {
                    _tmpDir = _cursor.getString(_cursorIndexOfDir);
                }
                _item.setDir(_tmpDir);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                _item.setAlbumId(_tmpAlbumId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                _item.setAlbum(_tmpAlbum);
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                _item.setArtistId(_tmpArtistId);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                _item.setArtist(_tmpArtist);
                final boolean _tmpIsFavorites;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                _tmpIsFavorites = _tmp != 0;
                _item.setFavorites(_tmpIsFavorites);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                _item.setUri(_tmpUri);
                final boolean _tmpIsDelete;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                _tmpIsDelete = _tmp_1 != 0;
                _item.setDelete(_tmpIsDelete);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _item.setOnline(_tmpIsOnline);
                final boolean _tmpIsRadio;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                _tmpIsRadio = _tmp_3 != 0;
                _item.setRadio(_tmpIsRadio);
                final String _tmpYtUrl;
                if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                    _tmpYtUrl = null;
                } else {
                    _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                }
                _item.setYtUrl(_tmpYtUrl);
                final String _tmpYtFileId;
                if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                    _tmpYtFileId = null;
                } else {
                    _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                }
                _item.setYtFileId(_tmpYtFileId);
                final String _tmpYtTitle;
                if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                    _tmpYtTitle = null;
                } else {
                    _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                }
                _item.setYtTitle(_tmpYtTitle);
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                _item.setCoverUrl(_tmpCoverUrl);
                final boolean _tmpCheckedDuration;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                _tmpCheckedDuration = _tmp_4 != 0;
                _item.setCheckedDuration(_tmpCheckedDuration);
                _result.add(_item);
            }
            // The returned entities are plain objects. Changing them does not touch tb_music until
            // they are passed back to update or updateList.
            return _result;
        } finally {
            _cursor.close();
            // The statement goes back to Room's pool after the cursor is closed, whether the loop
            // finished or threw.
            _statement.release();
        }
    }

    // Synchronous read of non-deleted rows whose duration and checkedDuration are both 0. For
    // example, a row with duration 0 and checkedDuration true is skipped, and so is one with
    // duration 183000 and checkedDuration false. Writing back a nonzero duration or a true
    // checkedDuration through update or updateList drops the row from later results.
    @Override
    public List<MusicEntity> getNoDurationMusics() {
        final String _sql = "SELECT * FROM tb_music WHERE isDelete=0 AND duration=0 AND checkedDuration=0";
        // The second argument is the number of bind arguments, zero here, because the filter
        // values are fixed in the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
            final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
            final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
            final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
            final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MusicEntity _item;
                _item = new MusicEntity();
                final long _tmpSysId;
                _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                _item.setSysId(_tmpSysId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpSearchTitle;
                if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                    _tmpSearchTitle = null;
                } else {
                    _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                }
                _item.setSearchTitle(_tmpSearchTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpDir;
                if (_cursor.isNull(_cursorIndexOfDir)) {
                    _tmpDir = null;
                } else {
                    _tmpDir = _cursor.getString(_cursorIndexOfDir);
                }
                _item.setDir(_tmpDir);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                _item.setAlbumId(_tmpAlbumId);
                final long _tmpDuration;
                // Given the duration=0 filter, every entity returned by this method has duration
                // 0.
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                _item.setAlbum(_tmpAlbum);
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                _item.setArtistId(_tmpArtistId);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                _item.setArtist(_tmpArtist);
                final boolean _tmpIsFavorites;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                _tmpIsFavorites = _tmp != 0;
                _item.setFavorites(_tmpIsFavorites);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                _item.setUri(_tmpUri);
                final boolean _tmpIsDelete;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                _tmpIsDelete = _tmp_1 != 0;
                _item.setDelete(_tmpIsDelete);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _item.setOnline(_tmpIsOnline);
                final boolean _tmpIsRadio;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                _tmpIsRadio = _tmp_3 != 0;
                _item.setRadio(_tmpIsRadio);
                final String _tmpYtUrl;
                if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                    _tmpYtUrl = null;
                } else {
                    _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                }
                _item.setYtUrl(_tmpYtUrl);
                final String _tmpYtFileId;
                if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                    _tmpYtFileId = null;
                } else {
                    _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                }
                _item.setYtFileId(_tmpYtFileId);
                final String _tmpYtTitle;
                if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                    _tmpYtTitle = null;
                } else {
                    _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                }
                _item.setYtTitle(_tmpYtTitle);
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                _item.setCoverUrl(_tmpCoverUrl);
                final boolean _tmpCheckedDuration;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                _tmpCheckedDuration = _tmp_4 != 0;
                // checkedDuration is false on every returned entity, matching the filter. A caller
                // that marks it true must write the entity back for the change to persist.
                _item.setCheckedDuration(_tmpCheckedDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // LiveData over non-deleted rows whose displayName does not end in .mvx, sorted by title. In
    // SQLite's ascending order, NULL titles come first.
    @Override
    public LiveData<List<MusicEntity>> getAllOnlyMusic() {
        // LIKE in SQLite ignores ASCII case by default, so names ending in .MVX are excluded as
        // well. A NULL displayName makes NOT LIKE yield NULL rather than true, so those rows are
        // also left out.
        final String _sql = "SELECT * FROM tb_music WHERE isDelete=0 AND displayName NOT LIKE '%.mvx' ORDER BY title";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Like the other LiveData readers, it watches all of tb_music. A write to any row triggers
        // a rerun, even if it changes no row this filter selects.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_music"}, false, new Callable<List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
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
                    final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
                    final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
                    final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
                    final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
                    final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
                    // Rows arrive already ordered by title, and the loop appends them in cursor
                    // order, so the list keeps that order.
                    final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MusicEntity _item;
                        _item = new MusicEntity();
                        final long _tmpSysId;
                        _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                        _item.setSysId(_tmpSysId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpSearchTitle;
                        if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                            _tmpSearchTitle = null;
                        } else {
                            _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                        }
                        _item.setSearchTitle(_tmpSearchTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        // Given the filter, displayName is non-null here and never ends in .mvx in
                        // any ASCII case.
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpDir;
                        if (_cursor.isNull(_cursorIndexOfDir)) {
                            _tmpDir = null;
                        } else {
                            _tmpDir = _cursor.getString(_cursorIndexOfDir);
                        }
                        _item.setDir(_tmpDir);
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        _item.setDate(_tmpDate);
                        final long _tmpAlbumId;
                        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                        _item.setAlbumId(_tmpAlbumId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpAlbum;
                        if (_cursor.isNull(_cursorIndexOfAlbum)) {
                            _tmpAlbum = null;
                        } else {
                            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                        }
                        _item.setAlbum(_tmpAlbum);
                        final long _tmpArtistId;
                        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                        _item.setArtistId(_tmpArtistId);
                        final String _tmpArtist;
                        if (_cursor.isNull(_cursorIndexOfArtist)) {
                            _tmpArtist = null;
                        } else {
                            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        }
                        _item.setArtist(_tmpArtist);
                        final boolean _tmpIsFavorites;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                        _tmpIsFavorites = _tmp != 0;
                        _item.setFavorites(_tmpIsFavorites);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        _item.setMd5(_tmpMd5);
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        _item.setUri(_tmpUri);
                        final boolean _tmpIsDelete;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                        _tmpIsDelete = _tmp_1 != 0;
                        _item.setDelete(_tmpIsDelete);
                        final boolean _tmpIsOnline;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                        _tmpIsOnline = _tmp_2 != 0;
                        _item.setOnline(_tmpIsOnline);
                        final boolean _tmpIsRadio;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                        _tmpIsRadio = _tmp_3 != 0;
                        _item.setRadio(_tmpIsRadio);
                        final String _tmpYtUrl;
                        if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                            _tmpYtUrl = null;
                        } else {
                            _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                        }
                        _item.setYtUrl(_tmpYtUrl);
                        final String _tmpYtFileId;
                        if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                            _tmpYtFileId = null;
                        } else {
                            _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                        }
                        _item.setYtFileId(_tmpYtFileId);
                        final String _tmpYtTitle;
                        if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                            _tmpYtTitle = null;
                        } else {
                            _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                        }
                        _item.setYtTitle(_tmpYtTitle);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _item.setCoverUrl(_tmpCoverUrl);
                        final boolean _tmpCheckedDuration;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                        _tmpCheckedDuration = _tmp_4 != 0;
                        _item.setCheckedDuration(_tmpCheckedDuration);
                        _result.add(_item);
                    }
                    // A single run returns one complete snapshot. The LiveData replaces its value
                    // with the next snapshot rather than merging the two.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Same release on garbage collection as in getAllMusic, but for this method's own
                // pooled statement.
                _statement.release();
            }
        });
    }

    // LiveData over non-deleted rows whose isFavorites is exactly 1, which is what the writers
    // store for true, ordered by title. After clearFlag, it emits an empty list.
    @Override
    public LiveData<List<MusicEntity>> getAllFavoriteMusic() {
        final String _sql = "SELECT * FROM tb_music WHERE isDelete=0 AND isFavorites=1 ORDER BY title";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Since tb_music is the watched table, toggling a favorite through update or updateList
        // makes this list refresh for its observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"tb_music"}, false, new Callable<List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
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
                    final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
                    final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
                    final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
                    final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
                    final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
                    final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MusicEntity _item;
                        _item = new MusicEntity();
                        final long _tmpSysId;
                        _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                        _item.setSysId(_tmpSysId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _item.setTitle(_tmpTitle);
                        final String _tmpSearchTitle;
                        if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                            _tmpSearchTitle = null;
                        } else {
                            _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                        }
                        _item.setSearchTitle(_tmpSearchTitle);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        _item.setDisplayName(_tmpDisplayName);
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        _item.setFilePath(_tmpFilePath);
                        final String _tmpDir;
                        if (_cursor.isNull(_cursorIndexOfDir)) {
                            _tmpDir = null;
                        } else {
                            _tmpDir = _cursor.getString(_cursorIndexOfDir);
                        }
                        _item.setDir(_tmpDir);
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        _item.setSize(_tmpSize);
                        final long _tmpDate;
                        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        _item.setDate(_tmpDate);
                        final long _tmpAlbumId;
                        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                        _item.setAlbumId(_tmpAlbumId);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpAlbum;
                        if (_cursor.isNull(_cursorIndexOfAlbum)) {
                            _tmpAlbum = null;
                        } else {
                            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                        }
                        _item.setAlbum(_tmpAlbum);
                        final long _tmpArtistId;
                        _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                        _item.setArtistId(_tmpArtistId);
                        final String _tmpArtist;
                        if (_cursor.isNull(_cursorIndexOfArtist)) {
                            _tmpArtist = null;
                        } else {
                            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        }
                        _item.setArtist(_tmpArtist);
                        final boolean _tmpIsFavorites;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                        _tmpIsFavorites = _tmp != 0;
                        // isFavorites is true on every returned entity, since the WHERE clause
                        // already required a stored 1.
                        _item.setFavorites(_tmpIsFavorites);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        _item.setMd5(_tmpMd5);
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        _item.setUri(_tmpUri);
                        final boolean _tmpIsDelete;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                        _tmpIsDelete = _tmp_1 != 0;
                        // isDelete reads false on every returned entity, given the isDelete=0
                        // filter.
                        _item.setDelete(_tmpIsDelete);
                        final boolean _tmpIsOnline;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                        _tmpIsOnline = _tmp_2 != 0;
                        _item.setOnline(_tmpIsOnline);
                        final boolean _tmpIsRadio;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                        _tmpIsRadio = _tmp_3 != 0;
                        _item.setRadio(_tmpIsRadio);
                        final String _tmpYtUrl;
                        if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                            _tmpYtUrl = null;
                        } else {
                            _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                        }
                        _item.setYtUrl(_tmpYtUrl);
                        final String _tmpYtFileId;
                        if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                            _tmpYtFileId = null;
                        } else {
                            _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                        }
                        _item.setYtFileId(_tmpYtFileId);
                        final String _tmpYtTitle;
                        if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                            _tmpYtTitle = null;
                        } else {
                            _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                        }
                        _item.setYtTitle(_tmpYtTitle);
                        final String _tmpCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                            _tmpCoverUrl = null;
                        } else {
                            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        }
                        _item.setCoverUrl(_tmpCoverUrl);
                        final boolean _tmpCheckedDuration;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                        _tmpCheckedDuration = _tmp_4 != 0;
                        _item.setCheckedDuration(_tmpCheckedDuration);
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

    // Synchronous count using the same filter as getAllFavoriteMusic. count(sysId) counts rows
    // whose sysId is not NULL, and the aggregate returns one row even when nothing matches,
    // holding 0.
    @Override
    public int getAllFavoriteMusicCount() {
        final String _sql = "SELECT count(sysId) FROM tb_music WHERE isDelete=0 AND isFavorites=1 ORDER BY title";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // moveToFirst succeeds whenever the aggregate returns its row. The 0 branch covers
            // only a cursor with no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one row matching either the uri or the filePath argument, with deleted rows
    // included. When several rows match, SQLite decides which comes first because there is no
    // ORDER BY. When none match, the result is null.
    @Override
    public MusicEntity getMusicByUri(final String uri, final String path) {
        final String _sql = "SELECT * FROM tb_music WHERE uri =? or filePath=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as NULL, and uri = NULL is never true in SQL. So a null uri
        // makes the lookup rely on path alone, and null for both finds nothing.
        if (uri == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uri);
        }
        // Placeholder positions follow the order of the question marks in the SQL: 1 for uri and 2
        // for filePath.
        _argIndex = 2;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        // The check runs after binding and before the query. If it fails, the acquired statement
        // is not released, because the try block that releases it has not started.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
            final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
            final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
            final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
            final MusicEntity _result;
            // Only the first row is mapped. Any further matches stay unread and are discarded when
            // the cursor closes.
            if (_cursor.moveToFirst()) {
                _result = new MusicEntity();
                final long _tmpSysId;
                _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                _result.setSysId(_tmpSysId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpSearchTitle;
                if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                    _tmpSearchTitle = null;
                } else {
                    _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                }
                _result.setSearchTitle(_tmpSearchTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _result.setFilePath(_tmpFilePath);
                final String _tmpDir;
                if (_cursor.isNull(_cursorIndexOfDir)) {
                    _tmpDir = null;
                } else {
                    _tmpDir = _cursor.getString(_cursorIndexOfDir);
                }
                _result.setDir(_tmpDir);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _result.setDate(_tmpDate);
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                _result.setAlbumId(_tmpAlbumId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                _result.setAlbum(_tmpAlbum);
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                _result.setArtistId(_tmpArtistId);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                _result.setArtist(_tmpArtist);
                final boolean _tmpIsFavorites;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                _tmpIsFavorites = _tmp != 0;
                _result.setFavorites(_tmpIsFavorites);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _result.setMd5(_tmpMd5);
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                // uri and filePath are read back as stored, so a caller can compare them with its
                // arguments to tell which condition matched.
                _result.setUri(_tmpUri);
                final boolean _tmpIsDelete;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                _tmpIsDelete = _tmp_1 != 0;
                _result.setDelete(_tmpIsDelete);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _result.setOnline(_tmpIsOnline);
                final boolean _tmpIsRadio;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                _tmpIsRadio = _tmp_3 != 0;
                _result.setRadio(_tmpIsRadio);
                final String _tmpYtUrl;
                if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                    _tmpYtUrl = null;
                } else {
                    _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                }
                _result.setYtUrl(_tmpYtUrl);
                final String _tmpYtFileId;
                if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                    _tmpYtFileId = null;
                } else {
                    _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                }
                _result.setYtFileId(_tmpYtFileId);
                final String _tmpYtTitle;
                if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                    _tmpYtTitle = null;
                } else {
                    _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                }
                _result.setYtTitle(_tmpYtTitle);
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                _result.setCoverUrl(_tmpCoverUrl);
                final boolean _tmpCheckedDuration;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                _tmpCheckedDuration = _tmp_4 != 0;
                _result.setCheckedDuration(_tmpCheckedDuration);
            } else {
                // null signals that no row matched either argument, and callers must check for it
                // before use.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Synchronous LIKE match of searchTitle among non-deleted rows. The query is bound unchanged,
    // so the caller supplies any wildcards: "%rock%" finds values containing rock in any ASCII
    // case, while "rock" matches only a searchTitle equal to it ignoring ASCII case. A null query
    // binds NULL, and since LIKE against NULL is never true, the list comes back empty.
    @Override
    public List<MusicEntity> searchMusic(final String query) {
        final String _sql = "SELECT * FROM tb_music WHERE searchTitle LIKE ? AND isDelete=0";
        // The argument count of 1 sizes the pooled statement's binding slots for the single LIKE
        // pattern.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            // Because the query is bound as a parameter, quote characters in it are matched as
            // plain text. Only LIKE's own % and _ act as wildcards, with _ matching any single
            // character.
            _statement.bindString(_argIndex, query);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
            final int _cursorIndexOfIsRadio = CursorUtil.getColumnIndexOrThrow(_cursor, "isRadio");
            final int _cursorIndexOfYtUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ytUrl");
            final int _cursorIndexOfYtFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "ytFileId");
            final int _cursorIndexOfYtTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ytTitle");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfCheckedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedDuration");
            // Results come in no declared order, since the SQL has no ORDER BY. Callers that
            // display them sorted must sort them themselves.
            final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MusicEntity _item;
                _item = new MusicEntity();
                final long _tmpSysId;
                _tmpSysId = _cursor.getLong(_cursorIndexOfSysId);
                _item.setSysId(_tmpSysId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpSearchTitle;
                if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                    _tmpSearchTitle = null;
                } else {
                    _tmpSearchTitle = _cursor.getString(_cursorIndexOfSearchTitle);
                }
                _item.setSearchTitle(_tmpSearchTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpDir;
                if (_cursor.isNull(_cursorIndexOfDir)) {
                    _tmpDir = null;
                } else {
                    _tmpDir = _cursor.getString(_cursorIndexOfDir);
                }
                _item.setDir(_tmpDir);
                final long _tmpSize;
                _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                _item.setAlbumId(_tmpAlbumId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpAlbum;
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _tmpAlbum = null;
                } else {
                    _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                }
                _item.setAlbum(_tmpAlbum);
                final long _tmpArtistId;
                _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                _item.setArtistId(_tmpArtistId);
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _tmpArtist = null;
                } else {
                    _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                _item.setArtist(_tmpArtist);
                final boolean _tmpIsFavorites;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorites);
                _tmpIsFavorites = _tmp != 0;
                _item.setFavorites(_tmpIsFavorites);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                _item.setUri(_tmpUri);
                final boolean _tmpIsDelete;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelete);
                _tmpIsDelete = _tmp_1 != 0;
                _item.setDelete(_tmpIsDelete);
                final boolean _tmpIsOnline;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
                _tmpIsOnline = _tmp_2 != 0;
                _item.setOnline(_tmpIsOnline);
                final boolean _tmpIsRadio;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRadio);
                _tmpIsRadio = _tmp_3 != 0;
                _item.setRadio(_tmpIsRadio);
                final String _tmpYtUrl;
                if (_cursor.isNull(_cursorIndexOfYtUrl)) {
                    _tmpYtUrl = null;
                } else {
                    _tmpYtUrl = _cursor.getString(_cursorIndexOfYtUrl);
                }
                _item.setYtUrl(_tmpYtUrl);
                final String _tmpYtFileId;
                if (_cursor.isNull(_cursorIndexOfYtFileId)) {
                    _tmpYtFileId = null;
                } else {
                    _tmpYtFileId = _cursor.getString(_cursorIndexOfYtFileId);
                }
                _item.setYtFileId(_tmpYtFileId);
                final String _tmpYtTitle;
                if (_cursor.isNull(_cursorIndexOfYtTitle)) {
                    _tmpYtTitle = null;
                } else {
                    _tmpYtTitle = _cursor.getString(_cursorIndexOfYtTitle);
                }
                _item.setYtTitle(_tmpYtTitle);
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                _item.setCoverUrl(_tmpCoverUrl);
                final boolean _tmpCheckedDuration;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfCheckedDuration);
                _tmpCheckedDuration = _tmp_4 != 0;
                _item.setCheckedDuration(_tmpCheckedDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Largest sysId among rows not marked deleted. For example, with rows 3, 7 and 9 where 9 is
    // flagged deleted, this returns 7, whereas getLastSid returns 9.
    @Override
    public long getMaxSystemId() {
        final String _sql = "SELECT max(sysId) FROM tb_music WHERE isDelete=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            // max() returns one row even when no row matches, and that row then holds SQL NULL,
            // which is read through getLong. The else branch covers only a cursor with no rows at
            // all.
            if (_cursor.moveToFirst()) {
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

    // Highest sysId over the whole table, deleted rows included, found by sorting in descending
    // order and keeping one row. An empty table yields no row, so the else branch returns 0.
    @Override
    public long getLastSid() {
        final String _sql = "SELECT sysId FROM tb_music ORDER BY sysId desc LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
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

    // Reports that this DAO needs no type converters. Every column maps to a long, a String or a
    // boolean handled inline, with booleans using the 0/1 encoding above.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
