/*
 * Base for runnable download jobs: run calls the subclass's startDoWorkInBackground and turns any
 * Throwable it throws into the failure state plus onFailed.
 */
package app.download.worker;

import com.ralriren.utils.download.WebDownloadInfo;

public abstract class DownloadTask implements Runnable {

    /**
     * May be null, in which case failures only change the task state.
     */
    public DownloadCallback listener;

    public WebDownloadInfo task;

    public DownloadTask(WebDownloadInfo webDownloadInfo, DownloadCallback listener) {
        this.listener = listener;
        task = webDownloadInfo;
    }

    @Override
    public void run() {
        try {
            startDoWorkInBackground();
        } catch (Throwable ex) {
            this.task.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_FAILURE);
            if (listener != null) {
                listener.onFailed(task, ex);
            }
        }
    }

    public abstract void startDoWorkInBackground() throws Exception;

    public abstract boolean cancelDownload(String id);

    public abstract void pauseDownload(String id);

    /**
     * Returns the same task object the job updates, not a snapshot.
     */
    public WebDownloadInfo getSilentInfo() {
        return task;
    }

    public interface DownloadCallback {
        void onStart(WebDownloadInfo info);

        void onProgress(WebDownloadInfo info);

        void onSuccess(WebDownloadInfo info);

        void onFailed(WebDownloadInfo info, Throwable t);
    }
}
