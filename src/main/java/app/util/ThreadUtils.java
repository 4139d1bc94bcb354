package app.util;

public class ThreadUtils {

    /**
     * Sleeps, returning early without an exception if the thread is interrupted; the interrupt
     * flag is set again for the caller.
     */
    public static void safeSleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
