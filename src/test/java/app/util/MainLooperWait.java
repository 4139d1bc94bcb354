package app.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test helper: runs the main looper, giving the app's executors time between rounds, until a
 * condition holds (about 5 s at most).
 */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition never held");
    }

    /** Observes data as a screen does until its value matches, and returns that value. */
    public static <T> T value(LiveData<T> data, Predicate<T> matches) throws InterruptedException {
        Object[] last = new Object[1];
        Observer<T> observer = value -> last[0] = value;
        data.observeForever(observer);
        try {
            @SuppressWarnings("unchecked")
            BooleanSupplier done = () -> last[0] != null && matches.test((T) last[0]);
            until(done);
            @SuppressWarnings("unchecked")
            T value = (T) last[0];
            return value;
        } finally {
            data.removeObserver(observer);
        }
    }
}
