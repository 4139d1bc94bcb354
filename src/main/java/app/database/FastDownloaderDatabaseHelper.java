/*
 * Keeps one process-wide SQLiteOpenHelper for the downloader's database, version 1, which on first
 * creation builds a table of download tasks and a table of their chunks. init must run before
 * getHelper, which throws IllegalStateException while no instance exists.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FastDownloaderDatabaseHelper extends SQLiteOpenHelper {

    public static FastDownloaderDatabaseHelper instance;

    private FastDownloaderDatabaseHelper(Context context) {
        super(context, "x_fast_downloader.db", null, 1);
    }

    /**
     * Closes the database but keeps the same helper, because instance is not cleared and init then
     * finds it non-null; SQLiteOpenHelper opens the database again on its next getReadableDatabase
     * or getWritableDatabase call. Any exception is printed and swallowed.
     */
    public static void closeDataBase(Context context) {
        try {
            if (instance != null)
                instance.close();

            init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized FastDownloaderDatabaseHelper getHelper() {
        if (instance == null)
            throw new IllegalStateException("FastDownloaderDatabaseHelper must be handleError before calling get instance");

        return instance;
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new FastDownloaderDatabaseHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on task_id means saving a task whose task_id already exists replaces
        // the old row, so each task is stored once.
        String script = "CREATE TABLE fast_downloader_tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT,task_id TEXT NOT NULL,download_url TEXT NOT NULL,file_name TEXT NOT NULL,extension TEXT NOT NULL,download_location TEXT NOT NULL,size INTEGER,current_size INTEGER,resumable INTEGER,max_chunks_count INTEGER,up_time_millis INTEGER,random_access_based INTEGER,UNIQUE (task_id) ON CONFLICT REPLACE)";
        db.execSQL(script);

        // A chunk row is identified by its task, location and name together; a repeat of that
        // triple replaces the earlier row.
        script = "CREATE TABLE chunks (_id INTEGER PRIMARY KEY AUTOINCREMENT,parent_task_id TEXT NOT NULL REFERENCES fast_downloader_tasks(task_id),download_location TEXT NOT NULL,name TEXT NOT NULL,file_name TEXT,start_bye_index INTEGER,end_byte_index INTEGER,current_byte_index INTEGER,UNIQUE (parent_task_id,download_location,name) ON CONFLICT REPLACE)";
        db.execSQL(script);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
