/*
 * Builds a DownloadTask or a DownloadChunk from a cursor's current row, looking up each column by
 * name. Integer flag columns count as true only when they hold 1. The caller must position the
 * cursor on a row first and close it afterwards.
 */
package app.database;

import android.database.Cursor;
import android.text.TextUtils;

import app.download.model.DownloadChunk;
import app.download.model.DownloadTask;

import java.util.List;

public class CursorMapper {

    /**
     * Reads the task columns, builds the task, applies the stored sizes and time, then attaches
     * the chunks. Every column must exist in the query, because getColumnIndex returns -1 for a
     * missing column.
     */
    public DownloadTask getFaskDownloadTask(Cursor cursor, List<DownloadChunk> chunks) {
        /**
         * 下载ID
         */
        String downloadTaskId = cursor.getString(cursor.getColumnIndex("task_id"));
        /**
         * 下载url
         */
        String url = cursor.getString(cursor.getColumnIndex("download_url"));
        /**
         * 文件名
         */
        String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
        /**
         * 文件扩展名
         */
        String extension = cursor.getString(cursor.getColumnIndex("extension"));
        /**
         * 本地路径(文件夹)
         */
        String downloadLocation = cursor.getString(cursor.getColumnIndex("download_location"));
        /**
         * 总大小
         */
        long size = cursor.getLong(cursor.getColumnIndex("size"));
        /**
         * 已下载大小
         */
        long current_size = cursor.getLong(cursor.getColumnIndex("current_size"));
        /**
         * 是否支持断点续传
         */
        int resumable = cursor.getInt(cursor.getColumnIndex("resumable"));
        /**
         * 最大线程数量
         */
        int max_chunks_count = cursor.getInt(cursor.getColumnIndex("max_chunks_count"));
        /**
         * 最后更新时间
         */
        long up_time_millis = cursor.getLong(cursor.getColumnIndex("up_time_millis"));
        /**
         * 是否是随机下载模式
         */
        int random_access_based = cursor.getInt(cursor.getColumnIndex("random_access_based"));
        // Only 1 means true. DownloadTaskDao stores this flag as 1 or 2, so 2 reads back as false.
        boolean randomAccessBased = (random_access_based == 1);
        DownloadTask downloadTask = new DownloadTask(
                url,
                null,
                downloadLocation,
                fileName,
                extension,
                downloadTaskId,
                randomAccessBased,
                max_chunks_count
        );
        downloadTask.setSize(size);
        downloadTask.setResumble(resumable == 1);
        downloadTask.setUpTimeMillis(up_time_millis);
        downloadTask.setCurrentSize(current_size);
        downloadTask.addAllChunks(chunks);
        // Runs after the stored current size and the chunks are both set, so it works on the
        // chunks passed in; getFastDownloadTasks passes null here.
        downloadTask.CalCurrentSize();
        return downloadTask;
    }

    /**
     * Maps one row of the chunks table. The current byte index is applied after construction
     * because the constructor takes only the start and end.
     */
    public DownloadChunk getChunk(Cursor cursor) {
        String parentTaskId = cursor.getString(cursor.getColumnIndex("parent_task_id"));
        String downloadLocation = cursor.getString(cursor.getColumnIndex("download_location"));
        String id = cursor.getString(cursor.getColumnIndex("name"));
        // The column name is spelled start_bye_index, the same way DownloadTaskDao writes it; both
        // must match.
        long startByteIndex = cursor.getLong(cursor.getColumnIndex("start_bye_index"));
        long endByteIndex = cursor.getLong(cursor.getColumnIndex("end_byte_index"));
        long currentByteIndex = cursor.getLong(cursor.getColumnIndex("current_byte_index"));
        String fileName = cursor.getString(cursor.getColumnIndex("file_name"));

        // A null or empty file_name falls back to the chunk's name column.
        if (TextUtils.isEmpty(fileName)) {
            fileName = id;
        }

        DownloadChunk downloadChunk = new DownloadChunk(
                parentTaskId,
                downloadLocation,
                id,
                fileName,
                startByteIndex,
                endByteIndex
        );
        downloadChunk.setCurrentByteIndex(currentByteIndex);

        return downloadChunk;
    }
}
