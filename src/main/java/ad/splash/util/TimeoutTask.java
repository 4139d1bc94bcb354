package ad.splash.util;

/**
 * Posted with the monitor's delay; ends the wait as timed out.
 */
public class TimeoutTask implements Runnable {
    public final NetworkMonitor monitor;

    public TimeoutTask(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.finish(true);
    }
}
