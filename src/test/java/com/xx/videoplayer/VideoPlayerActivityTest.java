package com.xx.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mx.in.R;

import app.util.AppContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A video opened as MainActivity.playVideo opens it (extras path and name) plays in
 * VideoPlayerActivity, pauses and resumes from its button, resumes where a drag took it, and goes
 * to another player when it can't be played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File clip;

    @Test
    public void videoPlaysPausesAndIsHandedOnWhenItFails() throws Exception {
        VideoPlayerActivity activity = open();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(clip.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.findViewById(R.id.video_play_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.findViewById(R.id.video_play_pause).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("video/*", other.getType());
        assertTrue(other.getData().getPath().endsWith("Clip.mvx"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondBackDragSoonAfterTheFirstResumesWhereItWasDraggedTo() throws Exception {
        VideoPlayerActivity activity = open();
        // as the prepared player reports it
        activity.duration = 120000;
        ReflectionHelpers.setField(activity.videoView, "mCanSeekBack", true);
        ReflectionHelpers.setField(activity.videoView, "mCanSeekForward", true);
        activity.videoView.seekTo(60000);
        // 200 px to the left is 2 s back; the second drag ends before the first one's overlay is gone
        drag(activity, 600, 400);
        assertEquals(58000, activity.videoView.getCurrentPosition());
        drag(activity, 600, 400);
        assertEquals(56000, activity.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
    }

    private static void drag(VideoPlayerActivity activity, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, toX, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private VideoPlayerActivity open() throws Exception {
        AppContext.initContext(app);
        clip = new File(Environment.getExternalStorageDirectory(), "MusiX/video/Clip.mvx");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The activity's own MediaPlayer is never given a source: like a real one, it refuses
        // calls in that state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("path", clip.getPath())
                .putExtra("name", "Clip");

        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }
}
