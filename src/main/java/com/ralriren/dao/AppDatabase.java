/*
 * Room database "musix-db" at schema version 6, holding eight entity tables. Callers reach each
 * table through its abstract DAO accessor, which Room implements. One instance per process is
 * created lazily by getInstance, using double-checked locking on a volatile field and the
 * application context. Upgrades from version 5 go through migration5To6, which adds
 * checkedDuration columns. Any other version change, for which no migration path exists, drops and
 * recreates every table.
 */
package com.ralriren.dao;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.DownloadHistoryDao;
import app.dao.FavoriteDao;
import app.dao.LocalSearchDao;
import app.dao.MusicDao;
import app.dao.PlayListDao;
import app.dao.PushEventDao;
import app.dao.PushMessageDao;
import app.dao.RecentPlayListDao;
import app.util.Logger;

import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.FavoriteEntity;
import com.ralriren.dao.entity.LocalSearchEntity;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.PushEventEntity;
import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;

@Database(entities = {MusicEntity.class
        , PlayListEntity.class
        , FavoriteEntity.class
        , DownloadHistoryEntity.class
        , PushEventEntity.class
        , PushMessageEntity.class
        , LocalSearchEntity.class
        , RecentPlayListEntity.class
}, version = 6, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile is what makes the double-checked locking in getInstance work, because threads that
    // skip the lock still see a fully built instance.
    public static volatile AppDatabase instance;

    public abstract MusicDao musicDao();
    public abstract PlayListDao playListDao();
    public abstract FavoriteDao favoriteDao();
    public abstract DownloadHistoryDao downloadHistoryDao();
    public abstract PushEventDao pushEventDao();
    public abstract PushMessageDao pushMessageDao();
    public abstract LocalSearchDao localHistoryDao();
    public abstract RecentPlayListDao recentPlayListDao();

    private static AppDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                AppDatabase.class, "musix-db")
                .addMigrations(migration5To6)
                .fallbackToDestructiveMigration()
                .build();
    }

    @VisibleForTesting
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (Logger.debugEnabled) {
                Log.d("AppDatabase", "upgrade from 5->6 start");
            }
            // NOT NULL needs a default, so existing music rows get 1, while the other two tables
            // add nullable columns and their existing rows get null. These definitions must match
            // the entity classes, or Room's schema check fails when the database is opened.
            database.execSQL("ALTER TABLE tb_music ADD COLUMN checkedDuration INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE tb_music_play_list ADD COLUMN checkedDuration INTEGER");
            database.execSQL("ALTER TABLE recent_play_list ADD COLUMN checkedDuration INTEGER");
            if (Logger.debugEnabled) {
                Log.d("AppDatabase", "upgrade from 5->6 end");
            }
        }
    };

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Building with the application context keeps the process-wide singleton from
                    // holding on to an Activity.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
