/*
 * Learns the remote file's size and whether it supports byte ranges, using a GET request, then
 * writes both into the shared task. run() tries up to three times; the third IOException goes to
 * onFailed, a success goes to onComplete, and a cancellation ends it silently.
 */
package app.download;

import android.util.Pair;

import androidx.annotation.NonNull;

import app.download.model.DownloadTask;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 作用 : 探针探路者
 */
@SuppressWarnings("All")
public class ProbeTask implements Runnable {
    // 下载任务
    public final DownloadTask task;
    // 任务是否抛弃
    public volatile boolean cancelled = false;

    // 回调.
    public ProbeListener callback;

    public ProbeTask(@NonNull DownloadTask task, @NonNull ProbeListener callback) {
        this.task = task;
        this.callback = callback;
    }

    /**
     * 获取下载任务信息
     *
     * @throws IOException
     */
    private void getDownloaderInfos() throws IOException {

        //创建请求.
        Request.Builder spec = new Request.Builder().url(task.getDownloadUrl()).get();
        if (this.task.getHeaders() != null) {
            for (int s = 0; s < this.task.getHeaders().size(); ++s) {
                // Each custom header is a Pair of name and value added to the request.
                spec.header((String) ((Pair) task.getHeaders().get(s)).first, (String) ((Pair) task.getHeaders().get(s)).second);
            }
        }
        //请求响应.
        Response response = HttpClientManager.request(spec.build());
        // A null or non-2xx response becomes an IOException, which run() counts as one failed
        // attempt.
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            throw new IOException(String.format("Response null or unsuccessful while evaluating FileNetworkInfo on %s", task.getDownloadUrl()));
        }
        response.close();

        //是否被取消.
        if (!cancelled) {
            //获取内容大小.
            long linkFileSize = Long.parseLong(response.header("Content-Length", "-1"));

            //检查是否支持断点续借.
            String acceptRangeType = response.header("Accept-Ranges", "");
            // Only an "Accept-Ranges: bytes" header, in any letter case, marks the download as
            // resumable; a missing header means not resumable.
            boolean resumable = acceptRangeType.equalsIgnoreCase("bytes");
            task.setSize(linkFileSize);
            task.setResumble(resumable);

            //检查Transfer-Encoding是否为chunked,如果存在.
            String encoding = response.header("Transfer-Encoding");
            // A chunked response whose Content-Length is below 100 is treated as having unknown
            // size (−1).
            if ("chunked".equals(encoding) && linkFileSize < 100) {
                task.setSize(-1);
            }
        }
    }

    /**
     * 截断操作.
     */
    synchronized public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        boolean requestSuccessful = false;
        int i = 0;

        // Three attempts in total. A cancellation during a failed attempt returns without calling
        // either callback.
        while (i < 3) {
            ++i;
            try {
                getDownloaderInfos();
                requestSuccessful = true;
                break;
            } catch (IOException e) {
                if (cancelled) {
                    return;
                }
                if (i >= 3) {
                    callback.onFailed(e);
                }
            }
        }
        if (requestSuccessful && !cancelled) {
            callback.onComplete();
        }
    }

    /**
     * 探针监听器.
     */
    public interface ProbeListener {
        void onComplete();

        void onFailed(Throwable throwable);
    }
}
