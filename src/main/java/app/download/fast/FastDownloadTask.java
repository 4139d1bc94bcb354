/*
 * Downloads one WebDownloadInfo through a chunk engine and reports the outcome to a
 * DownloadCallback. startDoWorkInBackground builds the engine task, checks the database for an
 * already finished temp file, and otherwise starts the engine with a TaskListener. The listener's
 * callbacks update the shared info and forward to the callback. Each engine start arms a timer on
 * the main looper, and the first of timeout, progress, error or cancel to reach it posts one
 * start-status event. The canceled flag, set from the disk executor, stops both a pending start
 * and a retry after its sleep.
 */
package app.download.fast;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;

import app.download.NetworkMonitor;
import app.database.DownloadTaskDao;
import app.download.model.DownloadTask;
import app.analytics.CdnFileStatusEvent;
import app.analytics.FileSaveEvent;
import app.analytics.FileStatusEvent;
import app.analytics.LogEventPoster;
import app.media.FileUtils;
import app.music.search.MusicSearch;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.Logger;
import app.util.ThreadUtils;
import app.util.download.fast.ConfigStore;

import com.ralriren.utils.download.WebDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one WebDownloadInfo through the chunk engine (app.download.DownloadTask) into a ".temp"
 * file in the external cache dir, then moves it to a public path. It retries retryable errors and
 * reports once whether data started arriving before the search timeout.
 */
public class FastDownloadTask extends app.download.worker.DownloadTask {
    /**
     * Read and written only on the main looper. Null means no start check is pending, which is how
     * a later cancel knows the status was already posted.
     */
    public CountDownTimer timeoutTimer;
    /**
     * Replaced by each startDoWorkInBackground or retry run, so pause and cancel act on the
     * current engine run.
     */
    public app.download.DownloadTask downloader;
    public DownloadTaskDao database;
    public Context context;
    public AtomicBoolean canceled = new AtomicBoolean(false);
    public final long retryInterval;
    public int retryTimes;
    public AtomicInteger retriedTimes;
    public FastDownloadTask(WebDownloadInfo task, Context context, DownloadCallback listener) {
        super(task, listener);
        this.context = context;
        database = new DownloadTaskDao();
        // A negative configured count becomes 0, which turns retries off.
        retryTimes = Math.max(0,task.getRetryTimesWhenFailed());
        // Clamped to 1,000 to 5,000 ms: a configured 300 becomes 1,000, and 8,000 becomes 5,000.
        retryInterval = Math.min(5_000, Math.max(1_000, task.getRetryInterval()));
        retriedTimes = new AtomicInteger(0);
    }

