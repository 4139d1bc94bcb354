package ad.splash.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits for a piece of work for at most delayMillis: the work ends it with finish(false), the
 * posted TimeoutTask with finish(true), whichever comes first. The listener hears it once, on the
 * handler's (main) thread.
 */
public class NetworkMonitor {
    public final long delayMillis;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public StateListener listener;
    public TimeoutTask timeoutTask;
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public NetworkMonitor(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void finish(final boolean timedOut) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(timedOut);
                }
            }
        });
    }

    public interface StateListener {
        void onFinish(boolean timedOut);
    }
}
