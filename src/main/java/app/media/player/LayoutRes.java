package app.media.player;

import com.mx.in.R;

/**
 * Layout of the video player screen.
 */
public final class LayoutRes {
    public static final int video_player = R.layout.video_player;

    private LayoutRes() {
    }
}
