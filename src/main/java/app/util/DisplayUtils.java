package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

public class DisplayUtils {

    /**
     * Uses the application context's density.
     */
    public static int dip2px(float dp) {
        return dip2px(AppContext.getInstance(), dp);
    }

    /**
     * Rounded to the nearest pixel, e.g. 5dp at density 2.75 gives 14px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The medium sans-serif face used for dialog buttons.
     */
    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
