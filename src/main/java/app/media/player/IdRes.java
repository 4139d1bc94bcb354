package app.media.player;

import com.mx.in.R;

/**
 * View ids of the video player screen.
 */
public final class IdRes {
    public static final int current_time = R.id.current_time;
    public static final int operation_bg = R.id.operation_bg;
    public static final int operation_percent = R.id.operation_percent;
    public static final int operation_volume_brightness = R.id.operation_volume_brightness;
    public static final int pip_iv = R.id.pip_iv;
    public static final int surface_container = R.id.surface_container;
    public static final int surface_view = R.id.surface_view;
    public static final int surface_view_clock = R.id.surface_view_clock;
    public static final int update_time_layout = R.id.update_time_layout;
    public static final int video_bar_layout = R.id.video_bar_layout;
    public static final int video_loading = R.id.video_loading;
    public static final int video_play_pause = R.id.video_play_pause;
    public static final int video_screen_rotate_change = R.id.video_screen_rotate_change;

    private IdRes() {
    }
}
