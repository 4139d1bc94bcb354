package app.task;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public abstract class BackgroundTask {
    public Context context;

    public BackgroundTask(@NonNull Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Runs the task on the calling thread.
     */
    public final void startRunTask() {
        doRun();
    }

    /**
     * Override this method with code you want to be run in a background thread
     */
    @WorkerThread
    public abstract void doRun();
}
