package com.ralriren.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.DownloadHistoryDao;
import app.dao.DownloadHistoryDaoImpl;
import app.dao.FavoriteDao;
import app.dao.FavoriteDaoImpl;
import app.dao.LocalSearchDao;
import app.dao.LocalSearchDaoImpl;
import app.dao.MusicDao;
import app.dao.MusicDaoImpl;
import app.dao.PlayListDao;
import app.dao.PlayListDaoImpl;
import app.dao.PushEventDao;
import app.dao.PushEventDaoImpl;
import app.dao.PushMessageDao;
import app.dao.PushMessageDaoImpl;
import app.dao.RecentPlayListDao;
import app.dao.RecentPlayListDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of AppDatabase ("musix-db"). The embedded MusicEntity columns of
 * tb_music_play_list and recent_play_list are nullable, as the migration from 5 adds them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  public volatile MusicDao _musicDao;

  public volatile PlayListDao _playListDao;

  public volatile FavoriteDao _favoriteDao;

  public volatile DownloadHistoryDao _downloadHistoryDao;

  public volatile PushEventDao _pushEventDao;

  public volatile PushMessageDao _pushMessageDao;

  public volatile LocalSearchDao _localHistoryDao;

  public volatile RecentPlayListDao _recentPlayListDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_music` (`sysId` INTEGER NOT NULL, `title` TEXT, `searchTitle` TEXT, `displayName` TEXT, `filePath` TEXT, `dir` TEXT, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `album` TEXT, `artistId` INTEGER NOT NULL, `artist` TEXT, `isFavorites` INTEGER NOT NULL, `md5` TEXT, `uri` TEXT, `isDelete` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `isRadio` INTEGER NOT NULL, `ytUrl` TEXT, `ytFileId` TEXT, `ytTitle` TEXT, `coverUrl` TEXT, `checkedDuration` INTEGER NOT NULL, PRIMARY KEY(`sysId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_music_play_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addTime` INTEGER NOT NULL, `list_title` TEXT, `sysId` INTEGER, `title` TEXT, `searchTitle` TEXT, `displayName` TEXT, `filePath` TEXT, `dir` TEXT, `size` INTEGER, `date` INTEGER, `albumId` INTEGER, `duration` INTEGER, `album` TEXT, `artistId` INTEGER, `artist` TEXT, `isFavorites` INTEGER, `md5` TEXT, `uri` TEXT, `isDelete` INTEGER, `isOnline` INTEGER, `isRadio` INTEGER, `ytUrl` TEXT, `ytFileId` TEXT, `ytTitle` TEXT, `coverUrl` TEXT, `checkedDuration` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_music_play_list_sysId_list_title_uri` ON `tb_music_play_list` (`sysId`, `list_title`, `uri`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorite` (`id` INTEGER NOT NULL, `sysId` INTEGER NOT NULL, `filename` TEXT, `file_locate` TEXT, `filesize` INTEGER NOT NULL, `uri` TEXT, PRIMARY KEY(`sysId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_download_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL, `url` TEXT, `category` TEXT, `totalSize` INTEGER NOT NULL, `time` INTEGER NOT NULL, `name` TEXT, `path` TEXT, `uri` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `x_push` (`record_id` TEXT NOT NULL, `up_state` INTEGER NOT NULL, `save_time` INTEGER NOT NULL, `event_id` TEXT, `event_content` TEXT, PRIMARY KEY(`record_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_push` (`x_mid` TEXT NOT NULL, `appid` TEXT, `type` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `sound` INTEGER NOT NULL, `viberate` INTEGER NOT NULL, `expire` INTEGER NOT NULL, `iconurl` TEXT, `contain` TEXT, `containexpression` TEXT, `exclude` TEXT, `excludeexpression` TEXT, `instruction` TEXT, `param1` TEXT, `param2` TEXT, `param3` TEXT, `param4` TEXT, `jobsplit` INTEGER NOT NULL, `receiveTime` INTEGER NOT NULL, `notifyTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `clickTime` INTEGER NOT NULL, `executed` INTEGER NOT NULL, PRIMARY KEY(`x_mid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_h_label` (`n` TEXT NOT NULL, `st` INTEGER NOT NULL, PRIMARY KEY(`n`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_play_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addTime` INTEGER NOT NULL, `playTime` INTEGER NOT NULL, `sysId` INTEGER, `title` TEXT, `searchTitle` TEXT, `displayName` TEXT, `filePath` TEXT, `dir` TEXT, `size` INTEGER, `date` INTEGER, `albumId` INTEGER, `duration` INTEGER, `album` TEXT, `artistId` INTEGER, `artist` TEXT, `isFavorites` INTEGER, `md5` TEXT, `uri` TEXT, `isDelete` INTEGER, `isOnline` INTEGER, `isRadio` INTEGER, `ytUrl` TEXT, `ytFileId` TEXT, `ytTitle` TEXT, `coverUrl` TEXT, `checkedDuration` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_play_list_sysId_uri` ON `recent_play_list` (`sysId`, `uri`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the identity hash passed to RoomOpenHelper below: Room refuses to open a
        // database of this version that holds another hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e82c84b8706bd53e2c37f907e5afb525')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_music`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_music_play_list`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_download_history`");
        _db.execSQL("DROP TABLE IF EXISTS `x_push`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_push`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_h_label`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_play_list`");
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
        final HashMap<String, TableInfo.Column> _columnsMusicEntity = new HashMap<String, TableInfo.Column>(24);
        _columnsMusicEntity.put("sysId", new TableInfo.Column("sysId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("searchTitle", new TableInfo.Column("searchTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("dir", new TableInfo.Column("dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("artistId", new TableInfo.Column("artistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("isFavorites", new TableInfo.Column("isFavorites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("isRadio", new TableInfo.Column("isRadio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("ytUrl", new TableInfo.Column("ytUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("ytFileId", new TableInfo.Column("ytFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("ytTitle", new TableInfo.Column("ytTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicEntity.put("checkedDuration", new TableInfo.Column("checkedDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicEntity = new TableInfo("tb_music", _columnsMusicEntity, _foreignKeysMusicEntity, _indicesMusicEntity);
        final TableInfo _existingMusicEntity = TableInfo.read(_db, "tb_music");
        if (! _infoMusicEntity.equals(_existingMusicEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_music(com.ralriren.dao.entity.MusicEntity).\n"
                  + " Expected:\n" + _infoMusicEntity + "\n"
                  + " Found:\n" + _existingMusicEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsPlayListEntity = new HashMap<String, TableInfo.Column>(27);
        _columnsPlayListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("list_title", new TableInfo.Column("list_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("sysId", new TableInfo.Column("sysId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("searchTitle", new TableInfo.Column("searchTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("dir", new TableInfo.Column("dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("artistId", new TableInfo.Column("artistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("isFavorites", new TableInfo.Column("isFavorites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("isRadio", new TableInfo.Column("isRadio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("ytUrl", new TableInfo.Column("ytUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("ytFileId", new TableInfo.Column("ytFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("ytTitle", new TableInfo.Column("ytTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayListEntity.put("checkedDuration", new TableInfo.Column("checkedDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayListEntity = new HashSet<TableInfo.Index>(1);
        _indicesPlayListEntity.add(new TableInfo.Index("index_tb_music_play_list_sysId_list_title_uri", true, Arrays.asList("sysId", "list_title", "uri")));
        final TableInfo _infoPlayListEntity = new TableInfo("tb_music_play_list", _columnsPlayListEntity, _foreignKeysPlayListEntity, _indicesPlayListEntity);
        final TableInfo _existingPlayListEntity = TableInfo.read(_db, "tb_music_play_list");
        if (! _infoPlayListEntity.equals(_existingPlayListEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_music_play_list(com.ralriren.dao.entity.PlayListEntity).\n"
                  + " Expected:\n" + _infoPlayListEntity + "\n"
                  + " Found:\n" + _existingPlayListEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsFavoriteEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsFavoriteEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteEntity.put("sysId", new TableInfo.Column("sysId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteEntity.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteEntity.put("file_locate", new TableInfo.Column("file_locate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteEntity.put("filesize", new TableInfo.Column("filesize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteEntity.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteEntity = new TableInfo("tb_favorite", _columnsFavoriteEntity, _foreignKeysFavoriteEntity, _indicesFavoriteEntity);
        final TableInfo _existingFavoriteEntity = TableInfo.read(_db, "tb_favorite");
        if (! _infoFavoriteEntity.equals(_existingFavoriteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_favorite(com.ralriren.dao.entity.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavoriteEntity + "\n"
                  + " Found:\n" + _existingFavoriteEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsDownloadHistoryEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsDownloadHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadHistoryEntity.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadHistoryEntity = new TableInfo("tb_download_history", _columnsDownloadHistoryEntity, _foreignKeysDownloadHistoryEntity, _indicesDownloadHistoryEntity);
        final TableInfo _existingDownloadHistoryEntity = TableInfo.read(_db, "tb_download_history");
        if (! _infoDownloadHistoryEntity.equals(_existingDownloadHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_download_history(com.ralriren.dao.entity.DownloadHistoryEntity).\n"
                  + " Expected:\n" + _infoDownloadHistoryEntity + "\n"
                  + " Found:\n" + _existingDownloadHistoryEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsPushEventEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsPushEventEntity.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushEventEntity.put("up_state", new TableInfo.Column("up_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushEventEntity.put("save_time", new TableInfo.Column("save_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushEventEntity.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushEventEntity.put("event_content", new TableInfo.Column("event_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushEventEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushEventEntity = new TableInfo("x_push", _columnsPushEventEntity, _foreignKeysPushEventEntity, _indicesPushEventEntity);
        final TableInfo _existingPushEventEntity = TableInfo.read(_db, "x_push");
        if (! _infoPushEventEntity.equals(_existingPushEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "x_push(com.ralriren.dao.entity.PushEventEntity).\n"
                  + " Expected:\n" + _infoPushEventEntity + "\n"
                  + " Found:\n" + _existingPushEventEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsPushMessageEntity = new HashMap<String, TableInfo.Column>(24);
        _columnsPushMessageEntity.put("x_mid", new TableInfo.Column("x_mid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("appid", new TableInfo.Column("appid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("sound", new TableInfo.Column("sound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("viberate", new TableInfo.Column("viberate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("expire", new TableInfo.Column("expire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("iconurl", new TableInfo.Column("iconurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("contain", new TableInfo.Column("contain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("containexpression", new TableInfo.Column("containexpression", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("exclude", new TableInfo.Column("exclude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("excludeexpression", new TableInfo.Column("excludeexpression", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("instruction", new TableInfo.Column("instruction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("param1", new TableInfo.Column("param1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("param2", new TableInfo.Column("param2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("param3", new TableInfo.Column("param3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("param4", new TableInfo.Column("param4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("jobsplit", new TableInfo.Column("jobsplit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("receiveTime", new TableInfo.Column("receiveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("notifyTime", new TableInfo.Column("notifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushMessageEntity.put("executed", new TableInfo.Column("executed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushMessageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushMessageEntity = new TableInfo("tb_push", _columnsPushMessageEntity, _foreignKeysPushMessageEntity, _indicesPushMessageEntity);
        final TableInfo _existingPushMessageEntity = TableInfo.read(_db, "tb_push");
        if (! _infoPushMessageEntity.equals(_existingPushMessageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_push(com.ralriren.dao.entity.PushMessageEntity).\n"
                  + " Expected:\n" + _infoPushMessageEntity + "\n"
                  + " Found:\n" + _existingPushMessageEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsLocalSearchEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalSearchEntity.put("n", new TableInfo.Column("n", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSearchEntity.put("st", new TableInfo.Column("st", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSearchEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalSearchEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalSearchEntity = new TableInfo("tb_h_label", _columnsLocalSearchEntity, _foreignKeysLocalSearchEntity, _indicesLocalSearchEntity);
        final TableInfo _existingLocalSearchEntity = TableInfo.read(_db, "tb_h_label");
        if (! _infoLocalSearchEntity.equals(_existingLocalSearchEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_h_label(com.ralriren.dao.entity.LocalSearchEntity).\n"
                  + " Expected:\n" + _infoLocalSearchEntity + "\n"
                  + " Found:\n" + _existingLocalSearchEntity);
        }

        final HashMap<String, TableInfo.Column> _columnsRecentPlayListEntity = new HashMap<String, TableInfo.Column>(27);
        _columnsRecentPlayListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("sysId", new TableInfo.Column("sysId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("searchTitle", new TableInfo.Column("searchTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("dir", new TableInfo.Column("dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("artistId", new TableInfo.Column("artistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("isFavorites", new TableInfo.Column("isFavorites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("isRadio", new TableInfo.Column("isRadio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("ytUrl", new TableInfo.Column("ytUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("ytFileId", new TableInfo.Column("ytFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("ytTitle", new TableInfo.Column("ytTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPlayListEntity.put("checkedDuration", new TableInfo.Column("checkedDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentPlayListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentPlayListEntity = new HashSet<TableInfo.Index>(1);
        _indicesRecentPlayListEntity.add(new TableInfo.Index("index_recent_play_list_sysId_uri", true, Arrays.asList("sysId", "uri")));
        final TableInfo _infoRecentPlayListEntity = new TableInfo("recent_play_list", _columnsRecentPlayListEntity, _foreignKeysRecentPlayListEntity, _indicesRecentPlayListEntity);
        final TableInfo _existingRecentPlayListEntity = TableInfo.read(_db, "recent_play_list");
        if (! _infoRecentPlayListEntity.equals(_existingRecentPlayListEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_play_list(com.ralriren.dao.entity.RecentPlayListEntity).\n"
                  + " Expected:\n" + _infoRecentPlayListEntity + "\n"
                  + " Found:\n" + _existingRecentPlayListEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e82c84b8706bd53e2c37f907e5afb525", "1a17664d7204ad9258d65e8035f06a3f");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_music","tb_music_play_list","tb_favorite","tb_download_history","x_push","tb_push","tb_h_label","recent_play_list");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_music`");
      _db.execSQL("DELETE FROM `tb_music_play_list`");
      _db.execSQL("DELETE FROM `tb_favorite`");
      _db.execSQL("DELETE FROM `tb_download_history`");
      _db.execSQL("DELETE FROM `x_push`");
      _db.execSQL("DELETE FROM `tb_push`");
      _db.execSQL("DELETE FROM `tb_h_label`");
      _db.execSQL("DELETE FROM `recent_play_list`");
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
  public MusicDao musicDao() {
    if (_musicDao != null) {
      return _musicDao;
    } else {
      synchronized(this) {
        if(_musicDao == null) {
          _musicDao = new MusicDaoImpl(this);
        }
        return _musicDao;
      }
    }
  }

  @Override
  public PlayListDao playListDao() {
    if (_playListDao != null) {
      return _playListDao;
    } else {
      synchronized(this) {
        if(_playListDao == null) {
          _playListDao = new PlayListDaoImpl(this);
        }
        return _playListDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public DownloadHistoryDao downloadHistoryDao() {
    if (_downloadHistoryDao != null) {
      return _downloadHistoryDao;
    } else {
      synchronized(this) {
        if(_downloadHistoryDao == null) {
          _downloadHistoryDao = new DownloadHistoryDaoImpl(this);
        }
        return _downloadHistoryDao;
      }
    }
  }

  @Override
  public PushEventDao pushEventDao() {
    if (_pushEventDao != null) {
      return _pushEventDao;
    } else {
      synchronized(this) {
        if(_pushEventDao == null) {
          _pushEventDao = new PushEventDaoImpl(this);
        }
        return _pushEventDao;
      }
    }
  }

  @Override
  public PushMessageDao pushMessageDao() {
    if (_pushMessageDao != null) {
      return _pushMessageDao;
    } else {
      synchronized(this) {
        if(_pushMessageDao == null) {
          _pushMessageDao = new PushMessageDaoImpl(this);
        }
        return _pushMessageDao;
      }
    }
  }

  @Override
  public LocalSearchDao localHistoryDao() {
    if (_localHistoryDao != null) {
      return _localHistoryDao;
    } else {
      synchronized(this) {
        if(_localHistoryDao == null) {
          _localHistoryDao = new LocalSearchDaoImpl(this);
        }
        return _localHistoryDao;
      }
    }
  }

  @Override
  public RecentPlayListDao recentPlayListDao() {
    if (_recentPlayListDao != null) {
      return _recentPlayListDao;
    } else {
      synchronized(this) {
        if(_recentPlayListDao == null) {
          _recentPlayListDao = new RecentPlayListDaoImpl(this);
        }
        return _recentPlayListDao;
      }
    }
  }
}
