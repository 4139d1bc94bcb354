package app.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's MediaStore for tests and the start (Robolectric has none): one files table, and the
 * audio table is its audio/* rows. Rows are added as the media scanner would after a file is
 * placed; as on Android 10 and later, an app's insert with relative_path and _display_name gets its
 * _data there and, with no title, the name without its extension as title; a row's content URI
 * opens its file.
 */
public class TestMediaStore extends ContentProvider {

    public SQLiteDatabase db;

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, date_modified INTEGER, mime_type TEXT, title TEXT, duration INTEGER,"
                + " album_id INTEGER, album TEXT, artist_id INTEGER, artist TEXT, relative_path TEXT)");
        return true;
    }

    /** Writes a file of size bytes under the shared storage and lists it; returns the file. */
    public File place(String relativePath, String mimeType, String title, String artist, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        scan(file, mimeType, title, artist);
        return file;
    }

    /** Lists a file already on the storage, as the media scanner does. */
    public void scan(File file, String mimeType, String title, String artist) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mimeType);
        values.put("title", title);
        values.put("duration", 180000);
        values.put("artist", artist);
        getContext().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPath().contains("/audio/") ? "(SELECT * FROM files WHERE mime_type LIKE 'audio/%')" : "files";
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values.get("_data") == null && values.get("relative_path") != null) {
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path"));
            values.put("_data", new File(dir, values.getAsString("_display_name")).getAbsolutePath());
        }
        String name = values.getAsString("_display_name");
        if (values.get("title") == null && name != null) {
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        long id = db.insert("files", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("files", "_id=?", new String[]{uri.getLastPathSegment()});
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = db.query("files", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!row.moveToFirst() || row.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
