package ad.splash.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's worker threads: ad requests, track pings, creative downloads and the advertising ID
 * fetch.
 */
public class DownloadExecutor {
    private static final DownloadExecutor INSTANCE = new DownloadExecutor();

    public volatile ExecutorService executor;

    public static DownloadExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the pool on first use; call before reading executor.
     */
    public synchronized void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
    }
}
