package app.util;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtils {

    /**
     * Runs the action once, on the next layout pass of the view.
     */
    public static void listenGlobalLayoutListener(View view, Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }
}
