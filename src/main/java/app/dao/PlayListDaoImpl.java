/*
 * Stores playlist rows in table tb_music_play_list and maps them to and from PlayListEntity
 * objects. Each row carries an optional nested MusicEntity whose fields sit as flat columns in the
 * same row. The constructor builds reusable insert, delete and update adapters and two shared
 * statements on one RoomDatabase, and every write method runs its statement inside a transaction
 * that commits only if the statement returns without throwing. Reads come in two forms: LiveData
 * queries whose mapping callback re-runs when the table changes, and direct queries that run on
 * the calling thread. Queries filter on list_title, treating rows with a NULL title apart from
 * rows that name a list.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public method except getRequiredConverters overrides PlayListDao. All fields are assigned
 * once in the constructor and never reassigned. The methods share only the database handle and the
 * prepared helpers built from it, so a new instance needs nothing but the database.
 */
public final class PlayListDaoImpl implements PlayListDao {
  /**
   * Database that every statement here is compiled against and every transaction runs on. The
   * adapters and shared statements below are built on this same instance, so mixing instances
   * would split work across separate transactions.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole PlayListEntity across its 27 columns in one statement. Only add uses it.
   */
  public final EntityInsertionAdapter<PlayListEntity> __insertionAdapterOfPlayListEntity;

  /**
   * Deletes by primary key only. The other fields of the entity passed in play no part in which
   * row goes.
   */
  public final EntityDeletionOrUpdateAdapter<PlayListEntity> __deletionAdapterOfPlayListEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id. Only update uses it.
   */
  public final EntityDeletionOrUpdateAdapter<PlayListEntity> __updateAdapterOfPlayListEntity;

