/*
 * Stores download tasks and their chunks in two tables, linked by task_id and parent_task_id.
 * Every method locks the shared helper, opens the writable database, and closes it in finally.
 * Exceptions are printed and swallowed, so a failure shows up only as an empty list, a null task,
 * or writes that did not happen.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.download.model.DownloadChunk;
import app.download.model.DownloadTask;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskDao {

    /**
     * Every public method synchronizes on this helper, so DAO instances that get the same helper
     * never touch the database at the same time.
     */
    public final FastDownloaderDatabaseHelper dbHelper;

    public DownloadTaskDao() {
        dbHelper = FastDownloaderDatabaseHelper.getHelper();
    }

    /**
     * Overload for Cursor. Unlike the Closeable overload, it does not catch exceptions from close.
     */
    public static void closeQuietly(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    private ContentValues getFastDownloadTaskCV(DownloadTask downloadTask) {
        ContentValues values = new ContentValues();
        // The task's unique identifier becomes task_id, and each chunk's parent_task_id must hold
        // the same value for the lookups below to find it.
        values.put("task_id", downloadTask.getUniqueFileIdentifier());
        values.put("download_url", downloadTask.getDownloadUrl());
        values.put("file_name", downloadTask.getFileName());
        values.put("extension", downloadTask.getExtension());
        values.put("download_location", downloadTask.getDownloadLocation());
        values.put("size", downloadTask.getSize());
        values.put("current_size", downloadTask.getCurrentSize());
        values.put("resumable", downloadTask.getResumable() ? 1 : 0);
        values.put("max_chunks_count", downloadTask.getMaxChunksCount());
        values.put("up_time_millis", downloadTask.getUpTimeMillis());
        // A false flag is written as 2, not 0; CursorMapper counts only 1 as true.
        values.put("random_access_based", downloadTask.isRandomAccessBased() ? 1 : 2);
        return values;
    }

    private ContentValues getChunkCV(DownloadChunk chunk) {
        ContentValues values = new ContentValues();
        values.put("parent_task_id", chunk.getParentTaskId());
        values.put("download_location", chunk.getDownloadLocation());
        values.put("name", chunk.getId());
        values.put("file_name", chunk.getFileName());
        values.put("start_bye_index", chunk.getStartByteIndex());
        values.put("current_byte_index", chunk.getCurrentByteIndex());
        values.put("end_byte_index", chunk.getEndByteIndex());
        return values;
    }

    public void saveFastDownloadTask(DownloadTask downloadTask) {
        synchronized (dbHelper) {
            if (downloadTask != null) {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    // insert reports failure by returning -1 instead of throwing, and the result
                    // is not checked, so the chunk rows are still written.
                    db.insert("fast_downloader_tasks", null, getFastDownloadTaskCV(downloadTask));
                    List<DownloadChunk> chunks = downloadTask.getChunks();
                    if (chunks == null) {
                        // Returning here still runs the finally block, so the database is closed
                        // even when the task has no chunks.
                        return;
                    }
                    for (DownloadChunk chunk : chunks) {
                        db.insert(
                                "chunks",
                                null,
                                getChunkCV(chunk)
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(db);
                }
            }
        }
    }

    public List<DownloadTask> getFastDownloadTasks() {

        synchronized (dbHelper) {
            List<DownloadTask> downloadTasks = new ArrayList<>();
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getWritableDatabase();
                CursorMapper cursorMapper = new CursorMapper();
                c = db.rawQuery("SELECT * FROM fast_downloader_tasks", null);
                while (c.moveToNext()) {
                    // The task is built with null chunks, and its chunks are attached below from a
                    // separate query on its identifier.
                    DownloadTask fastDownloadTask = cursorMapper.getFaskDownloadTask(c, null);
                    List<DownloadChunk> downloadChunks = new ArrayList<>();
                    Cursor c2 = db.rawQuery("SELECT * FROM chunks WHERE parent_task_id = ? ", new String[]{fastDownloadTask.getUniqueFileIdentifier()});
                    while (c2.moveToNext()) {
                        downloadChunks.add(cursorMapper.getChunk(c2));
                    }
                    c2.close();

                    // Each task gets only the chunk rows whose parent_task_id equals its
                    // identifier; a task with no such rows gets an empty list.
                    fastDownloadTask.addAllChunks(downloadChunks);
                    downloadTasks.add(fastDownloadTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(c);
                closeQuietly(db);
            }
            return downloadTasks;
        }
    }

    /**
     * 删除下载任务及其分块记录
     */
    public void deleteFastDownloadTask(String downloadTaskID) {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                // Chunk rows are deleted before the task row. An id with no rows deletes nothing
                // and raises no error.
                db.delete("chunks", "parent_task_id = ? ", new String[]{downloadTaskID});
                db.delete("fast_downloader_tasks", "task_id = ? ", new String[]{downloadTaskID});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(db);
            }
        }
    }

    public DownloadTask getFastDownloadTask(String taskId) {
        synchronized (dbHelper) {
            DownloadTask downloadTask = null;
            SQLiteDatabase db = null;
            Cursor c = null;
            Cursor c2 = null;
            try {
                db = dbHelper.getWritableDatabase();
                List<DownloadChunk> chunks = new ArrayList<>();
                CursorMapper cursorMapper = new CursorMapper();
                // Chunks are loaded first and passed into the mapper. If no task row matches, the
                // method returns null even when chunk rows exist.
                c = db.rawQuery("SELECT * FROM chunks WHERE parent_task_id = ? ", new String[]{taskId});
                while (c.moveToNext()) {
                    DownloadChunk chunk = cursorMapper.getChunk(c);
                    chunks.add(chunk);
                }
                c2 = db.rawQuery("SELECT * FROM fast_downloader_tasks WHERE task_id = ? ", new String[]{taskId});
                // Only the first matching row is used if several share the same task_id.
                if (c2.moveToFirst()) {
                    downloadTask = cursorMapper.getFaskDownloadTask(c2, chunks);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(c);
                closeQuietly(c2);
                closeQuietly(db);
            }
            return downloadTask;
        }
    }

    /**
     * Returns nothing; it loads the stored chunks of the given task and hands them to that task's
     * addAllChunks. The task must not be null.
     */
    public void getUpdateChunks(DownloadTask downloadTask) {
        synchronized (dbHelper) {
            CursorMapper cursorMapper = new CursorMapper();
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getWritableDatabase();
                List<DownloadChunk> chunks = new ArrayList<>();
                c = db.rawQuery("SELECT * FROM chunks WHERE parent_task_id = ? ", new String[]{downloadTask.getUniqueFileIdentifier()});
                while (c.moveToNext()) {
                    DownloadChunk chunk = cursorMapper.getChunk(c);
                    chunks.add(chunk);
                }
                downloadTask.addAllChunks(chunks);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(c);
                closeQuietly(db);
            }
        }
    }
}