    /**
     * Posts the status only while a timer is pending, so within one engine run only the first
     * caller reports. Passing postStatus false just clears the timer.
     */
    private void cancelCheckFileStartDownloadTimeOutHandler(boolean postStatus, boolean downloadSuccess) {
        // Runs on the main looper, like the timer's creation, so a cancel posted after a start
        // always finds the timer.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (Logger.debugEnabled)Logger.error("fast_downloader", "cancelCheckFileStartDownloadTimeOutHandler---" + timeoutTimer + ",needPost=" + postStatus + ",result=" + downloadSuccess);
            if (timeoutTimer != null){
                timeoutTimer.cancel();
                timeoutTimer = null;
                if(postStatus){
                    postFileStartDownloadStatus(downloadSuccess);
                }
            }
        });
    }

    /**
     * Codes sent with analytics events: 0 by default and 1 for names ending in .mvx. The category
     * check runs last, so category "app" gives 3 even for a .mvx name.
     */
    private int getPostDownloadType(){
        int downloadType = 0;
        if (!TextUtils.isEmpty(task.getName()) && task.getName().endsWith(".mvx")){
            downloadType = 1;
        }
        if (TextUtils.equals(task.getCategory(), "app")){
            //download type is app
            downloadType = 3;
        }
        return downloadType;
    }

    private void postFileStartDownloadStatus(boolean status) {
        // Retry downloads that have a CDN url report through the CDN event, and all others through
        // the plain one, with the same fields.
        if(task.isRetryDownload()&&!TextUtils.isEmpty(task.getCdnUrl())){
            LogEventPoster.sendEvent(new CdnFileStatusEvent(task.getFile_id(),task.getUrl(),task.getDownloadFrom(),status,task.getCdnUrl(),getPostDownloadType()));
        }else {
            LogEventPoster.sendEvent(new FileStatusEvent(task.getFile_id(),task.getUrl(),task.getDownloadFrom(),status,task.getCdnUrl(),getPostDownloadType()));
        }
    }

    private void startCheckFileStartDownloadTimeOutHandler() {
        // Clears any earlier timer without posting a status, so a retry's new timer does not
        // report on behalf of the old run.
        cancelCheckFileStartDownloadTimeOutHandler(false, false);
        if (Logger.debugEnabled)Logger.debug("fast_downloader", "startCheckFileStartDownloadTimeOutHandler timeOut=" + MusicSearch.getDownloadSearchTimeOut());
        // CountDownTimer posts through a Handler on the creating thread, whose Looper must run.
        // Worker threads have none, so the timer is made on the main looper.
        AppExecutors.getInstance().mainThread().execute(() -> {
            // The timeout is in seconds: 10 gives a 10,000 ms timer ticking every second.
            timeoutTimer = new CountDownTimer(MusicSearch.getDownloadSearchTimeOut() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (Logger.debugEnabled)Logger.debug("fast_downloader", "startCheckFileStartDownloadTimeOutHandler millisUntilFinished=" + millisUntilFinished + ",ceil=" + (long)Math.ceil(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    if (Logger.debugEnabled)Logger.debug("fast_downloader", "startCheckFileStartDownloadTimeOutHandler onFinish timeout");
                    cancelCheckFileStartDownloadTimeOutHandler(true, false);
                }
            };
            timeoutTimer.start();
        });
    }


    @Override
    public boolean cancelDownload(String trackId) {
        // Reports a failed start if no data had arrived. The engine stop, deleteChunksFocus and
        // the flag run on the disk executor, and true is returned without waiting for them.
        cancelCheckFileStartDownloadTimeOutHandler(true, false);
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (downloader != null) {
                downloader.cancelDownload();
                downloader.deleteChunksFocus();
            }
            canceled.set(true);
        });
        return true;
    }

    /**
     * The engine writes to the external cache dir under the task name with a .temp suffix. Cookie
     * and Referer headers are sent only when non-empty. A task without a unique key takes the
     * engine's identifier, so later builds from this info pass that same key.
     */
    public DownloadTask generateFastDownloadTaskByDownloadInfo() throws Exception{
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null){
            throw new Exception("cache dir is null");
        }
        List<Pair<String, String>> headers = new ArrayList<>();
        if (!TextUtils.isEmpty(task.getCookie())) {
            headers.add(Pair.create("Cookie", task.getCookie()));
        }
        if (!TextUtils.isEmpty(task.getReferer())) {
            headers.add(Pair.create("Referer", task.getReferer()));
        }
        DownloadTask fastDownloadTask = new DownloadTask(task.getUrl(), headers, cacheDir.getAbsolutePath(),task.getName(), ".temp", task.getUniqueKey(),true, 4);
        if (TextUtils.isEmpty(task.getUniqueKey())) {
            task.setUniqueKey(fastDownloadTask.getUniqueFileIdentifier());
        }

        return fastDownloadTask;
    }

    @Override
    public void startDoWorkInBackground() throws Exception {
        // A cancel that landed before the worker ran ends it here with an exception instead of
        // starting the engine.
        if (canceled.get()){
            throw new Exception("task canceled");
        }

        DownloadTask fastDownloadTask = generateFastDownloadTaskByDownloadInfo();

        // A finished earlier download skips the network run entirely.
        if (checkDbDownloadHistoryAndDeleteIfExist(fastDownloadTask)) {
            return;
        }
        startDownload(fastDownloadTask);
    }

    /**
     * A stored record with a temp file of exactly the recorded size means the download already
     * finished: the file is moved and the record removed. An empty file also drops the record. A
     * partial file keeps it. Returns true when the moved file is whole and success is reported.
     */
    public boolean checkDbDownloadHistoryAndDeleteIfExist(DownloadTask fastDownloadTask){
        String uniqueFileIdentifier = fastDownloadTask.getUniqueFileIdentifier();
        DownloadTask fastDownloadTaskFromDb = database.getFastDownloadTask(uniqueFileIdentifier);
        if(fastDownloadTaskFromDb != null){
            File file = fastDownloadTask.getFile();
            if (Logger.debugEnabled)Log.d("fast_downloader","file getAbsolutePath=" + file.getAbsolutePath() + ",length=" + file.length() + ",fromDbTask=" + fastDownloadTaskFromDb.getSize() + ",db currentSize:"+fastDownloadTaskFromDb.getCurrentSize());
            if(file.exists() && file.isFile() && file.length() == fastDownloadTaskFromDb.getSize()){
                //download completed
                if (Logger.debugEnabled)Log.d("fast_downloader","has downloaded");
                Uri uri = moveTempFileToPublicPath(file);
                database.deleteFastDownloadTask(uniqueFileIdentifier);
                fastDownloadTaskFromDb.CalCurrentSize();
                // The move alone is not enough: the record's size after CalCurrentSize must also
                // match. Otherwise the record is already deleted and false makes the caller start
                // a new download.
                if (uri != null && fastDownloadTaskFromDb.getCurrentSize() == fastDownloadTaskFromDb.getSize()) {
                    task.downloadSuccess();
                    if (listener != null) {
                        listener.onSuccess(task);
                    }
                    return true;
                }
            }else {
                // File.length gives 0 for a missing file too, so its record is dropped as well.
                if (file.length() == 0){
                    database.deleteFastDownloadTask(uniqueFileIdentifier);
                }
            }
            return false;
        }

        return false;
    }


    public void startDownload(DownloadTask fastDownloadTask){
        // staticsFileSave runs after every start, retries included, so each retry logs another
        // file-save event and resets the download start time.
        downloader = app.download.DownloadTask.start(fastDownloadTask, 1.0f, new NetworkMonitor(1) ,context, new TaskListener());
        staticsFileSave();
    }

    public void staticsFileSave(){
        EventLogger.startDownloadWebTask();
        EventLogger.downloadStartTime = System.currentTimeMillis();
        EventLogger.logEvent("download_task_ytbtask_system_downloadmanager_filesave");
        LogEventPoster.sendEvent(new FileSaveEvent(task.getFile_id(),getPostDownloadType()));
    }

    @Override
    public void pauseDownload(String trackId) {
        // Unlike cancelDownload, this neither calls deleteChunksFocus nor sets canceled nor stops
        // the start timer.
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (downloader != null) {
                downloader.cancelDownload();
            }
        });
    }

    /**
     * Inner class, so its callbacks read and update this worker's info, callback and retry
     * counters.
     */
    public class TaskListener implements app.download.DownloadTask.DownloadListener {

        @Override
        public void onStart(DownloadTask fastDownloadTask) {

            if (Logger.debugEnabled)Logger.debug("fast_downloader", "download start,"+fastDownloadTask.getFileName());
            task.startDownload();
            // Every engine start, each retry included, arms a fresh start timeout.
            startCheckFileStartDownloadTimeOutHandler();

            if (listener != null) {
                listener.onStart(task);
            }
        }

        @Override
        public void onCompleted(DownloadTask fastDownloadTask) {
            // The temp file is moved before success is reported, and a failed move turns a
            // finished transfer into a failure.
            Uri contentUri = moveTempFileToPublicPath(fastDownloadTask.getFile());

            if (contentUri == null) {
                task.downloadFailure();
                if (listener != null) {
                    listener.onFailed(task, new Throwable("move file failure"));
                }
            } else {
                if (Logger.debugEnabled) Logger.debug("fast_downloader", "onCompleted path=" + contentUri.toString() + ",getUri=" + task.getUri());
                task.downloadSuccess();
                if (listener != null) {
                    listener.onSuccess(task);
                }
            }

        }

        @Override
        public void onDownloading(DownloadTask fastDownloadTask) {
            // Only the first progress call finds a timer. Later ones skip posting. The timer lives
            // on the main looper, so it is not read from this thread.
            //data is arriving, so cancel the start timeout and report the start as successful
            cancelCheckFileStartDownloadTimeOutHandler(true, true);
            if (Logger.debugEnabled) Logger.debug("fast_downloader", "downloading fastDownloadTask.getCurrentSize()=" + fastDownloadTask.getCurrentSize() + ",getSize=" + fastDownloadTask.getSize() + ",getTotalSize=" + task.getTotalSize());
            // Total size and its formatted text are taken from the engine only once, when the info
            // has none yet. Downloaded size and progress update on every call.
            if (task.getTotalSize() <= 0){
                task.setTotalSize(fastDownloadTask.getSize());
                task.setTotalFormatterSize(Formatter.formatFileSize(AppContext.getInstance(), task.getTotalSize()));
            }
            task.setDownloadSize(fastDownloadTask.getCurrentSize());
            task.computeProgress();
            if (listener != null) {
                listener.onProgress(task);
            }
        }

        @Override
        public void onError(DownloadTask fastDownloadTask, Throwable e) {
            // This run's start check ends as failed even when a retry follows.
            cancelCheckFileStartDownloadTimeOutHandler(true, false);
            boolean postFail = true;
            if(Logger.debugEnabled)Log.e("fast_downloader","download err, retriedTimes:"+retriedTimes.get()+",retry_times_if_failed:"+retryTimes+",th=",e);
            // With retryTimes 2, the first two retryable errors restart the download, raising
            // retriedTimes to 1 and then 2. The third error fails 2 < 2 and is reported.
            if(retryTimes>0 && retriedTimes.get()<retryTimes) {
                if(ConfigStore.canRetryThrowable(e)) {
                    postFail = false;
                    // Sleeps on the callback's thread. If a cancel came in meanwhile, it returns
                    // without notifying the listener.
                    ThreadUtils.safeSleep(retryInterval);
                    if (canceled.get()) {
                        return;
                    }
                    // This local task shadows the WebDownloadInfo field. The new engine task,
                    // built from the failed one, has its chunks cleared before restarting.
                    DownloadTask task = new DownloadTask(fastDownloadTask);
                    task.clearChunks();
                    if(Logger.debugEnabled)Log.e("fast_downloader","retryDownload newTask chunks:"+task.getChunks());
                    startDownload(task);
                    retriedTimes.getAndIncrement();
                }else {
                    //error can't retry
                    retriedTimes.set(retryTimes);
                }
            }
            if (postFail) {
                task.downloadFailure();
                if (listener != null) {
                    listener.onFailed(task, e);
                }
            }
        }
    }

    /**
     * Only a trailing .temp is stripped, so song.mp3.temp is saved as song.mp3. An exception or a
     * null uri gives null, which callers treat as a failed move. On success the info gets both the
     * path and the uri.
     */
    public Uri moveTempFileToPublicPath(File tempFile){
        try {
            Uri uri = FileUtils.saveAudio(tempFile, tempFile.getName().replaceAll("\\.temp$", ""));
            if (uri != null){
                Logger.debug("fast_downloader", "moveTempFileToPublicPath uri=" + uri);
                task.setPath(FileUtils.getFilePathFromUri(uri));
                task.setUri(uri);
                return uri;
            }
        }catch (Exception e){

        }
        return null;

    }
}