  /**
   * Holds one compiled statement that updateFavoriteStatus acquires and releases around each call,
   * so the SQL is not rebuilt per call.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteStatus;

  /**
   * Reused the same way by deletePlayList, acquired before binding and released in its finally
   * block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeletePlayList;

  /**
   * Only records the database and wraps each SQL string in its helper. No query runs and nothing
   * is read or written here.
   */
  public PlayListDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter; createQuery gives the SQL text and bind fills its placeholders for each
    // entity inserted.
    this.__insertionAdapterOfPlayListEntity = new EntityInsertionAdapter<PlayListEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes on a unique or primary key is removed and the
        // new row written in its place, so adding an entity whose id already exists overwrites
        // that row instead of failing. nullif(?, 0) turns a bound id of 0 into NULL, so an entity
        // still holding id 0 is not stored under key 0 and the table's own key rule decides the
        // id. Placeholder order: 1 id, 2 addTime, 3 list_title, 4 to 27 the music fields.
        return "INSERT OR REPLACE INTO `tb_music_play_list` (`id`,`addTime`,`list_title`,`sysId`,`title`,`searchTitle`,`displayName`,`filePath`,`dir`,`size`,`date`,`albumId`,`duration`,`album`,`artistId`,`artist`,`isFavorites`,`md5`,`uri`,`isDelete`,`isOnline`,`isRadio`,`ytUrl`,`ytFileId`,`ytTitle`,`coverUrl`,`checkedDuration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListEntity value) {
        // The id is bound as is; the nullif in the SQL decides what 0 becomes.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddTime());
        // The title may be null. A NULL title is what getMusicPlayList selects on, while the title
        // queries only return rows with a non-null title.
        if (value.getList_title() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getList_title());
        }
        // The MusicEntity fields are flattened into columns 4 to 27 of the same row, not stored in
        // a separate table, so each playlist row keeps its own copy of the song data.
        final MusicEntity _tmpMusicEntity = value.getMusicEntity();
        if (_tmpMusicEntity != null) {
          // Primitive getters such as sysId, size, date, albumId, duration and artistId are bound
          // without a null branch; only String getters need the bindNull fallback.
          stmt.bindLong(4, _tmpMusicEntity.getSysId());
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
          // Booleans are stored as integer 1 or 0. The readers below turn any non-zero value back
          // into true.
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
          final int _tmp_1;
          _tmp_1 = _tmpMusicEntity.isDelete() ? 1 : 0;
          stmt.bindLong(20, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpMusicEntity.isOnline() ? 1 : 0;
          stmt.bindLong(21, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpMusicEntity.isRadio() ? 1 : 0;
          stmt.bindLong(22, _tmp_3);
          // The four columns from ytUrl to coverUrl follow the same null-or-string rule as the
          // earlier text fields.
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
          // The last music column, 27, must stay in step with the column list in the INSERT text;
          // adding a field means adding both a column name and a bind at the next index.
          _tmp_4 = _tmpMusicEntity.isCheckedDuration() ? 1 : 0;
          stmt.bindLong(27, _tmp_4);
        } else {
          // With no MusicEntity, all 24 music columns are bound NULL. That is exactly the all-NULL
          // pattern the readers test to return a null MusicEntity, so an entity inserted with
          // musicEntity null reads back with musicEntity null.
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
    // Delete adapter; one placeholder, the id.
    this.__deletionAdapterOfPlayListEntity = new EntityDeletionOrUpdateAdapter<PlayListEntity>(__db) {
      @Override
      public String createQuery() {
        // If no row has that id, the statement deletes nothing and no error is raised.
        return "DELETE FROM `tb_music_play_list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListEntity value) {
        // Only the key is bound, matching the single placeholder.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; its bind covers 27 SET values plus one WHERE value.
    this.__updateAdapterOfPlayListEntity = new EntityDeletionOrUpdateAdapter<PlayListEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint failure abort the statement, undo its change and
        // throw. The id column is both set and matched, so the key never changes through this
        // path. There are 28 placeholders: 27 in the SET list and one in the WHERE.
        return "UPDATE OR ABORT `tb_music_play_list` SET `id` = ?,`addTime` = ?,`list_title` = ?,`sysId` = ?,`title` = ?,`searchTitle` = ?,`displayName` = ?,`filePath` = ?,`dir` = ?,`size` = ?,`date` = ?,`albumId` = ?,`duration` = ?,`album` = ?,`artistId` = ?,`artist` = ?,`isFavorites` = ?,`md5` = ?,`uri` = ?,`isDelete` = ?,`isOnline` = ?,`isRadio` = ?,`ytUrl` = ?,`ytFileId` = ?,`ytTitle` = ?,`coverUrl` = ?,`checkedDuration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayListEntity value) {
        // Bindings 1 to 27 mirror the insert adapter index by index; a column added there must be
        // added here at the same position, or values land in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddTime());
        if (value.getList_title() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getList_title());
        }
        // Same flattening as in the insert adapter; columns 4 to 27 come from the nested entity.
        final MusicEntity _tmpMusicEntity = value.getMusicEntity();
        if (_tmpMusicEntity != null) {
          stmt.bindLong(4, _tmpMusicEntity.getSysId());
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
          final int _tmp_1;
          _tmp_1 = _tmpMusicEntity.isDelete() ? 1 : 0;
          stmt.bindLong(20, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpMusicEntity.isOnline() ? 1 : 0;
          stmt.bindLong(21, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpMusicEntity.isRadio() ? 1 : 0;
          stmt.bindLong(22, _tmp_3);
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
          // Same all-NULL pattern as the insert adapter, so clearing the MusicEntity through
          // update also makes later reads return a null MusicEntity.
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
        // Placeholder 28 is the WHERE id. It receives the same value as placeholder 1, so setting
        // id to itself leaves the key as it was.
        stmt.bindLong(28, value.getId());
      }
    };
    // Shared statement for updateFavoriteStatus; it has two placeholders, the flag and the uri.
    this.__preparedStmtOfUpdateFavoriteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes the flag on every row with that uri, whichever list the row belongs to. With
        // three rows sharing a uri across two named lists and the untitled entry, all three
        // change.
        final String _query = "UPDATE tb_music_play_list SET isFavorites =? WHERE uri=?";
        return _query;
      }
    };
    // Shared statement for deletePlayList; its single placeholder is the list title.
    this.__preparedStmtOfDeletePlayList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one named list in a single statement; rows of other titles and
        // untitled rows stay.
        final String _query = "DELETE FROM tb_music_play_list WHERE list_title =?";
        return _query;
      }
    };
  }

  @Override
  public void add(final PlayListEntity playListEntity) {
    // Guards against running this blocking call inside a suspending transaction; it comes before
    // any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // Commit pattern used by every write here: setTransactionSuccessful is reached only if the
    // insert returns, and endTransaction in finally commits in that case or rolls back if the
    // insert threw.
    __db.beginTransaction();
    try {
      // A single insert with REPLACE behaviour, so calling add twice with the same non-zero id
      // leaves one row holding the second entity's values.
      __insertionAdapterOfPlayListEntity.insert(playListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlayListEntity playListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; the number of rows removed is not returned to the
      // caller.
      __deletionAdapterOfPlayListEntity.handle(playListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPath(final List<String> pathList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of IN placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM tb_music_play_list WHERE filePath in(");
    final int _inputSize = pathList.size();
    // appendPlaceholders writes one question mark per element, separated by commas; for three
    // paths the SQL ends in "in(?,?,?)". An empty list appends no placeholders, leaving "in()".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call instead of shared, since the text changes with the input size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The bind index starts at 1 and advances once per element in list order, matching the
    // placeholder order. A null element binds NULL, and because a comparison with NULL is never
    // true in SQL, that element matches no row.
    for (String _item : pathList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The binding above runs before the transaction opens; only the execution sits inside it.
    __db.beginTransaction();
    try {
      // Runs the delete; the affected row count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUri(final List<String> uris) {
    // Same shape as deleteByPath, keyed on the uri column instead of filePath.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM tb_music_play_list WHERE uri in(");
    final int _inputSize = uris.size();
    // For two uris the SQL ends in "in(?,?)"; the placeholder count always equals uris.size().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // List order decides bind order only; duplicates just bind the same value twice and match the
    // same rows.
    for (String _item : uris) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlayList(final String playList) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the release in the finally block below hands it back
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayList.acquire();
    int _argIndex = 1;
    // A null title binds NULL, and list_title = NULL is never true, so a null argument deletes
    // nothing; it does not remove the untitled rows.
    if (playList == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playList);
    }
    // Transaction opens after binding, as in the other write methods.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction, inside finally, so the statement returns to the helper
      // on both the commit and the rollback path.
      __preparedStmtOfDeletePlayList.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PlayListEntity>> getAddedMusicPlayList() {
    // Selects only titled rows, newest addTime first. Rows are not grouped, so each song in each
    // named list is its own element.
    final String _sql = "SELECT * FROM tb_music_play_list WHERE list_title IS NOT NULL ORDER BY addTime DESC";
    // Zero arguments, so the same acquired query can be re-run unchanged on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches tb_music_play_list; each write that invalidates that table while the
    // LiveData is observed makes call() run again and a fresh list is posted. The false flag means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_music_play_list"}, false, new Callable<List<PlayListEntity>>() {
      @Override
      public List<PlayListEntity> call() throws Exception {
        // Runs the query on the database; cancellation support is not used since no signal is
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, before the loop, so a missing
          // column throws here rather than partway through mapping.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfListTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "list_title");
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
          final int _cursorIndexOfIsFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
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
          // Capacity is set from the row count, so the list never grows while rows are added.
          final List<PlayListEntity> _result = new ArrayList<PlayListEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayListEntity _item;
            final MusicEntity _tmpMusicEntity;
            // The nested entity is treated as absent only when all 24 music columns are NULL; one
            // non-null column is enough to build it. A row whose only music value is a uri yields
            // a MusicEntity with that uri and null strings elsewhere.
            final boolean _tmpMusicEntity_isNull = _cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfIsFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnline) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration);
            if (_tmpMusicEntity_isNull) {
              _tmpMusicEntity = null;
            } else {
              _tmpMusicEntity = new MusicEntity();
              // Once the entity is built, primitive columns are read without an isNull check,
              // unlike the String columns below.
              _tmpMusicEntity.setSysId(_cursor.getLong(_cursorIndexOfSysId));
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpMusicEntity.setTitle(null);
              } else {
                _tmpMusicEntity.setTitle(_cursor.getString(_cursorIndexOfTitle));
              }
              if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                _tmpMusicEntity.setSearchTitle(null);
              } else {
                _tmpMusicEntity.setSearchTitle(_cursor.getString(_cursorIndexOfSearchTitle));
              }
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpMusicEntity.setDisplayName(null);
              } else {
                _tmpMusicEntity.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
              }
              if (_cursor.isNull(_cursorIndexOfFilePath)) {
                _tmpMusicEntity.setFilePath(null);
              } else {
                _tmpMusicEntity.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
              }
              if (_cursor.isNull(_cursorIndexOfDir)) {
                _tmpMusicEntity.setDir(null);
              } else {
                _tmpMusicEntity.setDir(_cursor.getString(_cursorIndexOfDir));
              }
              _tmpMusicEntity.setSize(_cursor.getLong(_cursorIndexOfSize));
              _tmpMusicEntity.setDate(_cursor.getLong(_cursorIndexOfDate));
              _tmpMusicEntity.setAlbumId(_cursor.getLong(_cursorIndexOfAlbumId));
              _tmpMusicEntity.setDuration(_cursor.getLong(_cursorIndexOfDuration));
              if (_cursor.isNull(_cursorIndexOfAlbum)) {
                _tmpMusicEntity.setAlbum(null);
              } else {
                _tmpMusicEntity.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
              }
              _tmpMusicEntity.setArtistId(_cursor.getLong(_cursorIndexOfArtistId));
              if (_cursor.isNull(_cursorIndexOfArtist)) {
                _tmpMusicEntity.setArtist(null);
              } else {
                _tmpMusicEntity.setArtist(_cursor.getString(_cursorIndexOfArtist));
              }
              final boolean _tmpIsFavorites;
              // Any non-zero integer reads as true, so a stored 2 counts as favourite just like 1.
              _tmpIsFavorites = _cursor.getInt(_cursorIndexOfIsFavorites) != 0;
              _tmpMusicEntity.setFavorites(_tmpIsFavorites);
              final String _tmpMd5;
              if (_cursor.isNull(_cursorIndexOfMd5)) {
                _tmpMd5 = null;
              } else {
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
              }
              _tmpMusicEntity.setMd5(_tmpMd5);
              // The uri, md5, ytUrl, ytFileId, ytTitle and coverUrl values pass through a local
              // before the setter, with the same null check as the earlier strings.
              final String _tmpUri;
              if (_cursor.isNull(_cursorIndexOfUri)) {
                _tmpUri = null;
              } else {
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
              }
              _tmpMusicEntity.setUri(_tmpUri);
              final boolean _tmpIsDelete;
              _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete) != 0;
              _tmpMusicEntity.setDelete(_tmpIsDelete);
              final boolean _tmpIsOnline;
              _tmpIsOnline = _cursor.getInt(_cursorIndexOfIsOnline) != 0;
              _tmpMusicEntity.setOnline(_tmpIsOnline);
              final boolean _tmpIsRadio;
              _tmpIsRadio = _cursor.getInt(_cursorIndexOfIsRadio) != 0;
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
              _tmpCheckedDuration = _cursor.getInt(_cursorIndexOfCheckedDuration) != 0;
              _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
            }
            // A PlayListEntity is created for every row, even when its music part is null.
            _item = new PlayListEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
            if (_cursor.isNull(_cursorIndexOfListTitle)) {
              _item.setList_title(null);
            } else {
              _item.setList_title(_cursor.getString(_cursorIndexOfListTitle));
            }
            // Null here means the row held no music data at all, per the all-NULL test above.
            _item.setMusicEntity(_tmpMusicEntity);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each run; the statement stays bound for the next refresh.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query goes back to its pool only when this callable is finalized, since the LiveData
        // may re-run it at any point before that.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PlayListEntity>> getMusicPlayList() {
    // At most one row comes back: the untitled row with the largest addTime. The list therefore
    // holds zero or one element.
    final String _sql = "SELECT * FROM tb_music_play_list WHERE list_title IS NULL ORDER BY addTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_music_play_list"}, false, new Callable<List<PlayListEntity>>() {
      @Override
      public List<PlayListEntity> call() throws Exception {
        // Mapping from here on matches getAddedMusicPlayList column for column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfListTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "list_title");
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
          final int _cursorIndexOfIsFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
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
          final List<PlayListEntity> _result = new ArrayList<PlayListEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayListEntity _item;
            final MusicEntity _tmpMusicEntity;
            // Same all-NULL rule for deciding whether the nested entity exists.
            final boolean _tmpMusicEntity_isNull = _cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfIsFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnline) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration);
            if (_tmpMusicEntity_isNull) {
              _tmpMusicEntity = null;
            } else {
              _tmpMusicEntity = new MusicEntity();
              _tmpMusicEntity.setSysId(_cursor.getLong(_cursorIndexOfSysId));
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpMusicEntity.setTitle(null);
              } else {
                _tmpMusicEntity.setTitle(_cursor.getString(_cursorIndexOfTitle));
              }
              if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                _tmpMusicEntity.setSearchTitle(null);
              } else {
                _tmpMusicEntity.setSearchTitle(_cursor.getString(_cursorIndexOfSearchTitle));
              }
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpMusicEntity.setDisplayName(null);
              } else {
                _tmpMusicEntity.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
              }
              if (_cursor.isNull(_cursorIndexOfFilePath)) {
                _tmpMusicEntity.setFilePath(null);
              } else {
                _tmpMusicEntity.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
              }
              if (_cursor.isNull(_cursorIndexOfDir)) {
                _tmpMusicEntity.setDir(null);
              } else {
                _tmpMusicEntity.setDir(_cursor.getString(_cursorIndexOfDir));
              }
              _tmpMusicEntity.setSize(_cursor.getLong(_cursorIndexOfSize));
              _tmpMusicEntity.setDate(_cursor.getLong(_cursorIndexOfDate));
              _tmpMusicEntity.setAlbumId(_cursor.getLong(_cursorIndexOfAlbumId));
              _tmpMusicEntity.setDuration(_cursor.getLong(_cursorIndexOfDuration));
              if (_cursor.isNull(_cursorIndexOfAlbum)) {
                _tmpMusicEntity.setAlbum(null);
              } else {
                _tmpMusicEntity.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
              }
              _tmpMusicEntity.setArtistId(_cursor.getLong(_cursorIndexOfArtistId));
              if (_cursor.isNull(_cursorIndexOfArtist)) {
                _tmpMusicEntity.setArtist(null);
              } else {
                _tmpMusicEntity.setArtist(_cursor.getString(_cursorIndexOfArtist));
              }
              final boolean _tmpIsFavorites;
              _tmpIsFavorites = _cursor.getInt(_cursorIndexOfIsFavorites) != 0;
              _tmpMusicEntity.setFavorites(_tmpIsFavorites);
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
              _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete) != 0;
              _tmpMusicEntity.setDelete(_tmpIsDelete);
              final boolean _tmpIsOnline;
              _tmpIsOnline = _cursor.getInt(_cursorIndexOfIsOnline) != 0;
              _tmpMusicEntity.setOnline(_tmpIsOnline);
              final boolean _tmpIsRadio;
              _tmpIsRadio = _cursor.getInt(_cursorIndexOfIsRadio) != 0;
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
              _tmpCheckedDuration = _cursor.getInt(_cursorIndexOfCheckedDuration) != 0;
              _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
            }
            // The outer entity's id, addTime and list_title are set after the nested part, which
            // only needs the cursor row.
            _item = new PlayListEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
            if (_cursor.isNull(_cursorIndexOfListTitle)) {
              _item.setList_title(null);
            } else {
              _item.setList_title(_cursor.getString(_cursorIndexOfListTitle));
            }
            _item.setMusicEntity(_tmpMusicEntity);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Held until finalize for the same reason as in getAddedMusicPlayList.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PlayListEntity>> getMusicPlayListByListTitle(final String listTitle) {
    // Rows of the given list whose uri is not NULL, newest first; a row of that list with a NULL
    // uri is left out.
    final String _sql = "SELECT * FROM tb_music_play_list WHERE list_title=? AND uri IS NOT NULL ORDER BY addTime DESC";
    // One argument slot, filled once below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The title is bound once when the LiveData is created, and every refresh reuses it; watching
    // another list needs a new call. A null title matches no rows, so the list stays empty.
    if (listTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listTitle);
    }
    // Refreshes on any write to the table, including writes to other lists, re-running the same
    // bound query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_music_play_list"}, false, new Callable<List<PlayListEntity>>() {
      @Override
      public List<PlayListEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfListTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "list_title");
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
          final int _cursorIndexOfIsFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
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
          final List<PlayListEntity> _result = new ArrayList<PlayListEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayListEntity _item;
            final MusicEntity _tmpMusicEntity;
            // A row that passes the uri IS NOT NULL filter always has a non-null uri, so this test
            // is false for every row here and a MusicEntity is always built.
            final boolean _tmpMusicEntity_isNull = _cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfIsFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnline) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration);
            if (_tmpMusicEntity_isNull) {
              _tmpMusicEntity = null;
            } else {
              _tmpMusicEntity = new MusicEntity();
              _tmpMusicEntity.setSysId(_cursor.getLong(_cursorIndexOfSysId));
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpMusicEntity.setTitle(null);
              } else {
                _tmpMusicEntity.setTitle(_cursor.getString(_cursorIndexOfTitle));
              }
              if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
                _tmpMusicEntity.setSearchTitle(null);
              } else {
                _tmpMusicEntity.setSearchTitle(_cursor.getString(_cursorIndexOfSearchTitle));
              }
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpMusicEntity.setDisplayName(null);
              } else {
                _tmpMusicEntity.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
              }
              if (_cursor.isNull(_cursorIndexOfFilePath)) {
                _tmpMusicEntity.setFilePath(null);
              } else {
                _tmpMusicEntity.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
              }
              if (_cursor.isNull(_cursorIndexOfDir)) {
                _tmpMusicEntity.setDir(null);
              } else {
                _tmpMusicEntity.setDir(_cursor.getString(_cursorIndexOfDir));
              }
              _tmpMusicEntity.setSize(_cursor.getLong(_cursorIndexOfSize));
              _tmpMusicEntity.setDate(_cursor.getLong(_cursorIndexOfDate));
              _tmpMusicEntity.setAlbumId(_cursor.getLong(_cursorIndexOfAlbumId));
              _tmpMusicEntity.setDuration(_cursor.getLong(_cursorIndexOfDuration));
              if (_cursor.isNull(_cursorIndexOfAlbum)) {
                _tmpMusicEntity.setAlbum(null);
              } else {
                _tmpMusicEntity.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
              }
              _tmpMusicEntity.setArtistId(_cursor.getLong(_cursorIndexOfArtistId));
              if (_cursor.isNull(_cursorIndexOfArtist)) {
                _tmpMusicEntity.setArtist(null);
              } else {
                _tmpMusicEntity.setArtist(_cursor.getString(_cursorIndexOfArtist));
              }
              final boolean _tmpIsFavorites;
              _tmpIsFavorites = _cursor.getInt(_cursorIndexOfIsFavorites) != 0;
              _tmpMusicEntity.setFavorites(_tmpIsFavorites);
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
              _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete) != 0;
              _tmpMusicEntity.setDelete(_tmpIsDelete);
              final boolean _tmpIsOnline;
              _tmpIsOnline = _cursor.getInt(_cursorIndexOfIsOnline) != 0;
              _tmpMusicEntity.setOnline(_tmpIsOnline);
              final boolean _tmpIsRadio;
              _tmpIsRadio = _cursor.getInt(_cursorIndexOfIsRadio) != 0;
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
              _tmpCheckedDuration = _cursor.getInt(_cursorIndexOfCheckedDuration) != 0;
              _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
            }
            _item = new PlayListEntity();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
            if (_cursor.isNull(_cursorIndexOfListTitle)) {
              _item.setList_title(null);
            } else {
              _item.setList_title(_cursor.getString(_cursorIndexOfListTitle));
            }
            _item.setMusicEntity(_tmpMusicEntity);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Keeps the bound title with the statement until the callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getMusicPlayListName() {
    // Returns one entry per distinct title among titled rows.
    final String _sql = "SELECT list_title FROM tb_music_play_list WHERE list_title IS NOT NULL GROUP BY list_title ORDER BY addTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, unlike the LiveData queries, and the assertion
    // above keeps it out of a suspending transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0, because only list_title is selected. The WHERE clause excludes NULL titles, so
        // the null branch is not reached for rows of this query.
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
      // Released right after use, since no LiveData keeps this query alive.
      _statement.release();
    }
  }

  @Override
  public List<PlayListEntity> getMusicsInPlayList(final String listTitle) {
    // Same filter and order as getMusicPlayListByListTitle, but returns a single snapshot instead
    // of an observed list.
    final String _sql = "SELECT * FROM tb_music_play_list WHERE list_title=? AND uri IS NOT NULL ORDER BY addTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title matches nothing, giving an empty list.
    if (listTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listTitle);
    }
    // The check runs after binding but before any query touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfListTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "list_title");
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
      final int _cursorIndexOfIsFavorites = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorites");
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
      final List<PlayListEntity> _result = new ArrayList<PlayListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListEntity _item;
        final MusicEntity _tmpMusicEntity;
        // As in the LiveData version, the uri filter means this test is false for every returned
        // row.
        final boolean _tmpMusicEntity_isNull = _cursor.isNull(_cursorIndexOfSysId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSearchTitle) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFilePath) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAlbum) && _cursor.isNull(_cursorIndexOfArtistId) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfIsFavorites) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfIsDelete) && _cursor.isNull(_cursorIndexOfIsOnline) && _cursor.isNull(_cursorIndexOfIsRadio) && _cursor.isNull(_cursorIndexOfYtUrl) && _cursor.isNull(_cursorIndexOfYtFileId) && _cursor.isNull(_cursorIndexOfYtTitle) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCheckedDuration);
        if (_tmpMusicEntity_isNull) {
          _tmpMusicEntity = null;
        } else {
          _tmpMusicEntity = new MusicEntity();
          _tmpMusicEntity.setSysId(_cursor.getLong(_cursorIndexOfSysId));
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpMusicEntity.setTitle(null);
          } else {
            _tmpMusicEntity.setTitle(_cursor.getString(_cursorIndexOfTitle));
          }
          if (_cursor.isNull(_cursorIndexOfSearchTitle)) {
            _tmpMusicEntity.setSearchTitle(null);
          } else {
            _tmpMusicEntity.setSearchTitle(_cursor.getString(_cursorIndexOfSearchTitle));
          }
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpMusicEntity.setDisplayName(null);
          } else {
            _tmpMusicEntity.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
          }
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmpMusicEntity.setFilePath(null);
          } else {
            _tmpMusicEntity.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
          }
          if (_cursor.isNull(_cursorIndexOfDir)) {
            _tmpMusicEntity.setDir(null);
          } else {
            _tmpMusicEntity.setDir(_cursor.getString(_cursorIndexOfDir));
          }
          _tmpMusicEntity.setSize(_cursor.getLong(_cursorIndexOfSize));
          _tmpMusicEntity.setDate(_cursor.getLong(_cursorIndexOfDate));
          _tmpMusicEntity.setAlbumId(_cursor.getLong(_cursorIndexOfAlbumId));
          _tmpMusicEntity.setDuration(_cursor.getLong(_cursorIndexOfDuration));
          if (_cursor.isNull(_cursorIndexOfAlbum)) {
            _tmpMusicEntity.setAlbum(null);
          } else {
            _tmpMusicEntity.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
          }
          _tmpMusicEntity.setArtistId(_cursor.getLong(_cursorIndexOfArtistId));
          if (_cursor.isNull(_cursorIndexOfArtist)) {
            _tmpMusicEntity.setArtist(null);
          } else {
            _tmpMusicEntity.setArtist(_cursor.getString(_cursorIndexOfArtist));
          }
          final boolean _tmpIsFavorites;
          _tmpIsFavorites = _cursor.getInt(_cursorIndexOfIsFavorites) != 0;
          _tmpMusicEntity.setFavorites(_tmpIsFavorites);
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
          _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete) != 0;
          _tmpMusicEntity.setDelete(_tmpIsDelete);
          final boolean _tmpIsOnline;
          _tmpIsOnline = _cursor.getInt(_cursorIndexOfIsOnline) != 0;
          _tmpMusicEntity.setOnline(_tmpIsOnline);
          final boolean _tmpIsRadio;
          _tmpIsRadio = _cursor.getInt(_cursorIndexOfIsRadio) != 0;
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
          _tmpCheckedDuration = _cursor.getInt(_cursorIndexOfCheckedDuration) != 0;
          _tmpMusicEntity.setCheckedDuration(_tmpCheckedDuration);
        }
        // A new PlayListEntity is created for each row; nothing is cached between calls.
        _item = new PlayListEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
        if (_cursor.isNull(_cursorIndexOfListTitle)) {
          _item.setList_title(null);
        } else {
          _item.setList_title(_cursor.getString(_cursorIndexOfListTitle));
        }
        _item.setMusicEntity(_tmpMusicEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are both freed in finally, so an exception while mapping still
      // returns the query to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final PlayListEntity playListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all 28 values and runs the UPDATE. If no row has this id, nothing changes and no
      // error is raised.
      __updateAdapterOfPlayListEntity.handle(playListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavoriteStatus(final int fav, final String uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavoriteStatus.acquire();
    int _argIndex = 1;
    // fav is stored as given; passing 1 or 0 matches what the insert adapter writes, and readers
    // treat any non-zero value as true.
    _stmt.bindLong(_argIndex, fav);
    _argIndex = 2;
    // A null uri matches no row, so the call changes nothing.
    if (uri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uri);
    }
    __db.beginTransaction();
    try {
      // The count of updated rows is not returned; callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavoriteStatus.release(_stmt);
    }
  }

  /**
   * An empty list: no custom type converters are involved, since every field maps directly to an
   * integer or text column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
