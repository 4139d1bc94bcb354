/*
 * Room database "net-data-db" at schema version 3, holding seven tables for tabs, new items,
 * charts, artists, radio and JS config. One instance per process is created lazily through
 * double-checked locking. No migrations are registered, so every version change deletes and
 * recreates all tables.
 */
package com.ralriren.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.JsConfigDao;
import app.dao.TabDao;
import app.discover.dao.ArtistDao;
import app.discover.dao.ArtistNetDao;
import app.discover.dao.BaseRadioDao;
import app.discover.dao.ChartsDao;
import app.discover.dao.NewDao;

import com.ralriren.dao.entity.JsConfigEntity;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.discover.dao.entity.ArtistEntity;
import com.ralriren.discover.dao.entity.ArtistNetEntity;
import com.ralriren.discover.dao.entity.ChartsEntity;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.discover.dao.entity.RadioEntity;

@Database(entities = {
        TabEntity.class
        , NewEntity.class
        , ChartsEntity.class
        , ArtistEntity.class
        , ArtistNetEntity.class
        , RadioEntity.class
        , JsConfigEntity.class
}, version = 3, exportSchema = false)
public abstract class NetApiDatabase extends RoomDatabase {
    // volatile lets threads that read it outside the lock in getInstance see a fully constructed
    // database.
    public static volatile NetApiDatabase instance;

    public abstract NewDao newDao();
    public abstract TabDao tabDao();
    public abstract ArtistNetDao artistNetDao();
    public abstract ArtistDao artistDao();
    public abstract ChartsDao chartsDao();
    public abstract BaseRadioDao radiosDao();
    public abstract JsConfigDao jsConfigDao();

    private static NetApiDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                NetApiDatabase.class, "net-data-db")
                .fallbackToDestructiveMigration()
                .build();
    }

    public static NetApiDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (NetApiDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton never holds a reference to
                    // a shorter-lived context.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
