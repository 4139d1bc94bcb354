/*
 * Keeps the app's web download tasks in memory and tells UI holders and WebDownloadService as
 * tasks are added, paused, resumed, cancelled or cleared. taskMap holds every task by id in
 * insertion order, and downloadQueue holds the tasks waiting for a worker. The subclass's
 * ensureDownload is called after each append. For "ytb" tasks, a network thread extracts stream
 * lists with WebViewExtractor; pickStream chooses one, updateTaskUrl swaps it into the task, and
 * parsingTasks, locked on itself, tracks tasks still being extracted. Most changes push the full
 * task list to each DownloadLiveDataHolder and a per-type count Bundle to the service.
 */
package app.download.fast;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.download.WebDownloadInfo;

import app.analytics.AddToListEvent;
import app.analytics.LogEventPoster;
import app.analytics.PreExtractLinkEvent;
import app.analytics.RetryClickEvent;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.Logger;
import app.main.util.download.extractor.WebViewExtractor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public abstract class WebDownloadManager {

    /**
     * Tasks waiting for a worker. addTask and resumeDownload append to it, pauseTask takes a task
     * out, and clear empties it.
     */
    public LinkedBlockingQueue<WebDownloadInfo> downloadQueue = new LinkedBlockingQueue<WebDownloadInfo>();
    /**
     * Every added task that has not been removed, keyed by id. Its insertion order sets the order
     * of the list holders receive and which task findDownloadingTask and getDownloadingTaskId
     * return first. addTask and clear synchronize on the manager, but the other readers and
     * writers do not.
     */
    public LinkedHashMap<String, WebDownloadInfo> taskMap = new LinkedHashMap<>();
    /**
     * Tasks whose stream extraction is in progress. Every access synchronizes on this map, because
     * entries are added from a network thread.
     */
    public LinkedHashMap<String, WebDownloadInfo> parsingTasks = new LinkedHashMap<>();
    /**
     * Finished tasks keyed by id. getDownloadedTaskMap hands out this live map, not a copy.
     */
    public LinkedHashMap<String, WebDownloadInfo> downloadedTasks = new LinkedHashMap<>();
    /**
     * Copy-on-write, so the update loops can iterate while holders are added or removed without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<DownloadLiveDataHolder<?>> progressAdapters = new CopyOnWriteArrayList<>();


    /**
     * volatile so the double-checked locking in getInstance publishes a fully set-up manager.
     */
    public static volatile WebDownloadManager instance;

    /**
     * The first call creates the single instance as DownloadTaskManager and sets up the engine's
     * HTTP client and database with the app context once, inside the lock.
     */
    public static WebDownloadManager getInstance() {
        if (instance == null) {
            synchronized (WebDownloadManager.class) {
                if (instance == null) {
                    WebDownloadManager manager = new DownloadTaskManager();
                    app.download.DownloadTask.init(AppContext.getInstance());
                    // Assigned only after init returns, so a thread that sees a non-null instance
                    // outside the lock also sees an initialised engine.
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * An entry with the same id replaces the earlier one.
     */
    public void addDownloadedTaskMap(WebDownloadInfo webDownloadInfo) {
        downloadedTasks.put(webDownloadInfo.getId(), webDownloadInfo);
    }

    /**
     * A new holder first receives the full task list, then the first downloading task of its own
     * type. That task may be null, and null is passed on to updateItemInfo unchanged.
     */
    public void addProgressAdapter(DownloadLiveDataHolder<?> adapter) {
        if (adapter != null) {
            progressAdapters.add(adapter);
            updateUiProgressAdapterTasks(adapter);
            WebDownloadInfo webDownloadInfo = this.findDownloadingTask(adapter.getDownloadType());
            updateUiProgressAdapter(adapter, webDownloadInfo);
        }
    }

    private void updateUiProgressAdapterTasks(DownloadLiveDataHolder<?> adapter) {
        if (adapter != null) {
            adapter.putAllTasks(new ArrayList<WebDownloadInfo>(taskMap.values()));
        }
    }

    /**
     * Scans in insertion order and returns the first task of this type whose isDownloading is
     * true, or null if there is none.
     */
    private WebDownloadInfo findDownloadingTask(int downloadType) {
        WebDownloadInfo webDownloadInfo = null;

        for (WebDownloadInfo task : taskMap.values()) {
            if (task != null) {
                if (task.getDownloadType() == downloadType && task.isDownloading()) {
                    webDownloadInfo = task;
                    break;
                }
            }
        }
        return webDownloadInfo;
    }

    /**
     * Analytics type: 0 by default, 1 for a name ending ".mvx", 3 for category "app". The category
     * check runs last, so an "app" task named "x.mvx" gets 3.
     */
    public int getPostDownloadType(WebDownloadInfo task) {
        int postDownloadType = 0;
        if (!TextUtils.isEmpty(task.getName()) && task.getName().endsWith(".mvx")) {
            postDownloadType = 1;
        }
        if (TextUtils.equals(task.getCategory(), "app")) {
            postDownloadType = 3;
        }
        return postDownloadType;
    }

    /**
     * Synchronized on the manager, like clear. Tasks with an empty URL, and ids already in
     * taskMap, are skipped. ensureDownload runs once after the loop, even when nothing was added.
     */
    public synchronized void addTask(WebDownloadInfo... webDownloadInfoArray) {

        for (WebDownloadInfo task : webDownloadInfoArray) {

            if (Logger.debugEnabled) {
                Logger.debug("web_download", "tlee addTask task.getUrl()=" + task.getUrl() + ",taskid:" + task.getId());
            }


            if (!TextUtils.isEmpty(task.getUrl())) {
                if (this.taskMap.containsKey(task.getId())) {
                    if (Logger.debugEnabled) {
                        Logger.debug("web_download", "id_task_map contains this task id:" + task.getId());
                    }
                } else {
                    this.taskMap.put(task.getId(), task);
                    downloadQueue.add(task);
                    updateUiProgressAdaptersTasks();
                    updateUiProgressAdapter(task);
                    EventLogger.logEvent("download_task_addtolist");
                    LogEventPoster.sendEvent(new AddToListEvent(task.getFile_id(), task.getUrl(),
                            task.getChannel(), task.getDownloadFrom(), getPostDownloadType(task)));
                    // Pre-extraction starts only once the list holds another task. Adding A to an
                    // empty map gives size 1 and no pre-parse; adding B next gives size 2, so B is
                    // pre-parsed.
                    if (taskMap.size() > 1) {
                        this.preParsingTaskUrl(task);
                    }
                }
            }

        }
        this.ensureDownload();
    }

    public abstract void ensureDownload();

    /**
     * Only "ytb" tasks are handled, and the work runs on the network IO executor. A task stays in
     * parsingTasks until an error callback or the callback for its own media kind removes it.
     */
    public void preParsingTaskUrl(WebDownloadInfo webDownloadInfo) {
        if ("ytb".equals(webDownloadInfo.getChannel())) {
            AppExecutors.getInstance().networkIo().execute(() -> {
                String template = webDownloadInfo.getUrl();
                // Cuts the URL at the first "&": ".../watch?v=abc&list=x" becomes
                // ".../watch?v=abc". The index is only used when an "&" exists.
                final int templateIndex = template.indexOf("&");
                if (template.contains("&")) {
                    template = template.substring(0, templateIndex);
                }

                // URLs without "watch?v=" return before being registered in parsingTasks.
                if (!template.contains("watch?v=")) {
                    return;
                }
                // Registered before extraction starts, so cancelTask and removeIsParsingTask can
                // find the task while it is running.
                synchronized (parsingTasks) {
                    parsingTasks.put(webDownloadInfo.getId(), webDownloadInfo);
                }
                try {
                    boolean isVideo = webDownloadInfo.getCategory().equals("video");
                    new WebViewExtractor() {
                        @Override
                        public void onExtractionError(Throwable throwable, String webUrl) {
                            synchronized (parsingTasks) {
                                parsingTasks.remove(webDownloadInfo.getId());
                            }
                        }

                        @Override
                        public void onExtractionAudioListFormats(List<AudioStream> audioStreams, String youtubeId, String webUrl, int index) {
                            // A video task ignores the audio list and stays in parsingTasks until
                            // the video callback arrives.
                            if (isVideo) {
                                return;
                            }
                            synchronized (parsingTasks) {
                                parsingTasks.remove(webDownloadInfo.getId());
                            }
                            if (!audioStreams.isEmpty()) {
                                // The "use_third_ext" preference is only consulted when the
                                // callback's index is 0.
                                if (index == 0) {
                                    boolean extAudio = AppPreferences.getBooleanV2("use_third_ext", false);
                                    if (extAudio) {
                                        webDownloadInfo.setThirdYtb(true);
                                    }
                                }
                                // preParsed is true, so updateTaskUrl also calls
                                // WebDownloadService.parsedFinished.
                                getDefaultUrlAndUpdateTaskInfo(audioStreams, webDownloadInfo.getName(), webDownloadInfo, true);
                            }
                        }

                        @Override
                        public void onExtractionVideoListFormats(List<VideoStream> videoStreams, String youtubeId, String webUrl, int index) {
                            // The mirror case: an audio task ignores video lists.
                            if (!isVideo) {
                                return;
                            }
                            synchronized (parsingTasks) {
                                parsingTasks.remove(webDownloadInfo.getId());
                            }
                            if (!videoStreams.isEmpty()) {
                                if (index == 0) {
                                    boolean extAudio = AppPreferences.getBooleanV2("use_third_ext", false);
                                    if (extAudio) {
                                        webDownloadInfo.setThirdYtb(true);
                                    }
                                }
                                getDefaultMvUrlAndUpdateTaskInfo(videoStreams, webDownloadInfo.getName(), webDownloadInfo, true);
                            }
                        }
                    }.extract(template, true, webDownloadInfo.getFile_id(), false, isVideo, webDownloadInfo.getDownloadFrom());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            });
        }
    }

    /**
     * Points the task at its default audio stream (see pickStream). preParsed: the streams come
     * from pre-extraction, so the end of parsing is announced here; a running YouTube task
     * announces it itself.
     */
    public void getDefaultUrlAndUpdateTaskInfo(List<AudioStream> audioStreams, String name, WebDownloadInfo info, boolean preParsed) {
        updateTaskUrl(pickStream(audioStreams, name, MediaFormat.M4A), info, preParsed);
    }

    /**
     * As getDefaultUrlAndUpdateTaskInfo, for a video task: mp4 is the default format.
     */
    public void getDefaultMvUrlAndUpdateTaskInfo(List<VideoStream> videoStreams, String name, WebDownloadInfo info, boolean preParsed) {
        updateTaskUrl(pickStream(videoStreams, name, MediaFormat.MPEG_4), info, preParsed);
    }

    /**
     * The stream whose format suffix the file name ends with, else the first of the default
     * format, else the first one. streams must not be empty.
     */
    private static <S extends Stream> S pickStream(List<S> streams, String name, MediaFormat defaultFormat) {
        S pick = streams.get(0);
        for (S stream : streams) {
            if (name != null && name.endsWith("." + stream.getFormat().getSuffix())) {
                return stream;
            }
            if (stream.getFormat() == defaultFormat && pick.getFormat() != defaultFormat) {
                pick = stream;
            }
        }
        return pick;
    }

    /**
     * Replaces the task's URL in place with the chosen stream's URL. Only pre-parsed results
     * notify the service.
     */
    private void updateTaskUrl(Stream stream, WebDownloadInfo info, boolean preParsed) {
        if (Logger.debugEnabled) {
            Logger.debug("web_download", "extracted " + info.getName() + ": " + stream.getFormat() + " " + stream.getUrl());
        }
        info.setUrl(stream.getUrl());
        if (preParsed) {
            WebDownloadService.parsedFinished(info.getId(), info.getUniqueKey());
        }
    }

    /**
     * Sends one task's state to every registered holder.
     */
    public void updateUiProgressAdapter(WebDownloadInfo webDownloadInfo) {
        for (DownloadLiveDataHolder<?> adapter : progressAdapters) {
            updateUiProgressAdapter(adapter, webDownloadInfo);
        }
    }

    /**
     * Pushes a fresh copy of the full list to each holder, then the per-type counts to the
     * service.
     */
    public void updateUiProgressAdaptersTasks() {
        for (DownloadLiveDataHolder<?> adapter : progressAdapters) {
            updateUiProgressAdapterTasks(adapter);
        }

        Bundle downloadingCountBundle = getDownloadingCountBundle();
        WebDownloadService.sendDownloadingCount(downloadingCountBundle);
    }

    private void updateUiProgressAdapter(DownloadLiveDataHolder<?> adapter,
                                         WebDownloadInfo webDownloadInfo) {
        if (adapter != null) {
            adapter.updateItemInfo(webDownloadInfo);
        }
    }

    /**
     * Removes the task and marks it cancelled. If its file id is the one WebViewExtractor is
     * working on, the task also leaves parsingTasks and the web view is destroyed. Holders are
     * updated even for an unknown id, which passes null to updateItemInfo. The service is stopped
     * once the map is empty.
     */
    public void cancelTask(String webDownloadInfoId) {
        WebDownloadInfo webDownloadInfo = taskMap.remove(webDownloadInfoId);
        if (Logger.debugEnabled) {
            Logger.error("web_download", "useThirdJsExtractorYtbUrl bridgeWebView cancelTask: " + webDownloadInfo);
        }

        if (webDownloadInfo != null) {
            // An empty file id never counts as a match.
            if (!TextUtils.isEmpty(webDownloadInfo.getFile_id()) && TextUtils.equals(webDownloadInfo.getFile_id(), WebViewExtractor.currentFileId)) {
                synchronized (parsingTasks) {
                    parsingTasks.remove(webDownloadInfo.getId());
                }
                WebViewExtractor.destroyWebView();
            }

            webDownloadInfo.setCancelTask();
        }
        updateUiProgressAdaptersTasks();
        updateUiProgressAdapter(webDownloadInfo);

        if (taskMap.isEmpty()) {
            stopDownloadTask();
        }
    }

    /**
     * Restarts extraction for the first parsing task, in insertion order, that has a file id and a
     * "watch?v=" URL. The break limits this to one task per call.
     */
    public void findAndParsingTask() {
        synchronized (parsingTasks) {
            for (String key : parsingTasks.keySet()) {
                WebDownloadInfo webDownloadInfo = parsingTasks.get(key);
                if (Logger.debugEnabled) {
                    Logger.debug("web_download", "useThirdJsExtractorYtbUrl findAndParsingTask webDownloadInfo: " + webDownloadInfo);
                    if (webDownloadInfo != null) {
                        Logger.debug("web_download", "useThirdJsExtractorYtbUrl findAndParsingTask webDownloadInfo getName: " + webDownloadInfo.getName() + ",getFile_id=" + webDownloadInfo.getFile_id() + ",getUrl=" + webDownloadInfo.getUrl());
                    }
                }
                if (webDownloadInfo != null && !TextUtils.isEmpty(webDownloadInfo.getFile_id()) && webDownloadInfo.getUrl().contains("watch?v=")) {
                    EventLogger.logEvent("download_task_ytb_pre_extractlink");
                    LogEventPoster.sendEvent(new PreExtractLinkEvent(webDownloadInfo.getFile_id(), webDownloadInfo.getUrl()));

                    // preParsingTaskUrl re-puts this id later on a network thread, which must wait
                    // for this lock. The key already exists, so this loop is not disturbed.
                    preParsingTaskUrl(webDownloadInfo);
                    break;
                }
            }
        }
    }

    /**
     * Drops the first parsing entry whose non-empty file id equals fileId.
     */
    public void removeIsParsingTask(String fileId) {
        synchronized (parsingTasks) {
            if (Logger.debugEnabled) {
                Logger.error("web_download", "useThirdJsExtractorYtbUrl removeIsParsingTask destroyWebView hashMap: " + parsingTasks.size());
            }
            for (String key : parsingTasks.keySet()) {
                WebDownloadInfo webDownloadInfo = parsingTasks.get(key);
                if (Logger.debugEnabled) {
                    Logger.debug("web_download", "useThirdJsExtractorYtbUrl removeIsParsingTask webDownloadInfo: " + webDownloadInfo);
                    if (webDownloadInfo != null) {
                        Logger.debug("web_download", "useThirdJsExtractorYtbUrl removeIsParsingTask webDownloadInfo getName: " + webDownloadInfo.getName() + ",getFile_id=" + webDownloadInfo.getFile_id() + ",getUrl=" + webDownloadInfo.getUrl());
                    }
                }

                if (webDownloadInfo != null && !TextUtils.isEmpty(webDownloadInfo.getFile_id()) && TextUtils.equals(webDownloadInfo.getFile_id(), fileId)) {
                    // Leaving the loop right after removing is what keeps the keySet iterator from
                    // throwing a ConcurrentModificationException.
                    parsingTasks.remove(key);
                    break;
                }
            }
        }
    }

    public LinkedHashMap<String, WebDownloadInfo> getDownloadedTaskMap() {
        return downloadedTasks;
    }

    public WebDownloadInfo getTask(String webDownloadInfoId) {
        return taskMap.get(webDownloadInfoId);
    }

    public WebDownloadInfo removeTask(String webDownloadInfoId) {
        return taskMap.remove(webDownloadInfoId);
    }

    public boolean noTasks() {
        return taskMap.isEmpty();
    }

    public void removeDownloadedTaskMap(WebDownloadInfo webDownloadInfo) {
        downloadedTasks.remove(webDownloadInfo.getId());
    }


    /**
     * Tasks are dropped without setCancelTask, and parsingTasks and downloadedTasks are left as
     * they are. Any exception is swallowed and only logged when debug logging is on.
     */
    public synchronized void clear() {
        try {
            if (Logger.debugEnabled) {
                Logger.error("web_download", "clear =");
            }
            taskMap.clear();
            downloadQueue.clear();
            stopDownloadTask();
            updateUiProgressAdaptersTasks();
        } catch (Exception exception) {
            if (Logger.debugEnabled) {
                Logger.error("web_download", "forceClear exception=" + exception);
            }
        }
    }

    /**
     * Unlike cancelTask, this does not mark the task cancelled or touch extraction. It can stop
     * the service before holders get the shorter list.
     */
    public WebDownloadInfo removeTaskAndStopQueueIfNeed(String webDownloadInfoId) {
        WebDownloadInfo webDownloadInfo = taskMap.remove(webDownloadInfoId);
        if (taskMap.isEmpty()) {
            stopDownloadTask();
        }

        updateUiProgressAdaptersTasks();
        return webDownloadInfo;
    }

    /**
     * Puts a known task back in the queue as waiting and flagged as a retry, then lets
     * ensureDownload pick it up. An unknown id does nothing.
     */
    public void resumeDownload(String taskId, boolean recordRetryEvent) {
        WebDownloadInfo task = getTask(taskId);

        if (Logger.debugEnabled) {
            Logger.error("web_download", "resumeDownload webDownloadInfo=" + task + ",taskId=" + taskId);
        }

        if (task != null) {
            task.setDownload_state(WebDownloadInfo.STATE_WAITING);
            task.setRetryDownload(true);
            downloadQueue.add(task);

            updateUiProgressAdaptersTasks();
            updateUiProgressAdapter(task);
            ensureDownload();

            if (recordRetryEvent) {
                // Only 0 or 1 here: unlike getPostDownloadType, the category is not checked, so an
                // "app" task reports 0.
                int postDownloadType = 0;
                if (task.getName().endsWith(".mvx")) {
                    postDownloadType = 1;
                }
                LogEventPoster.sendEvent(new RetryClickEvent(task.getFile_id(), task.getUrl(), task.getDownloadFrom(), postDownloadType));
            }
        }
    }

    /**
     * Collects, in insertion order, the tasks that are waiting, downloading, paused or failed.
     * Tasks in any other state are left out.
     */
    public List<WebDownloadInfo> getDownloadingTasks() {
        List<WebDownloadInfo> webDownloadInfosDownloading = new ArrayList<>();
        Collection<String> keys = taskMap.keySet();
        for (String key : keys) {
            WebDownloadInfo webDownloadInfo = taskMap.get(key);
            if (webDownloadInfo != null) {
                if (webDownloadInfo.isWaiting()
                        || webDownloadInfo.isDownloading()
                        || webDownloadInfo.isPause()
                        || webDownloadInfo.isDownloadFailure()) {
                    webDownloadInfosDownloading.add(webDownloadInfo);
                }
            }
        }
        return webDownloadInfosDownloading;
    }

    /**
     * Id of the first downloading task in insertion order, or null.
     */
    public String getDownloadingTaskId() {
        Collection<String> values = taskMap.keySet();
        String curDownloadTaskId = null;
        for (String key : values) {
            WebDownloadInfo webDownloadInfo = taskMap.get(key);
            if (webDownloadInfo != null) {
                if (webDownloadInfo.isDownloading()) {
                    curDownloadTaskId = key;
                    break;
                }
            }
        }
        return curDownloadTaskId;
    }

    /**
     * Marks the task paused and takes it out of the queue so it is not picked up again. An unknown
     * id only refreshes the lists.
     */
    public void pauseTask(String taskId) {
        WebDownloadInfo webDownloadInfo = taskMap.get(taskId);

        if (Logger.debugEnabled) {
            Logger.debug("web_download", "WebDownloadManager,pauseTask webDownloadInfo=" + webDownloadInfo);
        }

        if (webDownloadInfo != null) {
            webDownloadInfo.setDownload_state(WebDownloadInfo.STATE_PAUSE);
            updateUiProgressAdapter(webDownloadInfo);

            downloadQueue.remove(webDownloadInfo);
        }
        updateUiProgressAdaptersTasks();
    }

    public void stopDownloadTask() {
        if (Logger.debugEnabled) {
            Logger.debug("web_download", "WebDownloadManager,stop download task");
        }
        WebDownloadService.allTaskFinished();
    }

    /**
     * Counts tasks per download type, keyed by the type as a string. getInt gives 0 for a missing
     * key, so types 0, 0 and 2 produce {"0": 2, "2": 1}.
     */
    private Bundle getDownloadingCountBundle() {
        Bundle webDownloadingCountBundle = new Bundle();
        for (WebDownloadInfo task : new ArrayList<WebDownloadInfo>(taskMap.values())) {
            String key = String.valueOf(task.getDownloadType());
            int num = webDownloadingCountBundle.getInt(key);
            webDownloadingCountBundle.putInt(key, num + 1);
        }
        return webDownloadingCountBundle;
    }

    /**
     * The loop does not break, so the last holder of this type is the one removed. At most one
     * holder goes per call.
     */
    public void removeAdapter(int adapterDownloadType) {
        DownloadLiveDataHolder<?> toRemoveDownloadLiveDataHolder = null;
        for (DownloadLiveDataHolder<?> adapter : progressAdapters) {
            if (adapter != null && adapter.getDownloadType() == adapterDownloadType) {
                toRemoveDownloadLiveDataHolder = adapter;
            }
        }

        if (toRemoveDownloadLiveDataHolder != null) {
            progressAdapters.remove(toRemoveDownloadLiveDataHolder);
        }
    }
}
