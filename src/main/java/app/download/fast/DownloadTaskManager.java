/*
 * Extends WebDownloadManager to execute its downloadQueue. Each queued WebDownloadInfo becomes a
 * DownloadTask chosen by its URL. The task runs on the localScanIo executor and is tracked in
 * activeTasks by download id. Each task's callback reports start, progress, success and failure to
 * WebDownloadService and EventLogger, removes the task and calls tryToDownloadNext. Cancel and
 * pause remove an active task and start the next.
 */
package app.download.fast;

import androidx.annotation.NonNull;

import com.ralriren.MusiXApp;
import com.ralriren.af.download.AFDownloadInfo;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.offer.down.OfferDownloadInfo;
import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.download.WebDownloadInfo;
import com.xx.downloader.fast.model.exceptions.InsufficientStorageException;

import app.download.fast.m3u8.M3u8DownloadTask;
import app.download.fast.youtube.YoutubeDownloadTask;
import app.download.worker.DownloadTask;
import app.download.worker.WebDownloadTask;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs downloads one at a time. A queued item starts only when activeTasks is empty.
 */
public class DownloadTaskManager extends WebDownloadManager {

    /**
     * Keyed by download id. put, remove and clear hold this map's own lock.
     */
    public final Map<String, DownloadTask> activeTasks = new HashMap<>();


    /**
     * Each task gets its own callback object. Completion paths remove the task before
     * tryToDownloadNext, because the next item starts only when the map is empty.
     */
    private DownloadTask.DownloadCallback createDownloadCallback() {
        return new DownloadTask.DownloadCallback() {
            @Override
            public void onFailed(WebDownloadInfo webDownloadInfo, Throwable t) {
                handleErrorInfo(webDownloadInfo, t);
                removeOneDownloadingTask(webDownloadInfo.getId());
                tryToDownloadNext();
            }

            @Override
            public void onProgress(WebDownloadInfo webDownloadInfo) {
                WebDownloadService.progressChange(webDownloadInfo.getId());
            }

            @Override
            public void onStart(WebDownloadInfo webDownloadInfo) {
                WebDownloadService.startDownload(webDownloadInfo.getChannel(), webDownloadInfo.getId()
                        , webDownloadInfo.getUniqueKey());
            }

            private void handleErrorInfo(WebDownloadInfo info, Throwable e) {
                EventLogger.taskDownloadFailure(info.getFile_id(), info.getChannel(),
                        e, info.getUrl(), getPostDownloadType(info));
                // A storage failure is reported as insufficientSpace, and every other failure as
                // downloadFailure.
                if (isNoSpaceException(e)) {
                    WebDownloadService.insufficientSpace(info.getId(), info.getUniqueKey());
                } else {
                    WebDownloadService.downloadFailure(info.getChannel(), info.getId(), info.getUrl(), info.getUniqueKey(), e);
                }
            }

            // True for InsufficientStorageException, or for an IOException whose message contains
            // "enospc" in any case, such as one containing "ENOSPC". Other Throwables, and
            // IOExceptions with a null message, give false.
            private boolean isNoSpaceException(Throwable error) {
                if (error instanceof InsufficientStorageException) {
                    return true;
                }

                if (!(error instanceof IOException)) {
                    return false;
                }

                return error.getMessage() != null
                        && error.getMessage().toLowerCase().contains("enospc");
            }

            @Override
            public void onSuccess(WebDownloadInfo webDownloadInfo) {
                EventLogger.taskDownloadSuccess(webDownloadInfo.getFile_id(),
                        webDownloadInfo.getChannel(), webDownloadInfo.getUrl(), getPostDownloadType(webDownloadInfo));
                WebDownloadService.downloadSuccess(webDownloadInfo.getChannel(), webDownloadInfo.getId(), webDownloadInfo.
                        getUrl(), webDownloadInfo.getPath(), webDownloadInfo.getUniqueKey(), webDownloadInfo.getFile_id());
                removeOneDownloadingTask(webDownloadInfo.getId());
                final WebDownloadInfo downloadInfo = webDownloadInfo;
                tryToDownloadNext();

                // Offer and AF downloads stop here and are not written to download history.
                if (downloadInfo instanceof OfferDownloadInfo) {
                    return;
                }

                if (webDownloadInfo instanceof AFDownloadInfo) {
                    return;
                }
                // History is inserted on the disk executor, away from the callback's thread.
                AppExecutors.getInstance().diskIo().execute(() -> {
                    DownloadHistoryEntity history = WebDownloadInfo.convertSuccessHistory(downloadInfo);
                    AppDatabase.getInstance(AppContext.getInstance()).downloadHistoryDao()
                            .insert(Collections.singletonList(history));
                });
                // Signals that files changed, on the main thread because it sets a LiveData. Any
                // failure, such as an application of another type, is ignored.
                AppExecutors.getInstance().mainThread().execute(() -> {
                    try {
                        ((MusiXApp) AppContext.getInstance().getApplicationContext()).setFileDeleteOrAddLiveData(true);
                    } catch (Exception e) {
                    }
                });

            }
        };
    }


    /**
     * Check order matters: a URL containing both ".m3u8" and "watch?v=" becomes an
     * M3u8DownloadTask. isThirdYtb is only consulted when neither substring is present.
     */
    private DownloadTask createDownloadTask(@NonNull WebDownloadInfo info) {
        if (info.getUrl().contains(".m3u8")) {
            return new M3u8DownloadTask(info, createDownloadCallback());
        } else if (info.getUrl().contains("watch?v=")) {
            return new YoutubeDownloadTask(info, AppContext.getInstance(), createDownloadCallback());
        } else if (info.isThirdYtb()){
            return new WebDownloadTask(info, createDownloadCallback());
        } else {
            return new FastDownloadTask(info, AppContext.getInstance(), createDownloadCallback());
        }

    }

    private void putOneDownloadTask(String id, DownloadTask task) {
        synchronized (activeTasks) {
            activeTasks.put(id, task);
        }
    }

    private DownloadTask removeOneDownloadingTask(String id) {
        synchronized (activeTasks) {
            return activeTasks.remove(id);
        }
    }

    /**
     * Synchronized on this manager. It does nothing while any task is active or the queue is
     * empty. Otherwise it polls one item, records it and submits it.
     */
    private synchronized void tryToDownloadNext() {
        if (activeTasks.isEmpty()) {
            WebDownloadInfo info = downloadQueue.poll();

            if (info != null) {
                DownloadTask task = createDownloadTask(info);
                putOneDownloadTask(info.getId(), task);
                AppExecutors.getInstance().localScanIo().execute(task);
            }
        }
    }

    /**
     * The base class handles its own cancel first. Only a task found in activeTasks is cancelled
     * here, and only then does the next item start.
     */
    @Override
    public void cancelTask(String id) {
        EventLogger.logEvent("click_download_close");
        super.cancelTask(id);
        DownloadTask task = removeOneDownloadingTask(id);

        if (task != null) {
            task.cancelDownload(id);
            tryToDownloadNext();
        }
    }

    @Override
    public synchronized void clear() {
        super.clear();
        synchronized (activeTasks) {
            activeTasks.clear();
        }
    }

    @Override
    public void ensureDownload() {
        tryToDownloadNext();
    }

    @Override
    public void pauseTask(String id) {
        super.pauseTask(id);
        DownloadTask task = removeOneDownloadingTask(id);
        if (task != null) {
            task.pauseDownload(id);
            tryToDownloadNext();
        }
    }

}
