/*
 * Stores ActiveOffer objects as rows of the SQLite table tbactoffer through Room and reads them
 * back. The constructor builds one insertion adapter, one update adapter and four shared
 * statements from the given RoomDatabase. The write methods run these, or a statement they build
 * on the fly, between beginTransaction, setTransactionSuccessful and endTransaction, so a write
 * that throws is rolled back. Read methods either query once on the calling thread and return a
 * list, a single row or a count, or wrap the query in LiveData that the invalidation tracker
 * reruns whenever tbactoffer changes. Every keyed update and delete selects rows by the pn column.
 */
package app.download.offer;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ActivateOfferDao against tbactoffer alone. Every statement and query here names that
 * table and no other, and each LiveData query registers only tbactoffer with the invalidation
 * tracker, so writes to other tables never trigger a rerun.
 */
public final class ActivateOfferDaoImpl implements ActivateOfferDao {
  /**
   * The database that every adapter, shared statement and query in this class is bound to. Each
   * write opens and closes its own transaction on it, so separate DAO calls are never merged into
   * one transaction by this class.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole ActiveOffer rows with INSERT OR REPLACE. Only insertAll uses it.
   */
  public final EntityInsertionAdapter<ActiveOffer> __insertionAdapterOfActiveOffer;

  /**
   * Rewrites every column of rows matched by pn. updateApp and updateApps use it, and nothing here
   * uses it to delete.
   */
  public final EntityDeletionOrUpdateAdapter<ActiveOffer> __deletionOrUpdateAdapterOfActiveOffer;

