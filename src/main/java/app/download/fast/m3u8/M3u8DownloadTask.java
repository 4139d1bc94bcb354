package app.download.fast.m3u8;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.ralriren.utils.download.WebDownloadInfo;
import com.ralriren.utils.exception.M3u8Exception;
import com.xx.downloader.fast.model.exceptions.NoInternetException;

import app.download.HttpClientManager;
import app.download.NetworkMonitor;
import app.download.worker.DownloadTask;
import app.media.FileUtils;
import app.util.AppContext;
import app.util.EventLogger;
import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Downloads an HLS playlist: every segment goes into the m3u8 cache folder, then the segments are
 * joined in playlist order into one file that is saved like any other download. A paused task keeps
 * the segments it has, so the resumed task fetches only the rest; a cancelled one deletes them.
 */
public class M3u8DownloadTask extends DownloadTask {
    public volatile boolean stopped;
    public volatile boolean canceled;
    public volatile Call call;

    public M3u8DownloadTask(WebDownloadInfo webDownloadInfo, DownloadCallback listener) {
        super(webDownloadInfo, listener);
    }

    @Override
    public void startDoWorkInBackground() throws Exception {
        Context context = AppContext.getInstance();
        if (!NetworkMonitor.NetworkUtils.isInternetConnected(context)) {
            throw new NoInternetException();
        }
        task.startDownload();
        if (listener != null) {
            listener.onStart(task);
        }
        EventLogger.startDownloadRealFileTask();

        // Segments of one playlist share a prefix, so a resumed task finds them and the cache
        // cleaner sees them as plain files.
        File cacheDir = app.file.util.FileUtils.getM3u8CacheDir(context);
        cacheDir.mkdirs();
        String prefix = app.download.model.DownloadTask.getSHA256Hash(task.getUrl());
        List<File> parts = new ArrayList<>();
        try {
            List<String> segments = readSegments(task.getUrl());
            long downloaded = 0;
            for (int i = 0; i < segments.size(); i++) {
                File part = new File(cacheDir, prefix + "_" + i + ".ts");
                parts.add(part);
                if (!part.exists()) {
                    File temp = new File(cacheDir, prefix + "_" + i + ".ts.temp");
                    fetch(segments.get(i), temp);
                    if (stopped || !temp.renameTo(part)) {
                        break;
                    }
                }
                downloaded += part.length();
                task.setDownloadSize(downloaded);
                task.setProgress((i + 1) * 100F / segments.size());
                if (listener != null) {
                    listener.onProgress(task);
                }
            }
            if (!stopped) {
                saveJoined(cacheDir, parts);
            }
        } catch (IOException e) {
            // A pause or cancel closes the running call, which ends here without a failure.
            if (!stopped) {
                throw e;
            }
        }
        if (canceled) {
            for (File file : cacheDir.listFiles((dir, name) -> name.startsWith(prefix + "_"))) {
                file.delete();
            }
        }
    }

    /**
     * The segment urls of the playlist, resolved against it. A master playlist is followed to its
     * first variant.
     */
    private List<String> readSegments(String playlistUrl) throws IOException {
        String playlist;
        try (Response response = execute(playlistUrl)) {
            playlist = response.body().string();
        }
        List<String> uris = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                uris.add(HttpUrl.get(playlistUrl).resolve(line).toString());
            }
        }
        if (uris.isEmpty()) {
            throw new M3u8Exception("no segments in " + playlistUrl);
        }
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            return readSegments(uris.get(0));
        }
        return uris;
    }

    private void fetch(String url, File target) throws IOException {
        try (Response response = execute(url); BufferedSink sink = Okio.buffer(Okio.sink(target))) {
            sink.writeAll(response.body().source());
        }
    }

    private Response execute(String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(task.getCookie())) {
            builder.header("Cookie", task.getCookie());
        }
        if (!TextUtils.isEmpty(task.getReferer())) {
            builder.header("Referer", task.getReferer());
        }
        call = HttpClientManager.getHttpClient().newCall(builder.build());
        Response response = call.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Server return error. code=" + response.code());
        }
        return response;
    }

    /**
     * Joins the segments into "NAME.temp", saves it through FileUtils.saveAudio and reports the
     * result. The segments are deleted once joined.
     */
    private void saveJoined(File cacheDir, List<File> parts) throws IOException {
        File joined = new File(cacheDir, task.getName() + ".temp");
        try (BufferedSink sink = Okio.buffer(Okio.sink(joined))) {
            for (File part : parts) {
                try (Source source = Okio.source(part)) {
                    sink.writeAll(source);
                }
            }
        }
        for (File part : parts) {
            part.delete();
        }
        task.setTotalSize(joined.length());
        task.setTotalFormatterSize(Formatter.formatFileSize(AppContext.getInstance(), joined.length()));
        Uri uri = FileUtils.saveAudio(joined, task.getName());
        if (Logger.debugEnabled) {
            Logger.debug("m3u8_downloader", "saved " + task.getName() + ",uri=" + uri);
        }
        if (uri == null) {
            task.downloadFailure();
            if (listener != null) {
                listener.onFailed(task, new Throwable("move file failure"));
            }
            return;
        }
        task.setUri(uri);
        task.setPath(FileUtils.getFilePathFromUri(uri));
        task.downloadSuccess();
        if (listener != null) {
            listener.onSuccess(task);
        }
    }

    private void stop() {
        stopped = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    @Override
    public boolean cancelDownload(String id) {
        canceled = true;
        stop();
        return true;
    }

    @Override
    public void pauseDownload(String id) {
        stop();
    }
}
