package app.media.player;

import com.mx.in.R;

/**
 * Colours of the video player screen.
 */
public final class ColorRes {
    public static final int white = R.color.white;

    private ColorRes() {
    }
}
