/*
 * Provides one process-wide set of thread pools plus a main-thread executor, so callers choose a
 * pool by the kind of work: serial disk tasks, bounded network and local-scan tasks, and UI-thread
 * posts. getInstance builds the default set once, on first use. The four-argument constructor lets
 * a caller supply its own executors. The delayed-post and callback-removal helpers reach the
 * Handler only when the main executor is this file's MainThreadExecutor.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {
    public final ExecutorService diskIoPool;
    public final Executor mainThreadExecutor;
    public final ExecutorService networkPool;
    public final ExecutorService localScanPool;

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed object.
     */
    public static volatile AppExecutors INSTANCE;

    /**
     * Double-checked locking: the outer check skips the lock once the instance is set, and the
     * inner check inside the lock stops two racing threads from both creating one.
     */
    public static AppExecutors getInstance() {
        if (INSTANCE == null) {
            synchronized (AppExecutors.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppExecutors();
                }
            }
        }

        return INSTANCE;
    }

    public AppExecutors() {
        this(diskIoExecutor(), networkExecutor(), new MainThreadExecutor(), localExecutor());
    }

    /**
     * The parameter order (disk, network, main, local scan) differs from the field order, so
     * callers must match the parameters.
     */
    public AppExecutors(ExecutorService diskIoPool, ExecutorService networkPool, Executor mainThreadExecutor, ExecutorService localScanPool) {
        this.diskIoPool = diskIoPool;
        this.networkPool = networkPool;
        this.mainThreadExecutor = mainThreadExecutor;
        this.localScanPool = localScanPool;
    }

    private static ExecutorService diskIoExecutor() {
        // One core thread and one max thread, so disk tasks run one at a time in submission order.
        // With one task running and 1024 queued, the next submit goes to the handler, which only
        // logs, so that task is dropped without an exception.
        return new ThreadPoolExecutor(1, 1,
                0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                runnable -> new Thread(runnable, "disk_executor"),
                (r, executor) -> Logger.error("AppExecutors", "rejectedExecution: disk io executor queue overflow"));
    }

    private static ExecutorService localExecutor() {
        // Tasks first go to the three core threads, then wait in the six-slot queue. Threads
        // beyond three are created only when the queue is full. Example: with three running and
        // six queued, the tenth task starts a fourth thread; with six running and six queued, the
        // thirteenth is logged and dropped.
        return new ThreadPoolExecutor(3, 6,
                1000, TimeUnit.MILLISECONDS/*idle threads above the core size end after 1 second*/,
                new LinkedBlockingQueue<Runnable>(6),
                runnable -> new Thread(runnable, "local_executor"),
                (r, executor) -> Logger.error("AppExecutors", "rejectedExecution: disk io executor queue overflow"));
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler handler;

        /**
         * Private, so only AppExecutors creates it. The Handler is bound to the main Looper, so
         * every posted Runnable runs on the UI thread.
         */
        private MainThreadExecutor() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(@NonNull Runnable r) {
            handler.post(r);
        }

        /**
         * The delay is in milliseconds; this method and postDelay behave the same.
         */
        public void executeDelayed(@NonNull Runnable r, long delay) {
            handler.postDelayed(r, delay);
        }

        public void postDelay(@NonNull Runnable r, long delay) {
            handler.postDelayed(r, delay);
        }

        /**
         * Removes only pending posts of this same Runnable instance and does not stop one that is
         * already running.
         */
        public void removeCallbacks(Runnable r) {
            handler.removeCallbacks(r);
        }
    }

    public ExecutorService diskIo() {
        return diskIoPool;
    }

    public ExecutorService localScanIo() {
        return localScanPool;
    }

    public Executor mainThread() {
        return mainThreadExecutor;
    }

    public void mainThreadExecuteDelayed(@NonNull Runnable r, long delay) {
        // If a different Executor was injected, these helpers do nothing and the Runnable never
        // runs.
        if (mainThreadExecutor instanceof MainThreadExecutor) {
            ((MainThreadExecutor) mainThreadExecutor).executeDelayed(r, delay);
        }
    }

    public void mainThreadPostDelay(Runnable r, long delay) {
        if (mainThreadExecutor instanceof MainThreadExecutor) {
            ((MainThreadExecutor) mainThreadExecutor).postDelay(r, delay);
        }
    }

    public void mainThreadRemoveCallbacks(@NonNull Runnable r) {
        if (mainThreadExecutor instanceof MainThreadExecutor) {
            ((MainThreadExecutor) mainThreadExecutor).removeCallbacks(r);
        }
    }

    public ExecutorService networkIo() {
        return networkPool;
    }
    private static ExecutorService networkExecutor() {
        // Same sizing as the local-scan pool: three core threads, a queue of six, up to six
        // threads, and any rejected task is logged and dropped.
        return new ThreadPoolExecutor(3, 6,
                1000, TimeUnit.MILLISECONDS/*idle threads above the core size end after 1 second*/,
                new LinkedBlockingQueue<Runnable>(6),
                runnable -> new Thread(runnable, "network_executor"),
                (r, executor) -> Logger.error("AppExecutors", "rejectedExecution: network executor queue overflow"));
    }
}
