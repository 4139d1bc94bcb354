package app.download.fast.youtube;

import android.content.Context;
import android.net.Uri;

import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.download.WebDownloadInfo;
import com.xx.downloader.fast.model.exceptions.NoInternetException;

import app.analytics.ExtractLinkEvent;
import app.analytics.LogEventPoster;
import app.analytics.YtTaskStartEvent;
import app.download.NetworkMonitor;
import app.download.fast.FastDownloadTask;
import app.download.fast.WebDownloadManager;
import app.download.worker.DownloadTask;
import app.download.worker.WebDownloadTask;
import app.main.util.download.extractor.WebViewExtractor;
import app.prefs.AppPreferences;
import app.util.AppExecutors;

import java.util.List;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * A task whose url is a watch page. The page's streams are extracted first and the default one
 * becomes the task's url; the download then runs as any other task: through the Range client for
 * a third-party stream, else through the chunk engine. The task stays waiting while it is parsed.
 */
public class YoutubeDownloadTask extends DownloadTask {
    public final Context context;
    public volatile DownloadTask worker;
    public volatile boolean stopped;

    public YoutubeDownloadTask(WebDownloadInfo webDownloadInfo, Context context, DownloadCallback listener) {
        super(webDownloadInfo, listener);
        this.context = context;
    }

    @Override
    public void startDoWorkInBackground() throws Exception {
        if (!NetworkMonitor.NetworkUtils.isInternetConnected(context)) {
            throw new NoInternetException();
        }
        String url = task.getUrl();
        // Only the video id is kept: ".../watch?v=abc&list=xyz" becomes ".../watch?v=abc".
        String videoId = Uri.parse(url).getQueryParameter("v");
        if (url.contains("&")) {
            url = videoId != null
                    ? Uri.parse(url).buildUpon().clearQuery().fragment(null).appendQueryParameter("v", videoId).build().toString()
                    : url.substring(0, url.indexOf("&"));
        }
        boolean isVideo = "video".equals(task.getCategory());
        LogEventPoster.sendEvent(new YtTaskStartEvent(videoId, isVideo ? 1 : 0));
        new WebViewExtractor() {
            @Override
            public void onExtractionError(Throwable throwable, String webUrl) {
                LogEventPoster.sendEvent(new ExtractLinkEvent(videoId, task.getFile_id(), throwable));
                failed(throwable);
            }

            @Override
            public void onExtractionAudioListFormats(List<AudioStream> audioStreams, String youtubeId, String webUrl, int index) {
                if (isVideo) {
                    return;
                }
                if (audioStreams.isEmpty()) {
                    failed(new Throwable("audio list empty"));
                    return;
                }
                useThirdExtractorIfSet(index);
                WebDownloadManager.getInstance().getDefaultUrlAndUpdateTaskInfo(audioStreams, task.getName(), task, false);
                download(videoId);
            }

            @Override
            public void onExtractionVideoListFormats(List<VideoStream> videoStreams, String youtubeId, String webUrl, int index) {
                if (!isVideo) {
                    return;
                }
                if (videoStreams.isEmpty()) {
                    failed(new Throwable("video list empty"));
                    return;
                }
                useThirdExtractorIfSet(index);
                WebDownloadManager.getInstance().getDefaultMvUrlAndUpdateTaskInfo(videoStreams, task.getName(), task, false);
                download(videoId);
            }
        }.extract(url, true, task.getFile_id(), false, isVideo, task.getDownloadFrom());
    }

    /**
     * As in the manager's pre-extraction: a result of the first extractor is fetched by the Range
     * client when "use_third_ext" is on.
     */
    private void useThirdExtractorIfSet(int index) {
        if (index == 0 && AppPreferences.getBooleanV2("use_third_ext", false)) {
            task.setThirdYtb(true);
        }
    }

    private void download(String videoId) {
        LogEventPoster.sendEvent(new ExtractLinkEvent(videoId, task.getFile_id(), null));
        WebDownloadService.parsedFinished(task.getId(), task.getUniqueKey());
        synchronized (this) {
            if (stopped) {
                return;
            }
            worker = task.isThirdYtb() ? new WebDownloadTask(task, listener) : new FastDownloadTask(task, context, listener);
            AppExecutors.getInstance().networkIo().execute(worker);
        }
    }

    private void failed(Throwable throwable) {
        if (stopped) {
            return;
        }
        task.downloadFailure();
        if (listener != null) {
            listener.onFailed(task, throwable);
        }
    }

    @Override
    public boolean cancelDownload(String id) {
        synchronized (this) {
            stopped = true;
            return worker == null || worker.cancelDownload(id);
        }
    }

    @Override
    public void pauseDownload(String id) {
        synchronized (this) {
            stopped = true;
            if (worker != null) {
                worker.pauseDownload(id);
            }
        }
    }
}
