package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool. Tasks beyond the pool size wait in an unbounded queue, so none is rejected.
 */
public class TaskExecutor {
    public ThreadPoolExecutor pool;

    /**
     * The pool runs up to the smaller of the two sizes at once: on a 2-core device
     * (100, 2 * 32) gives 64 threads.
     */
    public TaskExecutor(int corePoolSize, int maximumPoolSize) {
        int size = Math.min(corePoolSize, maximumPoolSize);
        pool = new ThreadPoolExecutor(size, maximumPoolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // idle threads end after a minute
        pool.allowCoreThreadTimeOut(true);
    }

    public static int getCoresNumbers() {
        return Runtime.getRuntime().availableProcessors();
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
