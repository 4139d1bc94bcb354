/*
 * Downloads one chunk of a DownloadTask over HTTP into the chunk's file and keeps the chunk's
 * start, end and current byte indices up to date while writing. run calls startDownload for up to
 * three attempts. Each attempt checks connectivity, sends a GET with the task's headers and, when
 * resuming, a Range header, then streams the body either through a RandomAccessFile at an offset
 * or by appending to the file. Progress, completion and final failure go to DownloadCallback, and
 * cancel sets a flag checked between stages.
 */
package app.download;

import android.content.Context;

import app.download.model.DownloadChunk;
import app.download.model.DownloadTask;

import com.xx.downloader.fast.model.exceptions.NoInternetException;

import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class ChunkDownloader implements Runnable {

    public final DownloadTask task;
    public final String chunkId;
    public DownloadChunk chunk;
    public final NetworkMonitor networkMonitor;
    public final Context context;
    public DownloadCallback callback;
    /**
     * Set by cancel from another thread and read during the download; volatile makes the new value
     * visible to the downloading thread.
     */
    public volatile boolean cancelled;
    /**
     * Counts attempts for this instance and is never reset, so a second run on the same object
     * gets only the attempts left.
     */
    public int retryCount = 0;

    public ChunkDownloader(DownloadTask task, String chunkId, NetworkMonitor networkMonitor, Context context, DownloadCallback callback) {
        this.task = task;
        this.chunkId = chunkId;
        this.chunk = task.getChunk(this.chunkId);
        this.networkMonitor = networkMonitor;
        this.context = context;
        this.callback = callback;
    }

    public static void close(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startDownload() throws IOException {
        // A missing connection fails the attempt before any request is made.
        if (!networkMonitor.isConnected(context))
            throw new NoInternetException();

        Request.Builder requestBuilder = new Request.Builder()
                .url(task.getDownloadUrl())
                .header("Connection", "keep-alive")
                .get();

        // Each pair is set with header, which replaces an earlier value of the same name, so a
        // task header can override Connection.
        if (task.getHeaders() != null) {
            for (int i = 0; i < task.getHeaders().size(); i++) {
                requestBuilder.header(task.getHeaders().get(i).first, task.getHeaders().get(i).second);
            }
        }

        File file = chunk.getFile();

        // Resuming applies only to a resumable task with a known size. The position is the index
        // of the last byte already written: random-access uses the stored current index, otherwise
        // start plus file length minus one, e.g. start 1000 with 500 bytes on disk gives 1499. An
        // absent file gives start minus one, or -1 when the start is unknown.
        if (task.getResumable() && task.isNotEmpty()) {
            // index of the last byte already written for this chunk
            long currentPosition;
            if (task.isRandomAccessBased()) {
                if (file.exists() && file.isFile())
                    currentPosition = chunk.getCurrentByteIndex();
                else
                    currentPosition = chunk.getStartByteIndex() - 1;
            } else {
                if (file.exists() && file.isFile())
                    currentPosition = (chunk.getStartByteIndex() == -1 ? 0 : chunk.getStartByteIndex())
                            + (file.length() - 1);
                else
                    currentPosition = chunk.getStartByteIndex() == -1 ? -1 : chunk.getStartByteIndex() - 1;
            }

            // Nothing is left to fetch: with end 1999 and position 1999 the method returns without
            // a request, and run reports completion.
            if (currentPosition >= (chunk.getEndByteIndex() == -1 ? task.getSize() - 1 : chunk.getEndByteIndex())) {
                chunk.setCurrentByteIndex(currentPosition);

                return;
            }

            // Asks for the byte after the position onward; position 1499 and end 1999 give
            // bytes=1500-1999, and an unknown end uses the task size, so position -1 with size
            // 5000 gives bytes=0-5000.
            requestBuilder.header("Range", String.format("bytes=%s-%s", currentPosition + 1, chunk.getEndByteIndex() == -1 ? task.getSize() : chunk.getEndByteIndex()));
        }

        Response response = HttpClientManager.request(requestBuilder.build());
        if (response != null && response.isSuccessful() && response.body() != null) {
            if (cancelled) {
                response.close();
                return;
            }

            File folder = file.getParentFile();
            if (!folder.exists())
                //noinspection ResultOfMethodCallIgnored
                folder.mkdirs();

            //if not resumable
            if (!task.getResumable() || !task.isNotEmpty())
                if (file.exists())
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();

            // Without resume the old file was deleted just above, so writing starts from an empty
            // file; otherwise existing bytes stay and new ones follow.
            if (!file.exists())
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();

            if (cancelled) {
                response.close();
                return;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            RandomAccessFile randomAccessFile = null;

            try {
                inputStream = response.body().byteStream();

                // Positioned writes need a known size and both chunk bounds; every other case
                // appends to the end of the file.
                if (task.isRandomAccessBased() && task.isNotEmpty() && chunk.getStartByteIndex() != -1 && chunk.getEndByteIndex() != -1)
                    randomAccessFile = new RandomAccessFile(file, "rw");
                else
                    outputStream = new BufferedOutputStream(new FileOutputStream(file, true));


                byte[] buffer = new byte[1024 * 4];
                long readCount;

                if (task.isNotEmpty()) {
                    if (chunk.getStartByteIndex() != -1 && chunk.getEndByteIndex() != -1) {
                        // Random-access writes continue right after the stored index, e.g. current
                        // 1499 seeks to offset 1500; appending instead recomputes the index from
                        // the file length.
                        if (task.isRandomAccessBased() && randomAccessFile != null)
                            randomAccessFile.seek(chunk.getCurrentByteIndex() + 1);
                        else
                            chunk.setCurrentByteIndex(chunk.getStartByteIndex() + (file.length() - 1));
                    } else {
                        // A chunk without bounds covers the whole file, so size 5000 and an empty
                        // file give start 0, end 4999 and current -1.
                        chunk.setStartByteIndex(0);
                        chunk.setEndByteIndex(task.getSize() - 1);
                        chunk.setCurrentByteIndex(file.length() - 1);
                    }

                    while ((readCount = inputStream.read(buffer)) > 0 && chunk.getCurrentByteIndex() < chunk.getEndByteIndex()) {
                        if (cancelled)
                            return;

                        // Trims the last block so nothing past the end index is written: current
                        // 1990, end 1999 and 4096 bytes read leave 9 to write.
                        if (chunk.getCurrentByteIndex() + readCount > chunk.getEndByteIndex())
                            readCount = chunk.getEndByteIndex() - chunk.getCurrentByteIndex();

                        if (outputStream != null)
                            outputStream.write(buffer, 0, (int) readCount);
                        else
                            randomAccessFile.write(buffer, 0, (int) readCount);

                        chunk.setCurrentByteIndex(chunk.getCurrentByteIndex() + readCount);
                        callback.onProgress();
                    }

                    if (cancelled)
                        return;
                } else {
                    // With an unknown size the body is read to its end and the bounds are set
                    // afterwards; 3000 bytes into an empty file end with start 0 and end 2999.
                    chunk.setCurrentByteIndex(file.length() - 1);
                    while ((readCount = inputStream.read(buffer)) > 0) {
                        if (cancelled)
                            return;

                        outputStream.write(buffer, 0, (int) readCount);
                        chunk.setCurrentByteIndex(chunk.getCurrentByteIndex() + readCount);
                        callback.onProgress();
                    }

                    chunk.setEndByteIndex(chunk.getCurrentByteIndex());
                    chunk.setStartByteIndex(0);
                    callback.onProgress();
                }

                if (outputStream != null)
                    outputStream.flush();

                // A stream that ends before the last index throws, so run tries again and, for a
                // resumable task, the next attempt asks only for the missing range.
                if (task.isNotEmpty()) {
                    if (chunk.getEndByteIndex() == -1) {
                        if (chunk.getCurrentByteIndex() < task.getSize() - 1)
                            throw new IOException("read returned 0 even when download is not complete");
                    } else {
                        if (chunk.getCurrentByteIndex() < chunk.getEndByteIndex())
                            throw new IOException("read returned 0 even when download is not complete");
                    }
                }
            } finally {
                close(outputStream);
                close(randomAccessFile);
                response.close();
            }
        } else {
            // A missing, unsuccessful or bodyless response is closed and turned into an
            // IOException, which run counts as a failed attempt.
            if (response != null)
                response.close();
            throw new IOException(String.format("Response null in chunk downloader with url %s", task.getDownloadUrl()));
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Stops at the first success or on cancellation; earlier failures are dropped and the next
        // attempt starts at once, and only the third attempt's exception reaches onFailed.
        while (retryCount < 3)
            try {
                retryCount++;
                startDownload();

                if (cancelled)
                    return;

                callback.onCompleted();
                return;
            } catch (Exception e) {
                if (cancelled)
                    return;

                if (retryCount >= 3)
                    callback.onFailed(e);
            }
    }

    /**
     * onProgress fires after each written block on the downloading thread, onCompleted after a
     * successful attempt, and onFailed only once the last attempt fails.
     */
    public interface DownloadCallback {
        void onProgress();

        void onCompleted();

        void onFailed(Throwable e);
    }
}
