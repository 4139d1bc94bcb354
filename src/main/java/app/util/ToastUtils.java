package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at once; callers off the main thread post to it first.
 */
public class ToastUtils {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
