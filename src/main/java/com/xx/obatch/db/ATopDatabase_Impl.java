/*
 * Concrete Room database for ATopDatabase. It builds the SQLite open helper whose delegate
 * creates, drops and validates the b_o table, watches b_o for invalidation, clears it on request
 * and hands out one lazily created DAO. On open, RoomOpenHelper compares the stored identity hash
 * and the live columns with what is expected here and reports a mismatch as invalid.
 */
package com.xx.obatch.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.dao.BatchOfferDao;
import app.download.dao.DownloadRecordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ATopDatabase_Impl extends ATopDatabase {
  // Cached DAO. It is volatile so that the unlocked read in boDao sees a fully built object.
  public volatile BatchOfferDao boDaoInstance;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. RoomOpenHelper uses it together with the
    // identity hashes on open to choose between creating, validating or migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Composite primary key (pn, gi): each pair is unique, so inserting the same pair again
        // conflicts. Five columns are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `b_o` (`pn` TEXT NOT NULL, `gi` TEXT NOT NULL, `ap` TEXT, `size` INTEGER NOT NULL, `sign` TEXT, `osign` TEXT, `du` TEXT, `k` TEXT, `dd` INTEGER NOT NULL, `pt` TEXT, `et` INTEGER NOT NULL, `gt` INTEGER NOT NULL, `det` INTEGER NOT NULL, PRIMARY KEY(`pn`, `gi`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of the master table records the schema identity hash that is checked on each
        // open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ecd3ef988efc27c0961edb722dcc667c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `b_o`");
        // After the drop, each registered callback is told of the destructive migration that
        // fallbackToDestructiveMigration leads to.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, so the tracker and later
        // queries use this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step so that FTS sync triggers do not interfere with schema
        // changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column lists its name, type, NOT NULL flag and primary-key position. Positions 1
        // and 2 make pn and gi the key in that order, and 0 means the column is not part of the
        // key.
        final HashMap<String, TableInfo.Column> _columnsBOEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsBOEntity.put("pn", new TableInfo.Column("pn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("gi", new TableInfo.Column("gi", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("ap", new TableInfo.Column("ap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("osign", new TableInfo.Column("osign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("du", new TableInfo.Column("du", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("k", new TableInfo.Column("k", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("dd", new TableInfo.Column("dd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("pt", new TableInfo.Column("pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("et", new TableInfo.Column("et", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("gt", new TableInfo.Column("gt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOEntity.put("det", new TableInfo.Column("det", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The sets are empty: b_o is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBOEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBOEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBOEntity = new TableInfo("b_o", _columnsBOEntity, _foreignKeysBOEntity, _indicesBOEntity);
        final TableInfo _existingBOEntity = TableInfo.read(_db, "b_o");
        // Any difference from the live table returns an invalid result that carries both
        // descriptions, and Room then fails the open with this message.
        if (! _infoBOEntity.equals(_existingBOEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "b_o(com.xx.obatch.db.BOEntity).\n"
                  + " Expected:\n" + _infoBOEntity + "\n"
                  + " Found:\n" + _existingBOEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ecd3ef988efc27c0961edb722dcc667c", "e60c354700f7cf5d6dd886406d3a8f3c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so a factory set on the Room builder
    // is used here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only b_o is watched; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "b_o");
  }

  @Override
  public void clearAllTables() {
    // This must run off the main thread, and the delete runs inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `b_o`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint after the transaction ends flushes the write-ahead log. VACUUM runs only
      // outside a transaction, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BatchOfferDao boDao() {
    // Double-checked creation keeps it to at most one DownloadRecordDaoImpl per database instance.
    if (boDaoInstance != null) {
      return boDaoInstance;
    } else {
      synchronized(this) {
        if(boDaoInstance == null) {
          boDaoInstance = new DownloadRecordDaoImpl(this);
        }
        return boDaoInstance;
      }
    }
  }
}
