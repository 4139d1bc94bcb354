/*
 * Implements LocalSearchDao for tb_h_label, where each row has a text column n and a numeric
 * column st that the entity exposes as name and saveTime. Single inserts go through a REPLACE
 * adapter inside a transaction, and deleteAll runs a cached DELETE. findLatestData binds its two
 * arguments once and returns a LiveData that runs the filtered query again whenever the table
 * changes.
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

import com.ralriren.dao.entity.LocalSearchEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocalSearchDaoImpl extends LocalSearchDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LocalSearchEntity> __insertionAdapterOfLocalSearchEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalSearchDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalSearchEntity = new EntityInsertionAdapter<LocalSearchEntity>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, an entry that conflicts with a stored row overwrites it, so the newer st
        // replaces the old one for that row.
        return "INSERT OR REPLACE INTO `tb_h_label` (`n`,`st`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSearchEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // st goes through bindLong with no null branch, while n may be stored as NULL.
        stmt.bindLong(2, value.getSaveTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_h_label";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocalSearchEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalSearchEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The cached statement is released only after endTransaction, inside finally, so a failed
    // delete still hands it back.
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
  public LiveData<List<LocalSearchEntity>> findLatestData(final int limit, final long time) {
    final String _sql = "SELECT * FROM tb_h_label WHERE st >? ORDER BY st DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders follow their order in the SQL, not the method's parameter order: time fills the
    // st > ? slot and limit fills slot 2. For example, limit 10 and time 1000 return up to 10 rows
    // with st above 1000, largest first, and a row with st exactly 1000 is left out.
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The arguments were bound once above, so every run after a tb_h_label change uses the same
    // limit and time. A new cutoff needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_h_label"}, false, new Callable<List<LocalSearchEntity>>() {
      @Override
      public List<LocalSearchEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "n");
          final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
          final List<LocalSearchEntity> _result = new ArrayList<LocalSearchEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalSearchEntity _item;
            _item = new LocalSearchEntity();
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final long _tmpSaveTime;
            // st has no null check, so a NULL reads back as 0 and never passes a cutoff of 0 or
            // more.
            _tmpSaveTime = _cursor.getLong(_cursorIndexOfSaveTime);
            _item.setSaveTime(_tmpSaveTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the query and its bound arguments once the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
