package com.ralriren.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.JsConfigDao;
import app.dao.JsConfigDaoImpl;
import app.dao.TabDao;
import app.dao.TabDaoImpl;
import app.discover.dao.ArtistDao;
import app.discover.dao.ArtistDaoImpl;
import app.discover.dao.ArtistNetDao;
import app.discover.dao.ArtistNetDaoImpl;
import app.discover.dao.BaseRadioDao;
import app.discover.dao.ChartsDao;
import app.discover.dao.ChartsDaoImpl;
import app.discover.dao.NewDao;
import app.discover.dao.NewDaoImpl;
import app.discover.dao.RadioDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of NetApiDatabase ("net-data-db"), the cache of server data.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NetApiDatabase_Impl extends NetApiDatabase {
  public volatile NewDao _newDao;

  public volatile TabDao _tabDao;

  public volatile ArtistNetDao _artistNetDao;

  public volatile ArtistDao _artistDao;

  public volatile ChartsDao _chartsDao;

  public volatile BaseRadioDao _radiosDao;

  public volatile JsConfigDao _jsConfigDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_tab` (`title` TEXT NOT NULL, `js` TEXT, `url` TEXT, `key` TEXT, `ver` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `header` TEXT, `scale` INTEGER NOT NULL, `userAgent` TEXT, PRIMARY KEY(`title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_d_new` (`auto_generate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `f_list` TEXT, `id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `artist` TEXT, `cover` TEXT, `length_format` TEXT, `th_id` TEXT, `title` TEXT, `update_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `url` TEXT, `cb_url` TEXT, `relative_path` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_d_new_id_album_id` ON `tb_d_new` (`id`, `album_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_d_charts` (`auto_generate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cover` TEXT, `title` TEXT, `update_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `id` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_d_charts_id` ON `tb_d_charts` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_d_artist` (`id` INTEGER NOT NULL, `name` TEXT, `cover` TEXT, `cb_url` TEXT, `follow` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_d_artist_net` (`id` INTEGER NOT NULL, `name` TEXT, `cover` TEXT, `cb_url` TEXT, `follow` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_d_radio` (`auto_generate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `cover` TEXT, `update_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `cb_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `js_tab` (`site` TEXT NOT NULL, `url` TEXT, `ver` INTEGER NOT NULL, `k` TEXT, PRIMARY KEY(`site`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the identity hash passed to RoomOpenHelper below: Room refuses to open a
        // database of this version that holds another hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0ec5721bd8a63f29f32d2403f377ff8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_tab`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_d_new`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_d_charts`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_d_artist`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_d_artist_net`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_d_radio`");
        _db.execSQL("DROP TABLE IF EXISTS `js_tab`");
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
        final HashMap<String, TableInfo.Column> _columnsTabEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsTabEntity.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("js", new TableInfo.Column("js", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("ver", new TableInfo.Column("ver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTabEntity.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabEntity = new TableInfo("tb_tab", _columnsTabEntity, _foreignKeysTabEntity, _indicesTabEntity);
        final TableInfo _existingTabEntity = TableInfo.read(_db, "tb_tab");
        if (! _infoTabEntity.equals(_existingTabEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_tab(com.ralriren.dao.entity.TabEntity).\n"
                  + " Expected:\n" + _infoTabEntity + "\n"
                  + " Found:\n" + _existingTabEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsNewEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsNewEntity.put("auto_generate_id", new TableInfo.Column("auto_generate_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("f_list", new TableInfo.Column("f_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("length_format", new TableInfo.Column("length_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("th_id", new TableInfo.Column("th_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("cb_url", new TableInfo.Column("cb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewEntity.put("relative_path", new TableInfo.Column("relative_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewEntity = new HashSet<TableInfo.Index>(1);
        _indicesNewEntity.add(new TableInfo.Index("index_tb_d_new_id_album_id", true, Arrays.asList("id", "album_id")));
        final TableInfo _infoNewEntity = new TableInfo("tb_d_new", _columnsNewEntity, _foreignKeysNewEntity, _indicesNewEntity);
        final TableInfo _existingNewEntity = TableInfo.read(_db, "tb_d_new");
        if (! _infoNewEntity.equals(_existingNewEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_d_new(com.ralriren.discover.dao.entity.NewEntity).\n"
                  + " Expected:\n" + _infoNewEntity + "\n"
                  + " Found:\n" + _existingNewEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsChartsEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsChartsEntity.put("auto_generate_id", new TableInfo.Column("auto_generate_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChartsEntity.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChartsEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChartsEntity.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChartsEntity.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChartsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChartsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChartsEntity = new HashSet<TableInfo.Index>(1);
        _indicesChartsEntity.add(new TableInfo.Index("index_tb_d_charts_id", true, Arrays.asList("id")));
        final TableInfo _infoChartsEntity = new TableInfo("tb_d_charts", _columnsChartsEntity, _foreignKeysChartsEntity, _indicesChartsEntity);
        final TableInfo _existingChartsEntity = TableInfo.read(_db, "tb_d_charts");
        if (! _infoChartsEntity.equals(_existingChartsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_d_charts(com.ralriren.discover.dao.entity.ChartsEntity).\n"
                  + " Expected:\n" + _infoChartsEntity + "\n"
                  + " Found:\n" + _existingChartsEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsArtistEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsArtistEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistEntity.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistEntity.put("cb_url", new TableInfo.Column("cb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistEntity.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtistEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtistEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtistEntity = new TableInfo("tb_d_artist", _columnsArtistEntity, _foreignKeysArtistEntity, _indicesArtistEntity);
        final TableInfo _existingArtistEntity = TableInfo.read(_db, "tb_d_artist");
        if (! _infoArtistEntity.equals(_existingArtistEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_d_artist(com.ralriren.discover.dao.entity.ArtistEntity).\n"
                  + " Expected:\n" + _infoArtistEntity + "\n"
                  + " Found:\n" + _existingArtistEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsArtistNetEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsArtistNetEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistNetEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistNetEntity.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistNetEntity.put("cb_url", new TableInfo.Column("cb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtistNetEntity.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtistNetEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtistNetEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtistNetEntity = new TableInfo("tb_d_artist_net", _columnsArtistNetEntity, _foreignKeysArtistNetEntity, _indicesArtistNetEntity);
        final TableInfo _existingArtistNetEntity = TableInfo.read(_db, "tb_d_artist_net");
        if (! _infoArtistNetEntity.equals(_existingArtistNetEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_d_artist_net(com.ralriren.discover.dao.entity.ArtistNetEntity).\n"
                  + " Expected:\n" + _infoArtistNetEntity + "\n"
                  + " Found:\n" + _existingArtistNetEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsRadioEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsRadioEntity.put("auto_generate_id", new TableInfo.Column("auto_generate_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRadioEntity.put("cb_url", new TableInfo.Column("cb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRadioEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRadioEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRadioEntity = new TableInfo("tb_d_radio", _columnsRadioEntity, _foreignKeysRadioEntity, _indicesRadioEntity);
        final TableInfo _existingRadioEntity = TableInfo.read(_db, "tb_d_radio");
        if (! _infoRadioEntity.equals(_existingRadioEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_d_radio(com.ralriren.discover.dao.entity.RadioEntity).\n"
                  + " Expected:\n" + _infoRadioEntity + "\n"
                  + " Found:\n" + _existingRadioEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsJsConfigEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsJsConfigEntity.put("site", new TableInfo.Column("site", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsConfigEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsConfigEntity.put("ver", new TableInfo.Column("ver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsConfigEntity.put("k", new TableInfo.Column("k", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsConfigEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsConfigEntity = new TableInfo("js_tab", _columnsJsConfigEntity, _foreignKeysJsConfigEntity, _indicesJsConfigEntity);
        final TableInfo _existingJsConfigEntity = TableInfo.read(_db, "js_tab");
        if (! _infoJsConfigEntity.equals(_existingJsConfigEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "js_tab(com.ralriren.dao.entity.JsConfigEntity).\n"
                  + " Expected:\n" + _infoJsConfigEntity + "\n"
                  + " Found:\n" + _existingJsConfigEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b0ec5721bd8a63f29f32d2403f377ff8", "aafb6e2bb045832b1da8f6a8f92e75e1");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_tab","tb_d_new","tb_d_charts","tb_d_artist","tb_d_artist_net","tb_d_radio","js_tab");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_tab`");
      _db.execSQL("DELETE FROM `tb_d_new`");
      _db.execSQL("DELETE FROM `tb_d_charts`");
      _db.execSQL("DELETE FROM `tb_d_artist`");
      _db.execSQL("DELETE FROM `tb_d_artist_net`");
      _db.execSQL("DELETE FROM `tb_d_radio`");
      _db.execSQL("DELETE FROM `js_tab`");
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
  public NewDao newDao() {
    if (_newDao != null) {
      return _newDao;
    } else {
      synchronized(this) {
        if(_newDao == null) {
          _newDao = new NewDaoImpl(this);
        }
        return _newDao;
      }
    }
  }

  @Override
  public TabDao tabDao() {
    if (_tabDao != null) {
      return _tabDao;
    } else {
      synchronized(this) {
        if(_tabDao == null) {
          _tabDao = new TabDaoImpl(this);
        }
        return _tabDao;
      }
    }
  }

  @Override
  public ArtistNetDao artistNetDao() {
    if (_artistNetDao != null) {
      return _artistNetDao;
    } else {
      synchronized(this) {
        if(_artistNetDao == null) {
          _artistNetDao = new ArtistNetDaoImpl(this);
        }
        return _artistNetDao;
      }
    }
  }

  @Override
  public ArtistDao artistDao() {
    if (_artistDao != null) {
      return _artistDao;
    } else {
      synchronized(this) {
        if(_artistDao == null) {
          _artistDao = new ArtistDaoImpl(this);
        }
        return _artistDao;
      }
    }
  }

  @Override
  public ChartsDao chartsDao() {
    if (_chartsDao != null) {
      return _chartsDao;
    } else {
      synchronized(this) {
        if(_chartsDao == null) {
          _chartsDao = new ChartsDaoImpl(this);
        }
        return _chartsDao;
      }
    }
  }

  @Override
  public BaseRadioDao radiosDao() {
    if (_radiosDao != null) {
      return _radiosDao;
    } else {
      synchronized(this) {
        if(_radiosDao == null) {
          _radiosDao = new RadioDaoImpl(this);
        }
        return _radiosDao;
      }
    }
  }

  @Override
  public JsConfigDao jsConfigDao() {
    if (_jsConfigDao != null) {
      return _jsConfigDao;
    } else {
      synchronized(this) {
        if(_jsConfigDao == null) {
          _jsConfigDao = new JsConfigDaoImpl(this);
        }
        return _jsConfigDao;
      }
    }
  }
}
