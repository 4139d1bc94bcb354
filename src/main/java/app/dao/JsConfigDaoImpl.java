/*
 * Implements JsConfigDao against js_tab with Room's standard pieces: a REPLACE insertion adapter
 * for lists, a cached DELETE statement, and a LiveData query that reads the table again on every
 * change. insertAfterDeleteAll wraps the inherited delete-then-insert in an outer transaction. The
 * inner writes each open their own nested transaction, so the two commit together.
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

import com.ralriren.dao.entity.JsConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class JsConfigDaoImpl extends JsConfigDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<JsConfigEntity> __insertionAdapterOfJsConfigEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public JsConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJsConfigEntity = new EntityInsertionAdapter<JsConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE policy: a new row whose key conflicts with a stored one removes that row and
        // writes the new values in its place.
        return "INSERT OR REPLACE INTO `js_tab` (`site`,`url`,`ver`,`k`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JsConfigEntity value) {
        // site, url and k may be null and are bound as SQL NULL, while ver goes through bindLong
        // with no null branch.
        if (value.getSite() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSite());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getVer());
        if (value.getK() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getK());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM js_tab";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<JsConfigEntity> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJsConfigEntity.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAfterDeleteAll(final List<JsConfigEntity> entityList) {
    // This method does not call assertNotSuspendingTransaction. The outer transaction makes the
    // delete and the insert one unit: if insert throws, endTransaction runs without success being
    // set and the deleted rows come back.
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
    // The cached compiled statement is released after endTransaction, inside finally, so a failed
    // delete still returns it for the next deleteAll.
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
  public LiveData<List<JsConfigEntity>> getAllConfigs() {
    final String _sql = "SELECT * FROM js_tab";
    // The query takes no arguments. It stays acquired until finalize below because the LiveData
    // may run call() many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs call() again whenever js_tab changes while the LiveData is active. The SQL has no ORDER
    // BY, so rows come back in whatever order SQLite yields.
    return __db.getInvalidationTracker().createLiveData(new String[]{"js_tab"}, false, new Callable<List<JsConfigEntity>>() {
      @Override
      public List<JsConfigEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved once per run, and the lookup throws if js_tab lacks that
          // column.
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
          final int _cursorIndexOfK = CursorUtil.getColumnIndexOrThrow(_cursor, "k");
          final List<JsConfigEntity> _result = new ArrayList<JsConfigEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final JsConfigEntity _item;
            _item = new JsConfigEntity();
            final String _tmpSite;
            if (_cursor.isNull(_cursorIndexOfSite)) {
              _tmpSite = null;
            } else {
              _tmpSite = _cursor.getString(_cursorIndexOfSite);
            }
            _item.setSite(_tmpSite);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.setUrl(_tmpUrl);
            final long _tmpVer;
            // ver has no null check, so a NULL stored there reads back as 0.
            _tmpVer = _cursor.getLong(_cursorIndexOfVer);
            _item.setVer(_tmpVer);
            final String _tmpK;
            if (_cursor.isNull(_cursorIndexOfK)) {
              _tmpK = null;
            } else {
              _tmpK = _cursor.getString(_cursorIndexOfK);
            }
            _item.setK(_tmpK);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if building an entity throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
