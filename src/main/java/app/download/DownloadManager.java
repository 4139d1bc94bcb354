/*
 * Holds one lazily created DownloadManager whose TaskExecutor runs submitted Runnables; init only
 * forwards the Context to DownloadTask.init, and with() builds the instance under a class lock,
 * the volatile field letting the double check see a fully built object.
 */
package app.download;

import android.content.Context;

import app.executor.TaskExecutor;

public class DownloadManager {
    public static volatile DownloadManager instance;
    public TaskExecutor executor;

    private DownloadManager() {
        executor = new TaskExecutor(100, TaskExecutor.getCoresNumbers() * 32);
    }

    public static void init(Context context) {
        DownloadTask.init(context);
    }

    public static DownloadManager with() {
        if (instance == null)
            synchronized (DownloadManager.class) {
                if (instance == null)
                    instance = new DownloadManager();
            }

        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