  /**
   * Compiled once and reused by delete(). The statement removes rows by pn alone.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reused by deleteNotActivate(). The statement removes a row by pn only while its in_tm and
   * is_ac_te values pass the extra conditions.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNotActivate;

  /**
   * Reused by updateAppClickActivatedTimeAndScene(). The statement changes four columns of one pn.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateActivate;

  /**
   * Reused by updatePrivateDirCreateTimeAndScene(). The statement changes three columns of one pn.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdatePrivateDir;

  /**
   * Only creates the adapters and shared statements. Their SQL comes from createQuery, which Room
   * calls when a statement is first acquired, so constructing the DAO does not touch the database.
   */
  public ActivateOfferDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column list order fixes the placeholder numbers that bind must follow: path is
    // placeholder 1, c_in_tm is 2, and so on up to videourl at 23.
    this.__insertionAdapterOfActiveOffer = new EntityInsertionAdapter<ActiveOffer>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that an insert colliding with an existing unique or primary key
        // replaces the stored row instead of failing. Reinserting an offer with the same key
        // therefore overwrites all 23 columns with the new object's values.
        return "INSERT OR REPLACE INTO `tbactoffer` (`path`,`c_in_tm`,`in_tm`,`up_tm`,`is_bun`,`is_ac_te`,`p_d_ct`,`c_at_tm`,`v_nm`,`in_sn`,`at_sn`,`at_ty`,`n_net`,`pn`,`vc`,`an`,`md5`,`size`,`offer_des`,`o_d_d`,`bgurl`,`bgtype`,`videourl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Must bind exactly the 23 placeholders of createQuery, in the same order. If a column is
      // added to the table, the column list, this method, the update adapter's query and bind, and
      // every row reader below must all change together.
      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveOffer value) {
        // Nullable String fields bind SQL NULL instead of passing null to bindString. The same
        // check repeats for every String column below, in both adapters.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        // Numeric fields go through bindLong with no null check, so this adapter never stores NULL
        // in c_in_tm, in_tm, up_tm, p_d_ct, c_at_tm, n_net, vc, size or bgtype.
        stmt.bindLong(2, value.getClickInstallTime());
        stmt.bindLong(3, value.getInstalledTime());
        stmt.bindLong(4, value.getUpdateTime());
        final int _tmp;
        // Booleans are stored as integers, with true as 1 and false as 0. The row readers convert
        // them back with != 0.
        _tmp = value.isBundle() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        // is_ac_te takes isHasActivate(). The activation queries below filter on this column,
        // testing for either is_ac_te=0 or is_ac_te=1.
        _tmp_1 = value.isHasActivate() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // p_d_ct and c_at_tm are the columns that updatePrivateDirCreateTimeAndScene and
        // updateAppClickActivatedTimeAndScene later overwrite, one each, without touching the rest
        // of the row.
        stmt.bindLong(7, value.getPrivateDirCreateTime());
        stmt.bindLong(8, value.getClickActiveTime());
        if (value.getVersionName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVersionName());
        }
        if (value.getInstallScene() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInstallScene());
        }
        if (value.getActivateScene() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActivateScene());
        }
        if (value.getActivateType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActivateType());
        }
        // n_net is written from getN_net(). getAllSync and loadNeedUploadActivateDataSync only
        // select rows where it equals 0, and updateNNet changes it for a list of packages.
        stmt.bindLong(13, value.getN_net());
        // pn is the value that every single-row update and delete in this class matches on,
        // including the WHERE clause of the update adapter.
        if (value.getPkgName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPkgName());
        }
        // vc is written from getVersionCode() through bindLong, and the readers read it back with
        // getLong.
        stmt.bindLong(15, value.getVersionCode());
        if (value.getAppName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppName());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMd5());
        }
        // size is written from getSize() through bindLong, and the readers read it back with
        // getLong.
        stmt.bindLong(18, value.getSize());
        if (value.getDes() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDes());
        }
        if (value.getDetail_des() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDetail_des());
        }
        if (value.getBgurl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBgurl());
        }
        stmt.bindLong(22, value.getBgtype());
        // videourl is the 23rd and last placeholder of the insert, so this is the final bind call
        // for an insert.
        if (value.getVideourl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVideourl());
        }
      }
    };
    // Used only for updates here. The new values go to placeholders 1 to 23 in the insert's column
    // order, and the row is located by the pn bound to placeholder 24.
    this.__deletionOrUpdateAdapterOfActiveOffer = new EntityDeletionOrUpdateAdapter<ActiveOffer>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement if it violates a constraint. Because the WHERE tests pn, an
        // object whose pn matches no stored row changes nothing, and this update never inserts
        // that object.
        return "UPDATE OR ABORT `tbactoffer` SET `path` = ?,`c_in_tm` = ?,`in_tm` = ?,`up_tm` = ?,`is_bun` = ?,`is_ac_te` = ?,`p_d_ct` = ?,`c_at_tm` = ?,`v_nm` = ?,`in_sn` = ?,`at_sn` = ?,`at_ty` = ?,`n_net` = ?,`pn` = ?,`vc` = ?,`an` = ?,`md5` = ?,`size` = ?,`offer_des` = ?,`o_d_d` = ?,`bgurl` = ?,`bgtype` = ?,`videourl` = ? WHERE `pn` = ?";
      }

      // Binds the same 23 values in the same order as the insertion adapter, then binds pn once
      // more for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveOffer value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        stmt.bindLong(2, value.getClickInstallTime());
        stmt.bindLong(3, value.getInstalledTime());
        stmt.bindLong(4, value.getUpdateTime());
        final int _tmp;
        _tmp = value.isBundle() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHasActivate() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getPrivateDirCreateTime());
        stmt.bindLong(8, value.getClickActiveTime());
        if (value.getVersionName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVersionName());
        }
        if (value.getInstallScene() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInstallScene());
        }
        if (value.getActivateScene() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActivateScene());
        }
        if (value.getActivateType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getActivateType());
        }
        // n_net is written here as well. A whole-object update therefore replaces any n_net value
        // that updateNNet set, unless the object carries that value itself.
        stmt.bindLong(13, value.getN_net());
        if (value.getPkgName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPkgName());
        }
        stmt.bindLong(15, value.getVersionCode());
        if (value.getAppName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppName());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMd5());
        }
        stmt.bindLong(18, value.getSize());
        if (value.getDes() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDes());
        }
        if (value.getDetail_des() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDetail_des());
        }
        if (value.getBgurl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBgurl());
        }
        stmt.bindLong(22, value.getBgtype());
        if (value.getVideourl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVideourl());
        }
        // Placeholder 24 takes the same getPkgName() value as placeholder 14 (SET pn). A row's pn
        // therefore cannot change through this adapter: it is set to the value it was found by.
        if (value.getPkgName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPkgName());
        }
      }
    };
    // Each shared statement is compiled on first use and then handed out through acquire and
    // release, so repeated calls to its DAO method do not compile the SQL again.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose pn equals the bound value, whatever that row's is_ac_te or in_tm
        // holds.
        final String _query = "delete from tbactoffer where pn = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotActivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row only while in_tm>0 and is_ac_te=0 both hold. A row with in_tm of 0 or
        // less, or with is_ac_te set to 1, survives the call.
        final String _query = "delete from tbactoffer where pn = ? and in_tm>0 and is_ac_te=0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is is_ac_te, at_sn, c_at_tm, at_ty and then pn. The calling method
        // binds by these indexes, not by the order of its own parameters.
        final String _query = "UPDATE tbactoffer SET is_ac_te=?,at_sn=?,c_at_tm=? ,at_ty=? where pn =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrivateDir = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is is_ac_te, at_sn, p_d_ct and then pn. Unlike the statement above,
        // this one leaves at_ty and c_at_tm unchanged.
        final String _query = "UPDATE tbactoffer SET is_ac_te=?,at_sn=?,p_d_ct=? where pn =?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. Either every row is written, or an insert throws,
   * endTransaction runs without setTransactionSuccessful, and none of the rows is kept.
   */
  @Override
  public void insertAll(final List<ActiveOffer> activeOffers) {
    // Room's check that this blocking call is not made inside one of its suspending transactions.
    // Every method here that queries on the calling thread makes this check; the LiveData methods
    // do not.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the insert once per element, reusing the adapter's compiled statement. An
      // empty list inserts nothing and commits an empty transaction.
      __insertionAdapterOfActiveOffer.insert(activeOffers);
      // Marks the transaction as successful. Without this call, endTransaction would roll back
      // everything inserted above.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, so the transaction is always closed. The exception still
      // reaches the caller.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the stored row whose pn equals item's pn. The affected-row count
   * from handle is discarded, so the caller cannot tell whether any row matched.
   */
  @Override
  public void updateApp(final ActiveOffer item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds item through the update adapter and executes it once inside the transaction
      // opened above.
      __deletionOrUpdateAdapterOfActiveOffer.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets n_net to one value on every row whose pn is in pkgs. The SQL is built per call because
   * its placeholder count depends on the list size. For pkgs ["a","b","c"] it becomes UPDATE
   * tbactoffer set n_net=? where pn in (?,?,?), with n_net bound at index 1 and the three packages
   * at indexes 2 to 4.
   */
  @Override
  public void updateNNet(final int n_net, final List<String> pkgs) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE tbactoffer set n_net=");
    _stringBuilder.append("?");
    _stringBuilder.append(" where pn in (");
    // A null list throws NullPointerException here, before any SQL runs. An empty list produces pn
    // in (), which SQLite accepts and which matches no row.
    final int _inputSize = pkgs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call instead of coming from a shared statement, because the statement
    // text changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Index 1 is reserved for n_net, so the package loop below starts at 2.
    _stmt.bindLong(_argIndex, n_net);
    _argIndex = 2;
    // Each element takes the next index in list order. A null element binds NULL, which no pn
    // compares equal to, so that element updates nothing.
    for (String _item : pkgs) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction opens only after all values are bound, so a failure while binding never
    // leaves a transaction open.
    __db.beginTransaction();
    try {
      // The affected-row count is ignored. A package repeated in pkgs only adds a placeholder, and
      // its row is still updated once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the rows with the given pn. A null packageName binds NULL, and because pn = NULL is
   * never true in SQL, nothing is deleted.
   */
  @Override
  public void delete(final String packageName) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when no other caller holds it. It must be
    // paired with the release in the finally block, or later calls cannot reuse the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The single placeholder is pn, so index 1 is the only one bound.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    // The delete runs in its own transaction, which commits only if executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when the delete threw, which returns the
      // statement for the next delete call.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Same flow as delete, but the SQL keeps any row whose in_tm is 0 or less or whose is_ac_te is
   * 1. For example, a row with in_tm=5 and is_ac_te=0 is removed, while a row with in_tm=5 and
   * is_ac_te=1 remains.
   */
  @Override
  public void deleteNotActivate(final String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotActivate.acquire();
    // The pn to delete goes in the only placeholder. null binds NULL, so no row matches.
    int _argIndex = 1;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      // A pn with no qualifying row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotActivate.release(_stmt);
    }
  }

  /**
   * Changes three columns of the row with pkgName: is_ac_te from isActivate, at_sn from scene and
   * p_d_ct from activeTime. Parameter order differs from placeholder order, so values are bound by
   * explicit index: isActivate to 1, scene to 2, activeTime to 3 and pkgName to 4.
   */
  @Override
  public void updatePrivateDirCreateTimeAndScene(final String scene, final String pkgName,
      final boolean isActivate, final long activeTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrivateDir.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true becomes 1 and false 0, the same encoding the adapters use. The queries testing
    // is_ac_te=0 or is_ac_te=1 therefore see the new state.
    _tmp = isActivate ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (scene == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scene);
    }
    _argIndex = 3;
    // activeTime goes into p_d_ct, not into c_at_tm. c_at_tm is written by
    // updateAppClickActivatedTimeAndScene instead.
    _stmt.bindLong(_argIndex, activeTime);
    _argIndex = 4;
    if (pkgName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkgName);
    }
    // Runs in its own transaction. A pkgName that matches no row updates nothing and raises no
    // error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the shared statement after the transaction ends, on both the normal path and
      // the exception path.
      __preparedStmtOfUpdatePrivateDir.release(_stmt);
    }
  }

  /**
   * Changes is_ac_te, at_sn, c_at_tm and at_ty for the row with pkgName. Example: scene "s",
   * activateType "t", pkgName "p", isActivate true and activeTime 1000 bind 1, "s", 1000, "t" and
   * "p" to placeholders 1 to 5. The row with pn "p" then holds is_ac_te=1, at_sn "s", c_at_tm 1000
   * and at_ty "t".
   */
  @Override
  public void updateAppClickActivatedTimeAndScene(final String scene, final String activateType,
      final String pkgName, final boolean isActivate, final long activeTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActivate.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isActivate ? 1 : 0;
    // The boolean is stored as 1 or 0, matching how the adapters write is_ac_te.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (scene == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scene);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, activeTime);
    _argIndex = 4;
    // A null scene or activateType is stored as NULL, which clears any earlier at_sn or at_ty
    // value of that row.
    if (activateType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activateType);
    }
    _argIndex = 5;
    // pkgName fills the WHERE placeholder. A null pkgName binds NULL and updates no row.
    if (pkgName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkgName);
    }
    __db.beginTransaction();
    try {
      // Returns the number of changed rows, which is discarded, so an unknown pkgName passes
      // unnoticed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so that the next activation update can reuse the compiled statement.
      __preparedStmtOfUpdateActivate.release(_stmt);
    }
  }

  /**
   * Updates each element by its own pn within one transaction, so either all of the updates commit
   * or none do. An element whose pn matches no row changes nothing and does not stop the others.
   */
  @Override
  public void updateApps(final List<ActiveOffer> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the update adapter once per element, in list order.
      __deletionOrUpdateAdapterOfActiveOffer.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData holding the pn of every row whose is_ac_te equals 1. No query runs in this
   * method itself: the Callable runs when the LiveData becomes active and again after each
   * invalidation of tbactoffer, so observers get a new list after writes to the table.
   */
  @Override
  public LiveData<List<String>> getAppsActivated() {
    final String _sql = "SELECT pn FROM tbactoffer where is_ac_te=1";
    // Built once and reused by every run of call(), which is why it is released in finalize and
    // not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each run is not wrapped in a transaction. The table array tells the invalidation
    // tracker which table's changes trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbactoffer"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        // Each run opens a new cursor and closes it in the finally block. Only the query object
        // lasts beyond a run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The capacity comes from the row count. When no row matches, the result is an empty
          // list, never null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A NULL pn becomes a null entry instead of being skipped, so the list has one entry
            // for each matching row.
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
        }
      }

      // Called when the Callable is collected by the garbage collector. It hands the shared query
      // object back to Room.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads at most 100 rows with n_net=0, largest in_tm first, on the calling thread. With 150 such
   * rows, the 100 with the largest in_tm come back in descending order; the relative order of rows
   * with equal in_tm is not fixed.
   */
  @Override
  public List<ActiveOffer> getAllSync() {
    final String _sql = "SELECT * FROM tbactoffer where n_net=0 ORDER BY in_tm DESC limit 100";
    // The SQL has no placeholders, so the query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query cannot be cancelled from outside once it
    // starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the column order of SELECT * does not matter. A
      // missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
      final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
      final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
      final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
      final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
      final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
      final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
      final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
      final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
      final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
      final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
      final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      // Sized from the cursor's row count. An empty result gives an empty list.
      final List<ActiveOffer> _result = new ArrayList<ActiveOffer>(_cursor.getCount());
      // Each row gets a new ActiveOffer, filled one column at a time through its setters.
      while(_cursor.moveToNext()) {
        final ActiveOffer _item;
        _item = new ActiveOffer();
        final String _tmpPath;
        // String columns are tested with isNull first, so a NULL stays null in the object instead
        // of being turned into a string.
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final long _tmpClickInstallTime;
        _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
        _item.setClickInstallTime(_tmpClickInstallTime);
        final long _tmpInstalledTime;
        _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
        _item.setInstalledTime(_tmpInstalledTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBundle;
        final int _tmp;
        // is_bun is read as an int and converted with != 0, so any nonzero stored value, not only
        // 1, reads back as true.
        _tmp = _cursor.getInt(_cursorIndexOfBundle);
        _tmpBundle = _tmp != 0;
        _item.setBundle(_tmpBundle);
        final boolean _tmpHasActivate;
        final int _tmp_1;
        // is_ac_te uses the same != 0 conversion. A stored 2 reads as true here, although the
        // queries that filter on is_ac_te=1 would not select that row.
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
        _tmpHasActivate = _tmp_1 != 0;
        _item.setHasActivate(_tmpHasActivate);
        final long _tmpPrivateDirCreateTime;
        _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
        _item.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
        final long _tmpClickActiveTime;
        _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
        _item.setClickActiveTime(_tmpClickActiveTime);
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _item.setVersionName(_tmpVersionName);
        final String _tmpInstallScene;
        if (_cursor.isNull(_cursorIndexOfInstallScene)) {
          _tmpInstallScene = null;
        } else {
          _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
        }
        _item.setInstallScene(_tmpInstallScene);
        final String _tmpActivateScene;
        if (_cursor.isNull(_cursorIndexOfActivateScene)) {
          _tmpActivateScene = null;
        } else {
          _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
        }
        _item.setActivateScene(_tmpActivateScene);
        final String _tmpActivateType;
        if (_cursor.isNull(_cursorIndexOfActivateType)) {
          _tmpActivateType = null;
        } else {
          _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
        }
        _item.setActivateType(_tmpActivateType);
        final int _tmpN_net;
        _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
        _item.setN_net(_tmpN_net);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        _item.setPkgName(_tmpPkgName);
        final long _tmpVersionCode;
        // vc is read with getLong, matching the bindLong used by the adapters.
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
        _item.setVersionCode(_tmpVersionCode);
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
      // The list is complete before the cursor closes, so it stays usable after this method
      // returns.
      return _result;
    } finally {
      // Cursor close and query release both sit in finally, so they run on the normal return and
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of full rows with is_ac_te=0 and in_tm>0, rerun after each change to tbactoffer. Rows
   * whose in_tm is still 0 or less are left out. The SQL has no ORDER BY, so the row order is not
   * fixed.
   */
  @Override
  public LiveData<List<ActiveOffer>> loadNeedActivateData() {
    final String _sql = "SELECT * FROM tbactoffer where is_ac_te=0 and in_tm>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbactoffer"}, false, new Callable<List<ActiveOffer>>() {
      @Override
      public List<ActiveOffer> call() {
        // Each run queries again through the query object created once above, so the list reflects
        // the table at the moment of that run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same by-name column lookup and row mapping as getAllSync, repeated inside the
          // Callable.
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
          final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
          final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
          final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
          final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
          final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
          final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
          final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
          final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
          final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
          final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
          final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
          final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
          final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
          final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
          final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
          // Rebuilt from scratch on each run. Observers receive a new list object each time, not
          // an updated one.
          final List<ActiveOffer> _result = new ArrayList<ActiveOffer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActiveOffer _item;
            _item = new ActiveOffer();
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            _item.setPath(_tmpPath);
            final long _tmpClickInstallTime;
            _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
            _item.setClickInstallTime(_tmpClickInstallTime);
            final long _tmpInstalledTime;
            _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
            _item.setInstalledTime(_tmpInstalledTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpBundle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBundle);
            // is_bun is decoded with != 0, as in the synchronous readers.
            _tmpBundle = _tmp != 0;
            _item.setBundle(_tmpBundle);
            final boolean _tmpHasActivate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
            // Every row in this result was selected with is_ac_te=0, so this conversion always
            // gives false here.
            _tmpHasActivate = _tmp_1 != 0;
            _item.setHasActivate(_tmpHasActivate);
            final long _tmpPrivateDirCreateTime;
            _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
            _item.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
            final long _tmpClickActiveTime;
            _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
            _item.setClickActiveTime(_tmpClickActiveTime);
            final String _tmpVersionName;
            if (_cursor.isNull(_cursorIndexOfVersionName)) {
              _tmpVersionName = null;
            } else {
              _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
            }
            _item.setVersionName(_tmpVersionName);
            final String _tmpInstallScene;
            if (_cursor.isNull(_cursorIndexOfInstallScene)) {
              _tmpInstallScene = null;
            } else {
              _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
            }
            _item.setInstallScene(_tmpInstallScene);
            final String _tmpActivateScene;
            if (_cursor.isNull(_cursorIndexOfActivateScene)) {
              _tmpActivateScene = null;
            } else {
              _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
            }
            _item.setActivateScene(_tmpActivateScene);
            final String _tmpActivateType;
            if (_cursor.isNull(_cursorIndexOfActivateType)) {
              _tmpActivateType = null;
            } else {
              _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
            }
            _item.setActivateType(_tmpActivateType);
            final int _tmpN_net;
            _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
            _item.setN_net(_tmpN_net);
            final String _tmpPkgName;
            if (_cursor.isNull(_cursorIndexOfPkgName)) {
              _tmpPkgName = null;
            } else {
              _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            }
            _item.setPkgName(_tmpPkgName);
            final long _tmpVersionCode;
            _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
            _item.setVersionCode(_tmpVersionCode);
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
          // Handed to the LiveData as its new value for this run.
          return _result;
        } finally {
          // Only the cursor is closed here. The query object must survive for the next
          // invalidation rerun.
          _cursor.close();
        }
      }

      // Releases the query object when the Callable is collected, not after each run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row with is_ac_te=0, with no in_tm filter and no limit. Unlike
   * loadNeedActivateData and getAppsNotActivatedCount, the result also includes rows whose in_tm
   * is 0 or less.
   */
  @Override
  public List<ActiveOffer> getAppsNotActivated() {
    final String _sql = "SELECT * FROM tbactoffer where is_ac_te=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, after the suspending-transaction check above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
      final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
      final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
      final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
      final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
      final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
      final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
      final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
      final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
      final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
      final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
      final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      // An empty table, or one with no row at is_ac_te=0, yields an empty list.
      final List<ActiveOffer> _result = new ArrayList<ActiveOffer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActiveOffer _item;
        _item = new ActiveOffer();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final long _tmpClickInstallTime;
        _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
        _item.setClickInstallTime(_tmpClickInstallTime);
        final long _tmpInstalledTime;
        _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
        _item.setInstalledTime(_tmpInstalledTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBundle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBundle);
        _tmpBundle = _tmp != 0;
        _item.setBundle(_tmpBundle);
        final boolean _tmpHasActivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
        // The query filtered on is_ac_te=0, so this always reads back as false here.
        _tmpHasActivate = _tmp_1 != 0;
        _item.setHasActivate(_tmpHasActivate);
        final long _tmpPrivateDirCreateTime;
        _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
        _item.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
        final long _tmpClickActiveTime;
        _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
        _item.setClickActiveTime(_tmpClickActiveTime);
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _item.setVersionName(_tmpVersionName);
        final String _tmpInstallScene;
        if (_cursor.isNull(_cursorIndexOfInstallScene)) {
          _tmpInstallScene = null;
        } else {
          _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
        }
        _item.setInstallScene(_tmpInstallScene);
        final String _tmpActivateScene;
        if (_cursor.isNull(_cursorIndexOfActivateScene)) {
          _tmpActivateScene = null;
        } else {
          _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
        }
        _item.setActivateScene(_tmpActivateScene);
        final String _tmpActivateType;
        if (_cursor.isNull(_cursorIndexOfActivateType)) {
          _tmpActivateType = null;
        } else {
          _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
        }
        _item.setActivateType(_tmpActivateType);
        final int _tmpN_net;
        _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
        _item.setN_net(_tmpN_net);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        _item.setPkgName(_tmpPkgName);
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
        _item.setVersionCode(_tmpVersionCode);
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
      // Holds every matching row at once. The size grows with the table because the SQL has no
      // LIMIT.
      return _result;
    } finally {
      // Closes the cursor before the query object is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows with is_ac_te=0 and in_tm>0. This is the same filter as loadNeedActivateData,
   * so the count equals the number of rows that query would list from the same table state.
   */
  @Override
  public int getAppsNotActivatedCount() {
    final String _sql = "SELECT count(*) FROM tbactoffer where is_ac_te=0 and in_tm>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The count runs synchronously, like the other non-LiveData reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always produces exactly one row, so the 0 fallback only applies when the cursor
      // cannot move to that row.
      if (_cursor.moveToFirst()) {
        // Column 0 holds the count, read as an int.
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

  /**
   * Picks at most 2 random rows among those with is_ac_te=0 and in_tm>0. The order is reshuffled
   * on each call, so two calls can return different rows. With one matching row the list has one
   * element; with none it is empty.
   */
  @Override
  public List<ActiveOffer> getAppsNotActivatedInShake() {
    // random() gives each row a fresh sort key on every execution, and limit 2 keeps the first two
    // after sorting.
    final String _sql = "SELECT * FROM tbactoffer where is_ac_te=0 and in_tm>0 order by random() limit 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
      final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
      final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
      final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
      final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
      final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
      final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
      final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
      final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
      final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
      final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
      final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      // Holds at most two elements because of the SQL limit.
      final List<ActiveOffer> _result = new ArrayList<ActiveOffer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActiveOffer _item;
        _item = new ActiveOffer();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final long _tmpClickInstallTime;
        _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
        _item.setClickInstallTime(_tmpClickInstallTime);
        final long _tmpInstalledTime;
        _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
        _item.setInstalledTime(_tmpInstalledTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBundle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBundle);
        // is_bun is decoded with != 0, as in the other readers.
        _tmpBundle = _tmp != 0;
        _item.setBundle(_tmpBundle);
        final boolean _tmpHasActivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
        _tmpHasActivate = _tmp_1 != 0;
        _item.setHasActivate(_tmpHasActivate);
        final long _tmpPrivateDirCreateTime;
        _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
        _item.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
        final long _tmpClickActiveTime;
        _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
        _item.setClickActiveTime(_tmpClickActiveTime);
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _item.setVersionName(_tmpVersionName);
        final String _tmpInstallScene;
        if (_cursor.isNull(_cursorIndexOfInstallScene)) {
          _tmpInstallScene = null;
        } else {
          _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
        }
        _item.setInstallScene(_tmpInstallScene);
        final String _tmpActivateScene;
        if (_cursor.isNull(_cursorIndexOfActivateScene)) {
          _tmpActivateScene = null;
        } else {
          _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
        }
        _item.setActivateScene(_tmpActivateScene);
        final String _tmpActivateType;
        if (_cursor.isNull(_cursorIndexOfActivateType)) {
          _tmpActivateType = null;
        } else {
          _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
        }
        _item.setActivateType(_tmpActivateType);
        final int _tmpN_net;
        _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
        _item.setN_net(_tmpN_net);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        _item.setPkgName(_tmpPkgName);
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
        _item.setVersionCode(_tmpVersionCode);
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
      // The list comes back in the random order the query produced.
      return _result;
    } finally {
      // Cursor and query object are both freed here, whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the given pn, or null when none matches. A null packageName binds NULL
   * and therefore always yields null. If several rows shared one pn, only the first row the cursor
   * produced would be mapped.
   */
  @Override
  public ActiveOffer loadByPackageName(final String packageName) {
    final String _sql = "SELECT * FROM tbactoffer where pn = ?";
    // 1 is the number of placeholders in the SQL, the pn.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before the suspending-transaction check, but the query only runs after that check
    // passes.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
      final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
      final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
      final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
      final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
      final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
      final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
      final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
      final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
      final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
      final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
      final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      final ActiveOffer _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        _result = new ActiveOffer();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        final long _tmpClickInstallTime;
        _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
        _result.setClickInstallTime(_tmpClickInstallTime);
        final long _tmpInstalledTime;
        _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
        _result.setInstalledTime(_tmpInstalledTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBundle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBundle);
        // is_bun is decoded from its stored integer with != 0.
        _tmpBundle = _tmp != 0;
        _result.setBundle(_tmpBundle);
        final boolean _tmpHasActivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
        _tmpHasActivate = _tmp_1 != 0;
        _result.setHasActivate(_tmpHasActivate);
        final long _tmpPrivateDirCreateTime;
        _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
        _result.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
        final long _tmpClickActiveTime;
        _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
        _result.setClickActiveTime(_tmpClickActiveTime);
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _result.setVersionName(_tmpVersionName);
        final String _tmpInstallScene;
        if (_cursor.isNull(_cursorIndexOfInstallScene)) {
          _tmpInstallScene = null;
        } else {
          _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
        }
        _result.setInstallScene(_tmpInstallScene);
        final String _tmpActivateScene;
        if (_cursor.isNull(_cursorIndexOfActivateScene)) {
          _tmpActivateScene = null;
        } else {
          _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
        }
        _result.setActivateScene(_tmpActivateScene);
        final String _tmpActivateType;
        if (_cursor.isNull(_cursorIndexOfActivateType)) {
          _tmpActivateType = null;
        } else {
          _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
        }
        _result.setActivateType(_tmpActivateType);
        final int _tmpN_net;
        _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
        _result.setN_net(_tmpN_net);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        _result.setPkgName(_tmpPkgName);
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
        _result.setVersionCode(_tmpVersionCode);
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
        // No matching row, so the caller receives null instead of an empty ActiveOffer.
        _result = null;
      }
      // Either a fully filled object or null. No partially mapped object is returned.
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including the null result.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the pn values whose is_ac_te equals 1 when isActivate is true, or 0 when it is false. A
   * stored value other than 0 or 1 matches neither call, even though the row readers would decode
   * it as true.
   */
  @Override
  public List<String> getAppsPkgList(final boolean isActivate) {
    final String _sql = "SELECT pn FROM tbactoffer where is_ac_te=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The boolean is encoded as 1 or 0 for the comparison, the same encoding the writers use.
    _tmp = isActivate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // Synchronous query on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A NULL pn is kept as a null entry, so there is one entry per matching row.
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
   * LiveData of every row in tbactoffer, unfiltered and in no fixed order. It is rerun after each
   * change to the table, and each run maps the whole table again.
   */
  @Override
  public LiveData<List<ActiveOffer>> loadAll() {
    final String _sql = "SELECT * FROM tbactoffer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only tbactoffer is observed, so writes to other tables never refresh this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbactoffer"}, false, new Callable<List<ActiveOffer>>() {
      @Override
      public List<ActiveOffer> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
          final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
          final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
          final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
          final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
          final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
          final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
          final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
          final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
          final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
          final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
          final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
          final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
          final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
          final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
          final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
          // With an empty table, each run delivers an empty list, never null.
          final List<ActiveOffer> _result = new ArrayList<ActiveOffer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActiveOffer _item;
            _item = new ActiveOffer();
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            _item.setPath(_tmpPath);
            final long _tmpClickInstallTime;
            _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
            _item.setClickInstallTime(_tmpClickInstallTime);
            final long _tmpInstalledTime;
            _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
            _item.setInstalledTime(_tmpInstalledTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpBundle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBundle);
            // is_bun is decoded with != 0, as in every reader.
            _tmpBundle = _tmp != 0;
            _item.setBundle(_tmpBundle);
            final boolean _tmpHasActivate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
            _tmpHasActivate = _tmp_1 != 0;
            _item.setHasActivate(_tmpHasActivate);
            final long _tmpPrivateDirCreateTime;
            _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
            _item.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
            final long _tmpClickActiveTime;
            _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
            _item.setClickActiveTime(_tmpClickActiveTime);
            final String _tmpVersionName;
            if (_cursor.isNull(_cursorIndexOfVersionName)) {
              _tmpVersionName = null;
            } else {
              _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
            }
            _item.setVersionName(_tmpVersionName);
            final String _tmpInstallScene;
            if (_cursor.isNull(_cursorIndexOfInstallScene)) {
              _tmpInstallScene = null;
            } else {
              _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
            }
            _item.setInstallScene(_tmpInstallScene);
            final String _tmpActivateScene;
            if (_cursor.isNull(_cursorIndexOfActivateScene)) {
              _tmpActivateScene = null;
            } else {
              _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
            }
            _item.setActivateScene(_tmpActivateScene);
            final String _tmpActivateType;
            if (_cursor.isNull(_cursorIndexOfActivateType)) {
              _tmpActivateType = null;
            } else {
              _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
            }
            _item.setActivateType(_tmpActivateType);
            final int _tmpN_net;
            _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
            _item.setN_net(_tmpN_net);
            final String _tmpPkgName;
            if (_cursor.isNull(_cursorIndexOfPkgName)) {
              _tmpPkgName = null;
            } else {
              _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            }
            _item.setPkgName(_tmpPkgName);
            final long _tmpVersionCode;
            _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
            _item.setVersionCode(_tmpVersionCode);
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
          // Becomes the LiveData's value for this run. It is a new list every time.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Frees the shared query object once the Callable itself is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Like getAllSync but also requires is_ac_te=1: at most 100 rows with n_net=0, largest in_tm
   * first. A row stops appearing here once updateNNet sets its n_net to a nonzero value, and once
   * a whole-object update stores is_ac_te as 0.
   */
  @Override
  public List<ActiveOffer> loadNeedUploadActivateDataSync() {
    final String _sql = "SELECT * FROM tbactoffer where n_net=0 and is_ac_te=1 ORDER BY in_tm DESC limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the query, like every synchronous read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
      final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
      final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
      final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
      final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
      final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
      final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
      final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
      final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
      final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
      final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
      final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      // Holds at most 100 elements because of the SQL limit.
      final List<ActiveOffer> _result = new ArrayList<ActiveOffer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActiveOffer _item;
        _item = new ActiveOffer();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final long _tmpClickInstallTime;
        _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
        _item.setClickInstallTime(_tmpClickInstallTime);
        final long _tmpInstalledTime;
        _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
        _item.setInstalledTime(_tmpInstalledTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBundle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBundle);
        _tmpBundle = _tmp != 0;
        _item.setBundle(_tmpBundle);
        final boolean _tmpHasActivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
        // Every row here matched is_ac_te=1, so this always reads back as true in this method.
        _tmpHasActivate = _tmp_1 != 0;
        _item.setHasActivate(_tmpHasActivate);
        final long _tmpPrivateDirCreateTime;
        _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
        _item.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
        final long _tmpClickActiveTime;
        _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
        _item.setClickActiveTime(_tmpClickActiveTime);
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _item.setVersionName(_tmpVersionName);
        final String _tmpInstallScene;
        if (_cursor.isNull(_cursorIndexOfInstallScene)) {
          _tmpInstallScene = null;
        } else {
          _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
        }
        _item.setInstallScene(_tmpInstallScene);
        final String _tmpActivateScene;
        if (_cursor.isNull(_cursorIndexOfActivateScene)) {
          _tmpActivateScene = null;
        } else {
          _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
        }
        _item.setActivateScene(_tmpActivateScene);
        final String _tmpActivateType;
        if (_cursor.isNull(_cursorIndexOfActivateType)) {
          _tmpActivateType = null;
        } else {
          _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
        }
        _item.setActivateType(_tmpActivateType);
        final int _tmpN_net;
        _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
        _item.setN_net(_tmpN_net);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        _item.setPkgName(_tmpPkgName);
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
        _item.setVersionCode(_tmpVersionCode);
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
      // The rows are in descending in_tm order, as the SQL sorts them.
      return _result;
    } finally {
      // Cursor and query object are freed on both the normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the single row with the largest in_tm among those with is_ac_te=0, in_tm>0 and an
   * in_sn in the given list, or null if there is none. For scene ["a","b"], the SQL ends with
   * in_sn in(?,?) order by in_tm desc limit 1, with "a" bound to index 1 and "b" to index 2.
   */
  @Override
  public ActiveOffer getAppNotActivatedInProgress(final List<String> scene) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM tbactoffer where is_ac_te=0 and in_tm>0 and in_sn in(");
    // The list size sets both the placeholder count and the argument count. A null list throws
    // NullPointerException here. An empty list yields in_sn in(), which matches no row, so the
    // method returns null.
    final int _inputSize = scene.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by in_tm desc limit 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // 0 + size because the SQL has no placeholders before the scene list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at index 1. A null element binds NULL, which no in_sn equals, so it adds no
    // match.
    for (String _item : scene) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The SQL and bindings are ready before the check, and the query runs after it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfClickInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_in_tm");
      final int _cursorIndexOfInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "in_tm");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "up_tm");
      final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bun");
      final int _cursorIndexOfHasActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ac_te");
      final int _cursorIndexOfPrivateDirCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_d_ct");
      final int _cursorIndexOfClickActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_at_tm");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "v_nm");
      final int _cursorIndexOfInstallScene = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sn");
      final int _cursorIndexOfActivateScene = CursorUtil.getColumnIndexOrThrow(_cursor, "at_sn");
      final int _cursorIndexOfActivateType = CursorUtil.getColumnIndexOrThrow(_cursor, "at_ty");
      final int _cursorIndexOfNNet = CursorUtil.getColumnIndexOrThrow(_cursor, "n_net");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "offer_des");
      final int _cursorIndexOfDetailDes = CursorUtil.getColumnIndexOrThrow(_cursor, "o_d_d");
      final int _cursorIndexOfBgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "bgurl");
      final int _cursorIndexOfBgtype = CursorUtil.getColumnIndexOrThrow(_cursor, "bgtype");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "videourl");
      final ActiveOffer _result;
      // At most one row can exist because of limit 1, so only moveToFirst is needed.
      if (_cursor.moveToFirst()) {
        _result = new ActiveOffer();
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        final long _tmpClickInstallTime;
        _tmpClickInstallTime = _cursor.getLong(_cursorIndexOfClickInstallTime);
        _result.setClickInstallTime(_tmpClickInstallTime);
        final long _tmpInstalledTime;
        _tmpInstalledTime = _cursor.getLong(_cursorIndexOfInstalledTime);
        _result.setInstalledTime(_tmpInstalledTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBundle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBundle);
        _tmpBundle = _tmp != 0;
        _result.setBundle(_tmpBundle);
        final boolean _tmpHasActivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasActivate);
        _tmpHasActivate = _tmp_1 != 0;
        _result.setHasActivate(_tmpHasActivate);
        final long _tmpPrivateDirCreateTime;
        _tmpPrivateDirCreateTime = _cursor.getLong(_cursorIndexOfPrivateDirCreateTime);
        _result.setPrivateDirCreateTime(_tmpPrivateDirCreateTime);
        final long _tmpClickActiveTime;
        _tmpClickActiveTime = _cursor.getLong(_cursorIndexOfClickActiveTime);
        _result.setClickActiveTime(_tmpClickActiveTime);
        final String _tmpVersionName;
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _tmpVersionName = null;
        } else {
          _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        _result.setVersionName(_tmpVersionName);
        final String _tmpInstallScene;
        if (_cursor.isNull(_cursorIndexOfInstallScene)) {
          _tmpInstallScene = null;
        } else {
          _tmpInstallScene = _cursor.getString(_cursorIndexOfInstallScene);
        }
        _result.setInstallScene(_tmpInstallScene);
        final String _tmpActivateScene;
        if (_cursor.isNull(_cursorIndexOfActivateScene)) {
          _tmpActivateScene = null;
        } else {
          _tmpActivateScene = _cursor.getString(_cursorIndexOfActivateScene);
        }
        _result.setActivateScene(_tmpActivateScene);
        final String _tmpActivateType;
        if (_cursor.isNull(_cursorIndexOfActivateType)) {
          _tmpActivateType = null;
        } else {
          _tmpActivateType = _cursor.getString(_cursorIndexOfActivateType);
        }
        _result.setActivateType(_tmpActivateType);
        final int _tmpN_net;
        _tmpN_net = _cursor.getInt(_cursorIndexOfNNet);
        _result.setN_net(_tmpN_net);
        final String _tmpPkgName;
        if (_cursor.isNull(_cursorIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        }
        _result.setPkgName(_tmpPkgName);
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVc);
        _result.setVersionCode(_tmpVersionCode);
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
        // No scene matched, or nothing is left to activate, so the result is null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query object are freed whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the pn values of rows with is_ac_te=0 and in_tm>0, smallest in_tm first. This is the
   * reverse of the descending order used by getAllSync and loadNeedUploadActivateDataSync.
   */
  @Override
  public List<String> findNotActivatePkgs() {
    // order by in_tm is ascending by default. Rows with equal in_tm come back in no fixed order.
    final String _sql = "SELECT pn FROM tbactoffer where is_ac_te=0 and in_tm>0 order by in_tm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A NULL pn becomes a null entry. With no matching row the list is empty.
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
   * Returns the pn of every row, in no fixed order. A row with a NULL pn adds a null entry.
   */
  @Override
  public List<String> getAllPkgNameSync() {
    final String _sql = "SELECT pn FROM tbactoffer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list has one entry per row, so a pn stored twice would appear twice. Only
      // getPkgsByPkgs groups the values.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is pn, the only selected column.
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
   * Returns those of the given packages that exist in the table. group by pn makes each stored pn
   * appear once, even when the input repeats it. Input ["x","x","y"] with only "x" stored gives
   * ["x"].
   */
  @Override
  public List<String> getPkgsByPkgs(final List<String> pkgName) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT pn FROM tbactoffer where pn in (");
    final int _inputSize = pkgName.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The grouping collapses the result to distinct pn values. No ORDER BY is given, so the order
    // is not fixed.
    _stringBuilder.append(") group by pn");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, because the SQL has no placeholders outside the IN
    // list. An empty list gives pn in (), which matches nothing and returns an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element takes the next index, starting at 1. A null element binds NULL and never
    // matches a pn.
    for (String _item : pkgName) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the grouped row count, which is at most the number of distinct packages
      // requested.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room reads this list for the type converters the DAO needs. It is empty because every column
   * maps directly to a String, long, int or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
