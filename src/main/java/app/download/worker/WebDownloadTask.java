/*
 * DownloadTask that hands the actual transfer to a WebDownloadClient built with the same listener
 * and task. Cancel and pause act only when the given id matches this task's id.
 */
package app.download.worker;

import android.text.TextUtils;

import com.ralriren.utils.download.WebDownloadInfo;

import app.download.fast.WebDownloadClient;

public class WebDownloadTask extends DownloadTask {

    public WebDownloadClient worker;

    public WebDownloadTask(WebDownloadInfo webDownloadInfo, DownloadCallback listener) {
        super(webDownloadInfo, listener);
        this.worker = new WebDownloadClient(listener, webDownloadInfo);
    }

    @Override
    public void startDoWorkInBackground() {
        worker.startDownload();
    }

    @Override
    public boolean cancelDownload(String id) {
        if (worker != null && TextUtils.equals(id, task.getId())) {
            worker.cancelDownload();
            // True only when the id matched and the client was told to cancel; any other id
            // returns false.
            return true;
        }
        return false;
    }

    @Override
    public void pauseDownload(String id) {
        if (worker != null && TextUtils.equals(id, task.getId())) {
            worker.pauseDownload();
        }
    }
}
