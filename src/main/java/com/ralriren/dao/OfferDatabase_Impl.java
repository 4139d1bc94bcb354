package com.ralriren.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.offer.ActivateOfferDao;
import app.download.offer.ActivateOfferDaoImpl;
import app.download.offer.DownOfferDaoImpl;
import app.download.offer.DownloadOfferDao;
import app.download.offer.InstallOfferDao;
import app.download.offer.OfferDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of OfferDatabase: offers to install (tbinstoffer), to download (tbdownoffer)
 * and to activate (tbactoffer).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfferDatabase_Impl extends OfferDatabase {
  public volatile InstallOfferDao _offerInstallDao;

  public volatile DownloadOfferDao _offerDownloadDao;

  public volatile ActivateOfferDao _activateOfferDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbinstoffer` (`path` TEXT NOT NULL, `appType` TEXT, `bundleBasePath` TEXT, `installed` INTEGER NOT NULL, `pn` TEXT NOT NULL, `vc` INTEGER NOT NULL, `vn` TEXT, `an` TEXT, `md5` TEXT, `size` INTEGER NOT NULL, `offer_des` TEXT, `o_d_d` TEXT, `bgurl` TEXT, `bgtype` INTEGER NOT NULL, `videourl` TEXT, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbdownoffer` (`i_url` TEXT, `d_url` TEXT, `downState` INTEGER NOT NULL, `pn` TEXT NOT NULL, `vc` INTEGER NOT NULL, `vn` TEXT, `an` TEXT, `md5` TEXT, `size` INTEGER NOT NULL, `offer_des` TEXT, `o_d_d` TEXT, `bgurl` TEXT, `bgtype` INTEGER NOT NULL, `videourl` TEXT, PRIMARY KEY(`pn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbactoffer` (`path` TEXT, `c_in_tm` INTEGER NOT NULL, `in_tm` INTEGER NOT NULL, `up_tm` INTEGER NOT NULL, `is_bun` INTEGER NOT NULL, `is_ac_te` INTEGER NOT NULL, `p_d_ct` INTEGER NOT NULL, `c_at_tm` INTEGER NOT NULL, `v_nm` TEXT, `in_sn` TEXT, `at_sn` TEXT, `at_ty` TEXT, `n_net` INTEGER NOT NULL, `pn` TEXT NOT NULL, `vc` INTEGER NOT NULL, `vn` TEXT, `an` TEXT, `md5` TEXT, `size` INTEGER NOT NULL, `offer_des` TEXT, `o_d_d` TEXT, `bgurl` TEXT, `bgtype` INTEGER NOT NULL, `videourl` TEXT, PRIMARY KEY(`pn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the identity hash passed to RoomOpenHelper below: Room refuses to open a
        // database of this version that holds another hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2999845d3597d069cb10ba6c5307576c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbinstoffer`");
        _db.execSQL("DROP TABLE IF EXISTS `tbdownoffer`");
        _db.execSQL("DROP TABLE IF EXISTS `tbactoffer`");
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOfferEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsOfferEntity.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("appType", new TableInfo.Column("appType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("bundleBasePath", new TableInfo.Column("bundleBasePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("pn", new TableInfo.Column("pn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("vc", new TableInfo.Column("vc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("vn", new TableInfo.Column("vn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("offer_des", new TableInfo.Column("offer_des", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("o_d_d", new TableInfo.Column("o_d_d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("bgurl", new TableInfo.Column("bgurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("bgtype", new TableInfo.Column("bgtype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferEntity.put("videourl", new TableInfo.Column("videourl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfferEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfferEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfferEntity = new TableInfo("tbinstoffer", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        final TableInfo _existingOfferEntity = TableInfo.read(_db, "tbinstoffer");
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tbinstoffer(app.download.offer.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsDownOffer = new HashMap<String, TableInfo.Column>(14);
        _columnsDownOffer.put("i_url", new TableInfo.Column("i_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("d_url", new TableInfo.Column("d_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("downState", new TableInfo.Column("downState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("pn", new TableInfo.Column("pn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("vc", new TableInfo.Column("vc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("vn", new TableInfo.Column("vn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("offer_des", new TableInfo.Column("offer_des", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("o_d_d", new TableInfo.Column("o_d_d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("bgurl", new TableInfo.Column("bgurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("bgtype", new TableInfo.Column("bgtype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownOffer.put("videourl", new TableInfo.Column("videourl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownOffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownOffer = new TableInfo("tbdownoffer", _columnsDownOffer, _foreignKeysDownOffer, _indicesDownOffer);
        final TableInfo _existingDownOffer = TableInfo.read(_db, "tbdownoffer");
        if (! _infoDownOffer.equals(_existingDownOffer)) {
          return new RoomOpenHelper.ValidationResult(false, "tbdownoffer(app.download.offer.DownOffer).\n"
                  + " Expected:\n" + _infoDownOffer + "\n"
                  + " Found:\n" + _existingDownOffer);
        }

        final HashMap<String, TableInfo.Column> _columnsActiveOffer = new HashMap<String, TableInfo.Column>(24);
        _columnsActiveOffer.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("c_in_tm", new TableInfo.Column("c_in_tm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("in_tm", new TableInfo.Column("in_tm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("up_tm", new TableInfo.Column("up_tm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("is_bun", new TableInfo.Column("is_bun", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("is_ac_te", new TableInfo.Column("is_ac_te", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("p_d_ct", new TableInfo.Column("p_d_ct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("c_at_tm", new TableInfo.Column("c_at_tm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("v_nm", new TableInfo.Column("v_nm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("in_sn", new TableInfo.Column("in_sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("at_sn", new TableInfo.Column("at_sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("at_ty", new TableInfo.Column("at_ty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("n_net", new TableInfo.Column("n_net", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("pn", new TableInfo.Column("pn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("vc", new TableInfo.Column("vc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("vn", new TableInfo.Column("vn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("offer_des", new TableInfo.Column("offer_des", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("o_d_d", new TableInfo.Column("o_d_d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("bgurl", new TableInfo.Column("bgurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("bgtype", new TableInfo.Column("bgtype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveOffer.put("videourl", new TableInfo.Column("videourl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveOffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActiveOffer = new TableInfo("tbactoffer", _columnsActiveOffer, _foreignKeysActiveOffer, _indicesActiveOffer);
        final TableInfo _existingActiveOffer = TableInfo.read(_db, "tbactoffer");
        if (! _infoActiveOffer.equals(_existingActiveOffer)) {
          return new RoomOpenHelper.ValidationResult(false, "tbactoffer(app.download.offer.ActiveOffer).\n"
                  + " Expected:\n" + _infoActiveOffer + "\n"
                  + " Found:\n" + _existingActiveOffer);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2999845d3597d069cb10ba6c5307576c", "edc8512e9736a31d31863e53fac3abcf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbinstoffer","tbdownoffer","tbactoffer");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbinstoffer`");
      _db.execSQL("DELETE FROM `tbdownoffer`");
      _db.execSQL("DELETE FROM `tbactoffer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InstallOfferDao offerInstallDao() {
    if (_offerInstallDao != null) {
      return _offerInstallDao;
    } else {
      synchronized(this) {
        if(_offerInstallDao == null) {
          _offerInstallDao = new OfferDaoImpl(this);
        }
        return _offerInstallDao;
      }
    }
  }

  @Override
  public DownloadOfferDao offerDownloadDao() {
    if (_offerDownloadDao != null) {
      return _offerDownloadDao;
    } else {
      synchronized(this) {
        if(_offerDownloadDao == null) {
          _offerDownloadDao = new DownOfferDaoImpl(this);
        }
        return _offerDownloadDao;
      }
    }
  }

  @Override
  public ActivateOfferDao activateOfferDao() {
    if (_activateOfferDao != null) {
      return _activateOfferDao;
    } else {
      synchronized(this) {
        if(_activateOfferDao == null) {
          _activateOfferDao = new ActivateOfferDaoImpl(this);
        }
        return _activateOfferDao;
      }
    }
  }
}
