package com.ralriren.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.download.offer.ActivateOfferDao;
import app.download.offer.ActiveOffer;
import app.download.offer.DownOffer;
import app.download.offer.DownloadOfferDao;
import app.download.offer.InstallOfferDao;
import app.download.offer.OfferEntity;

/**
 * The offers: to install (tbinstoffer), to download (tbdownoffer) and to activate (tbactoffer).
 * This database has no migrations. Any version change drops and recreates the three tables.
 */
@Database(entities = {
        OfferEntity.class
        , DownOffer.class
        , ActiveOffer.class
}, version = 1, exportSchema = false)
public abstract class OfferDatabase extends RoomDatabase {
    // Built lazily by getInstance; it is null until the first call.
    public static volatile OfferDatabase instance;

    public abstract InstallOfferDao offerInstallDao();
    public abstract DownloadOfferDao offerDownloadDao();
    public abstract ActivateOfferDao activateOfferDao();

    private static OfferDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                OfferDatabase.class, "offer-db")
                .fallbackToDestructiveMigration()
                .build();
    }

    // Double-checked so that only the first caller builds the database.
    public static OfferDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (OfferDatabase.class) {
                if (instance == null) {
                    // Holds the application context, so the singleton never keeps an Activity
                    // alive.
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
