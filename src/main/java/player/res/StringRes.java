package player.res;

import com.mx.in.R;

/**
 * String resource ids of the video player.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int file_open_failure = R.string.file_open_failure;
    public static final int internet_poor = R.string.internet_poor;
    public static final int pause = R.string.pause;
    public static final int play_ui_new_title = R.string.play_ui_new_title;
}
