/*
 * Concatenates a task's downloaded chunk files into the task's final file and reports the outcome
 * through RebuildListener. Chunks are joined in the order given by ChunkOrderComparator. run()
 * checks the chunk list, recreates the target file and streams each chunk through an 8 KiB buffer.
 * While it does so, it updates the task's rebuilding flag and percentage. cancel() may be called
 * from another thread: run() polls the volatile flag between steps and, once the flag is set,
 * stops without calling any listener method.
 */
package app.download;

import android.text.TextUtils;

import app.download.model.DownloadChunk;
import app.download.model.DownloadTask;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ChunkRebuilder implements Runnable {
    public final DownloadTask task;
    /**
     * Starting at -1 makes the first calPercentage call always pass the 400 ms check.
     */
    public long lastProgressTime = -1;
    public RebuildListener listener;
    public volatile boolean cancelled;

    public ChunkRebuilder(DownloadTask task, RebuildListener listener) {
        this.task = task;
        this.listener = listener;
    }

    /**
     * Publishes progress at most once per 400 ms to limit listener calls. The percentage is
     * cumulative bytes over task size, so 3,000,000 of 12,000,000 bytes gives 25.
     */
    private void calPercentage(long currentProgress) {
        if (System.currentTimeMillis() - lastProgressTime > 400L) {
            lastProgressTime = System.currentTimeMillis();
            task.setRebuildingPercentage((int) ((currentProgress / (float) task.getSize()) * 100F));
            listener.onProgress();
        }
    }

    private void closeStream(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception ignored) {
        }
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) return;

        try {
            ArrayList<DownloadChunk> chunks = task.getChunks();
            // Only chunk-based tasks with at least one chunk can be rebuilt. This exception goes
            // to the outer catch and so reaches onFailed.
            if (task.isRandomAccessBased() || chunks == null || chunks.size() == 0) {
                throw new IOException("Rebuilder -- served with random access based, null chunks or zero chunks equipped fast download task");
            }

            // The output is built by appending, so this list order decides the byte order of the
            // final file.
            Collections.sort(chunks, ChunkOrderComparator.INSTANCE);
            if (cancelled) return;

            final File resultDir = new File(task.getDownloadLocation());
            if (!resultDir.exists()) {
                resultDir.mkdirs();
            }

            // Same name as DownloadTask.getFile(): the file name followed by the extension, if
            // any.
            final File mainFile = new File(task.getDownloadLocation(), task.getFileName() + (TextUtils.isEmpty(task.getExtension()) ? "" : task.getExtension()));
            // The stream below opens in append mode, so deleting and recreating the file first
            // makes the output start empty rather than extend an old file.
            if (mainFile.exists()) {
                mainFile.delete();
            }
            mainFile.createNewFile();
            if (cancelled) return;

            task.setRebuilding(true);
            task.setRebuildingPercentage(0);
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(mainFile, true));
            long currentProgress = 0;
            FileInputStream inputStream = null;
            try {
                byte[] buffer = new byte[8192];
                int bytesRead;
                if (cancelled) {
                    closeStream(outputStream);
                    return;
                }
                for (DownloadChunk chunk : chunks) {
                    inputStream = new FileInputStream(chunk.getFile());
                    if (cancelled) {
                        closeStream(inputStream);
                        closeStream(outputStream);
                        return;
                    }
                    // read returns -1 at end of stream, which ends the loop for this chunk.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                        if (cancelled) {
                            closeStream(inputStream);
                            closeStream(outputStream);
                            return;
                        }
                        currentProgress += bytesRead;
                        calPercentage(currentProgress);
                    }
                    closeStream(inputStream);
                    try {
                        outputStream.flush();
                    } catch (Exception ignored) {
                    }
                    if (cancelled) {
                        closeStream(outputStream);
                        return;
                    }
                }
                // A total below the task size means the chunk files held fewer bytes than
                // expected; a total equal to or above it is accepted.
                if (currentProgress < task.getSize()) {
                    throw new IOException("Rebuilder -- reached the end of loop without error but percentage is not 100");
                }

                task.setRebuildingPercentage(100);
                listener.onProgress();
                // Closing writes out any bytes still buffered. onCompleted is reached only if this
                // succeeds and no cancel arrived in the meantime.
                outputStream.close();
                if (cancelled) return;
                task.setRebuilding(false);
                listener.onCompleted();
            } catch (IOException e) {
                // Closes whichever streams are open and rethrows so the outer handler reports the
                // failure. closeStream ignores errors from a stream that is already closed.
                closeStream(inputStream);
                closeStream(outputStream);
                throw e;
            }

        } catch (IOException e) {
            // Failures that follow a cancel are dropped, so a cancelled rebuild reports nothing.
            if (cancelled) return;
            task.setRebuilding(false);
            listener.onFailed(e);
        }
    }

    /**
     * Orders chunks by start byte index, ascending. It returns -1, 0 or 1 from direct comparisons,
     * so no long difference has to be narrowed to int.
     */
    public static int compareByStartIndex(final DownloadChunk a, final DownloadChunk b) {
        if (a.getStartByteIndex() > b.getStartByteIndex()) {
            return 1;
        } else if (a.getStartByteIndex() < b.getStartByteIndex()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * All three callbacks are invoked on whichever thread executes run().
     */
    public interface RebuildListener {
        void onCompleted();

        void onFailed(Throwable throwable);

        void onProgress();
    }
}
