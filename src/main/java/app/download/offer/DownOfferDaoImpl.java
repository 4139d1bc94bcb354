/*
 * Implements DownloadOfferDao over table tbdownoffer through one RoomDatabase. It uses an
 * insertion adapter that upserts whole rows, two reusable delete statements, and a LiveData query
 * that maps each row back to a DownOffer. Every write runs as begin, setTransactionSuccessful,
 * end, so an exception thrown before the success mark rolls the write back. Shared statements are
 * acquired before use and released in finally, so they go back even when execution fails.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownOfferDaoImpl extends DownloadOfferDao {
  public final RoomDatabase database;
  // Uses INSERT OR REPLACE, so inserting an offer whose pn already exists overwrites the old row
  // instead of failing.
  public final EntityInsertionAdapter<DownOffer> insertAdapter;
  public final SharedSQLiteStatement deleteAllStatement;
  public final SharedSQLiteStatement deleteByPkgStatement;

  public DownOfferDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DownOffer>(database) {
      @Override
      public String createQuery() {
        // The column order sets the bind indexes in bind(): 1 is i_url and 14 is videourl. Adding
        // or moving a column means changing this list and every index after it.
        return "INSERT OR REPLACE INTO `tbdownoffer` (`i_url`,`d_url`,`downState`,`pn`,`vc`,`vn`,`an`,`md5`,`size`,`offer_des`,`o_d_d`,`bgurl`,`bgtype`,`videourl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownOffer value) {
        // Null strings are bound as SQL NULL. The int and long fields are bound directly with
        // bindLong.
        if (value.getIconUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIconUrl());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadUrl());
        }
        stmt.bindLong(3, value.getDownState());
        if (value.getPkgName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPkgName());
        }
        stmt.bindLong(5, value.getVersionCode());
        if (value.getVersionName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersionName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppName());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMd5());
        }
        stmt.bindLong(9, value.getSize());
        if (value.getDes() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDes());
        }
        if (value.getDetail_des() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDetail_des());
        }
        if (value.getBgurl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBgurl());
        }
        stmt.bindLong(13, value.getBgtype());
        if (value.getVideourl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideourl());
        }
      }
    };
    // Acquired and released per call, so a single compiled statement can be reused across calls.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbdownoffer";
        return _query;
      }
    };
    this.deleteByPkgStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbdownoffer where pn=?";
        return _query;
      }
    };
  }

  // Returns an empty list because every stored column maps to a String, int or long, so no type
  // converters take part.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final String pkgName) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByPkgStatement.acquire();
    // A null pkgName is bound as NULL. In SQL, "pn=NULL" never matches, so nothing is deleted.
    if (pkgName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, pkgName);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released only after the transaction ends, so the statement is not handed out again while
      // it is still in use.
      deleteByPkgStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteNotContainsAndInsertNew(final List<DownOffer> offerEntitys) {
    database.beginTransaction();
    try {
      // The explicit super call runs DownloadOfferDao's body rather than this override, which
      // would otherwise call itself without end.
      DownOfferDaoImpl.super.deleteNotContainsAndInsertNew(offerEntitys);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final List<DownOffer> offerEntitys) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(offerEntitys);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<DownOffer>> loadAll() {
    final String _sql = "select * from tbdownoffer";
    // Takes a pooled query object with 0 bind arguments, because the SQL has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again each time the invalidation tracker reports a change to tbdownoffer
    // while the LiveData is observed. Passing false means the read is not wrapped in a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"tbdownoffer"}, false, new Callable<List<DownOffer>>() {
      @Override
      public List<DownOffer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name on every run. A missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "i_url");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "d_url");
          final int _cursorIndexOfDownState = CursorUtil.getColumnIndexOrThrow(_cursor, "downState");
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
          // The row count is used only to size the list up front.
          final List<DownOffer> _result = new ArrayList<DownOffer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownOffer _item;
            // A fresh object starts with downloadPercent 0 and a null taskId, because those fields
            // have no columns.
            _item = new DownOffer();
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            _item.setDownloadUrl(_tmpDownloadUrl);
            final int _tmpDownState;
            _tmpDownState = _cursor.getInt(_cursorIndexOfDownState);
            _item.setDownState(_tmpDownState);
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
          return _result;
        } finally {
          // The cursor is closed even when reading a column throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
