package app.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * A tinted copy of the drawable; other users of the same resource keep their colour.
     */
    public static Drawable tintDrawable(int resId, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(AppContext.getInstance(), resId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
