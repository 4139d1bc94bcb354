/*
 * Room database with the single entity DownloadRecord, reached through boDao and kept as a lazily
 * built, process-wide singleton backed by the file b_o_db.
 */
package com.xx.obatch.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.download.dao.BatchOfferDao;
import app.download.dao.DownloadRecord;

/**
 * Version 1 with destructive fallback: a schema version change drops and recreates the tables
 * instead of migrating them.
 */
@Database(entities = {DownloadRecord.class},
        version = 1, exportSchema = false)
public abstract class ATopDatabase extends RoomDatabase {

    public abstract BatchOfferDao boDao();

    public static volatile ATopDatabase instance;

    private static ATopDatabase buildDatabase(Context context) {
        Log.d("ATopDatabase", "buildDatabase:");
        return Room.databaseBuilder(context, ATopDatabase.class, "b_o_db")
                .fallbackToDestructiveMigration()
                .build();
    }

    public static ATopDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second null check stops two threads from building two.
        if (instance == null) {
            synchronized (ATopDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to the caller's
                    // Activity.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
