/*
 * Plays one video or audio path, taken from the launching or a new intent, in a VideoView and lays
 * touch controls over it. A single tap toggles the toolbar and controller, and a quick repeated
 * tap on either half of the screen jumps 10 seconds. A horizontal drag scrubs, and a vertical drag
 * on the right or left half sets volume or brightness. The fields are shared between the touch
 * path (onTouchEvent, GestureListener, endGesture), the MediaPlayer callbacks and the lifecycle
 * methods; savedPosition is the resume point that startPlayer seeks to. Main-looper handlers hide
 * views after delays, and a Timer keeps savedPosition current in picture-in-picture.
 */
package com.xx.videoplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.util.Logger;
import app.util.ToastUtils;
import app.file.util.FileUtils;
import app.media.player.ColorRes;
import player.res.DrawableRes2;
import app.media.player.IdRes;
import app.media.player.LayoutRes;
import player.res.StringRes;
import player.pip.PipController;
import player.pip.PlaybackListener;
import app.device2.NavBarUtils;
import app.device2.UriUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the play/pause, rotate and lock buttons. It is also the
 * VideoView's prepared, completion, info and error listener, the MediaPlayer's seek-complete
 * listener, and the audio focus listener passed to requestAudioFocus and abandonAudioFocus.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = VideoPlayerActivity.class.getSimpleName();
    public AudioManager audioManager;
    /**
     * Upper bound for onVolumeSlide's clamp and the divisor for its percentage.
     */
    public int maxVolume; //最大声音
    /**
     * Music-stream volume at the start of a volume drag. onVolumeSlide adds the drag offset to it,
     * and endGesture re-reads it when the drag ends.
     */
    public int initialVolume = -1; //当前声音
    //触摸时候的状态变量
    public boolean volumeSliding = false;
    //当前屏幕亮度
    public float startBrightness = -1;
    /**
     * Set by onScroll while a vertical drag on the left half changes brightness. endGesture then
     * stores the window brightness as the new startBrightness.
     */
    public boolean brightnessSliding = false;

    /**
     * Milliseconds. Written by pauseVideo, the seek gestures, onSeekComplete and the
     * picture-in-picture timer; read by startPlayer and the play button as the position to resume
     * from.
     */
    public int savedPosition = 0; //当前播放的位置
    /**
     * Time of the last ACTION_UP that was not part of a drag. A tap within 500 ms of it counts as
     * a quick repeat, and onDown does not hide the bars within 1000 ms of it.
     */
    public long lastClickTime = 0;
    public AppCompatImageView playPauseButton;
    public VideoView videoView;
    /**
     * Stays 1 until onPrepared stores the real duration; tap jumps and drag seeks clamp their
     * target to it.
     */
    public int duration = 1;

    public GestureDetector gestureDetector;
    /**
     * Handed to the controller in onPrepared so it can start, pause, seek and query the VideoView.
     */
    public Controller.PlayerControl playerControl;
    /**
     * Starts as a fresh instance from onCreate and is replaced by the player passed to onPrepared
     * and onSeekComplete. seekToPosition uses it for frame-accurate seeks.
     */
    public MediaPlayer mediaPlayer;
    public Controller controller;
    public View loadingView;
    public View volumeBrightnessLayout;
    public AppCompatImageView operationIcon;
    public AppCompatTextView operationText;
    public String path;
    public String videoName;
    /**
     * While true, onTouchEvent consumes every touch, only hides the controller and flashes the
     * lock button.
     */
    public boolean locked = false;
    public AppCompatImageView lockButton;
    public AppCompatImageView rotateButton;
    /**
     * Time overlay shown during tap jumps and drag seeks; upHideHandler hides it when the seek
     * ends.
     */
    public LinearLayout updateTimeLayout; //快进线性布局
    public AppCompatTextView currentTimeText;
    /**
     * Video size from onPrepared, passed with the playing state to every PipController enter or
     * update call.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Set from the track list in onPrepared. If neither this nor hasAudioTrack gets set, the file
     * goes to another app; audio only shows the start-of-play UI at once.
     */
    public boolean hasVideoTrack = false; //是否有视频轨道
    public boolean hasAudioTrack = false; //是否有音频轨道
    public int currentVolume = 0;
    /**
     * Registered in regFilter and unregistered once in destroyPlayer.
     */
    public NoisyReceiver noisyReceiver;

    /**
     * The only message code hideHandler acts on; showStartPlayUI sends it.
     */
    public int hideMessageWhat = 1;
    public AppCompatImageView pipButton;
    public Toolbar toolbar;
    /**
     * True after the user paused with the play/pause button. While set, onResume, taps, audio
     * focus paths through startPlayer and onPrepared do not start playback, and the bars are not
     * auto-hidden.
     */
    public boolean clickPaused = false;

    /**
     * True while a tap jump or drag seek is in progress. startPlayer then seeks to savedPosition
     * as is, even if it is behind the live position, and showPausePlay defers to upHideHandler,
     * which clears it.
     */
    public boolean seeking = false;
    /**
     * Set when showPausePlay defers the end of a seek; while set, a tap's ACTION_UP does not seek
     * again. Cleared by upHideHandler.
     */
    public boolean pausePlayPending = false;
    /**
     * Lets showStartPlayUI open the toolbar and controller only on the first start signal.
     */
    public boolean firstStart = false;
    /**
     * Set by onStop and cleared by onResume and startPlayer. If it is still set when
     * picture-in-picture ends, the activity finishes instead of showing its controls again.
     */
    public boolean closedPip = false;

    public PipController pipHelper;
    /**
     * Overrides dispatchMessage, so the hide step runs after normal dispatch for each message
     * whose what equals hideMessageWhat. It hides the loading spinner, then lets showPausePlay
     * restore the play button or defer to the seek timer.
     */
    public final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == hideMessageWhat) {
                loadingView.setVisibility(View.GONE);
                showPausePlay();
            }
        }
    };

    private boolean isPlaying() {
        // Null-tolerant check that all playback decisions in this class go through.
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Called when onPause sees isFinishing and again from onDestroy. The destroyed flag makes the
     * second call return early, so the receiver is unregistered and playback stopped only once.
     */
    private void destroyPlayer() {
        if (Logger.debugEnabled) {
            Logger.error(TAG, "display destroy isDestroyed=" + destroyed);
        }
        if (destroyed) return;
        if (noisyReceiver != null) unregisterReceiver(noisyReceiver);
        destroyed = true;
        releaseMediaPlayer();
    }

    public boolean destroyed = false;
    /**
     * Whether the toolbar was visible when the current touch went down, set in onDown. A single
     * tap then hides the bars if they were up and shows them if not.
     */
    public boolean topShownBefore = false;

    /**
     * Set by onScroll for the current gesture so its ACTION_UP is not treated as a tap; cleared at
     * the end of that ACTION_UP.
     */
    public boolean moved = false;

    /**
     * Limits onError to one hand-off to an external player; finishAndRemoveTask resets it.
     */
    public boolean failbacked = false;

    /**
     * Hides the lock button 6000 ms after locking or after a touch while locked; any message does
     * it unless the activity is finishing.
     */
    public Handler lockHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            lockButton.setVisibility(View.GONE);
        }
    };

    /**
     * Ends a seek 800 ms after the last deferred showPausePlay call. It hides the time overlay,
     * brings back the play button if the toolbar is up, and clears seeking and pausePlayPending,
     * so startPlayer goes back to using the later of stored and live position.
     */
    public Handler upHideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            updateTimeLayout.setVisibility(View.GONE);
            if (playPauseButton.getVisibility() == View.GONE && toolbar.getVisibility() == View.VISIBLE) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
            pausePlayPending = false;
            seeking = false;
        }
    };
    /**
     * Counts quick repeated taps. A single tap resets it to 0, the next quick tap makes it 1 and
     * jumps, and the jump sets it to -1. So taps 2, 4, 6 of a quick run jump and taps 3, 5 only
     * bring it back to 0.
     */
    public int clickUpCount = 0;

    /**
     * Auto-hides the toolbar, controller and all buttons, including the lock button, 6000 ms after
     * showTopAndControlBar schedules it.
     */
    public Handler controlBarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            hideTopAndControlBar(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views, listeners and handlers are set up before the intent is read. getPlayParamAndPlay
        // gives the VideoView its source, and the later callbacks use the toolbar, buttons and
        // controller.
        super.onCreate(savedInstanceState);
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "onCreate-----------------");
        }
        setContentView(LayoutRes.video_player);
        regFilter();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initListeners();
        videoView = findViewById(IdRes.surface_view);
        mediaPlayer = new MediaPlayer();
        controller = new Controller(this, false);

        try {
            // System brightness is 0–255 and is scaled to the 0–1 window range that
            // onBrightnessSlide adds to; e.g. 128 gives about 0.50. If the setting is missing, the
            // value stays at -1.
            startBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Settings.SettingNotFoundException e) {

        }
        volumeBrightnessLayout = findViewById(IdRes.operation_volume_brightness);
        operationIcon = findViewById(IdRes.operation_bg);
        operationText = findViewById(IdRes.operation_percent);
        loadingView = findViewById(IdRes.video_loading);
        updateTimeLayout = (LinearLayout) findViewById(IdRes.update_time_layout);
        currentTimeText = (AppCompatTextView) findViewById(IdRes.current_time);

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both the displayed level and the drag base start from the current music-stream volume.
        currentVolume = initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The controller is asked to keep the screen on for the whole session.
        controller.setKeepScreenOn(true);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.requestFocus();
        gestureDetector = new GestureDetector(this, new GestureListener());

        initTopBarView();
        // Shared by every stringForTime call, which clears the builder first.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // An exception while reading the intent or setting the source is only logged; the activity
        // stays open without a source.
        try {
            failbacked = false;
            Intent intent = getIntent();
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "onCreate-----------------intent=" + intent);
            }

            getPlayParamAndPlay(intent);
        } catch (Exception exception) {

            if (Logger.debugEnabled) {
                Logger.error(TAG, "exception=" + exception);
            }
        }
        // pipButton is looked up here, and showTopAndControlBar and the lock handling read
        // pipHelper and pipButton later.
        initPipMode();
    }

    /**
     * Reads the path and name extras and gives the VideoView its source. A null intent or an empty
     * path closes the task.
     */
    private void getPlayParamAndPlay(Intent intent) {
        if (intent == null) {
            finishAndRemoveTask();
            return;
        }
        // An intent flagged from_pip only refreshes path and name and leaves the current playback
        // as it is.
        boolean fromPip = intent.getBooleanExtra("from_pip", false);
        path = intent.getStringExtra("path");
        videoName = intent.getStringExtra("name");
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "-----------------mPath=" + path + "---name=" + videoName + ",restoreFromPip=" + fromPip);
        }

        if (fromPip) return;
        if (TextUtils.isEmpty(path)) {
            finishAndRemoveTask();
            return;
        }
        if (TextUtils.isEmpty(videoName)) {
            // Without a name, the title falls back to the file name derived from path.
            videoName = FileUtils.getFileNameByAbsolutePath(path);
        }
        // New sources start from zero. startPlayer still seeks to the later of this and the live
        // position, so the new source's own position counts.
        savedPosition = 0;
        if (videoView != null) {
            try {
                videoView.resume();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (path.startsWith("http:") || path.startsWith("content://")
                    || path.startsWith("file://")) {
                videoView.setVideoURI(Uri.parse(path));
            } else {
                videoView.setVideoPath(path);
            }
        }
    }

    /**
     * Tap handling runs on the ACTION_UP that the gesture detector does not report as handled.
     * Drags are handled in GestureListener.onScroll and finished here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, the first touch shows the lock button and restarts its 6-second hide
        // timer. Every touch is then consumed, so no seek, gesture or bar toggle runs.
        if (locked && lockButton.getVisibility() == View.GONE) {
            lockButton.setVisibility(View.VISIBLE);
            lockHandler.removeMessages(0);
            lockHandler.sendEmptyMessageDelayed(0, 6000);
        }

        if (locked) {
            if (controller != null) {
                controller.hide();
            }
            return true;
        }

        boolean isSingleClick = false;
        // Events the detector reports as handled stop here; ACTION_DOWN does, because onDown
        // returns true.
        if (gestureDetector.onTouchEvent(event)) return true;

        int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        if (eventAction == MotionEvent.ACTION_UP) {
            // An ACTION_UP at least 500 ms after the last tap is a single tap; a quicker one
            // counts toward clickUpCount.
            if ((System.currentTimeMillis() - lastClickTime) >= 500) {//触摸屏幕，显示控制条
                isSingleClick = true;
            }
            if (videoView != null) {
                if (!moved) {
                    if (isSingleClick) {
                        clickUpCount = 0;
                    } else {
                        clickUpCount++;
                    }
                    // On a jump, the live position moves 10 000 ms forward on the right half or
                    // back on the left and is clamped to 0..duration. At 5 000 ms on the left half
                    // it becomes 0; a tap exactly on the middle keeps the position.
                    if (clickUpCount == 1) {
                        playPauseButton.setVisibility(View.GONE);
                        int currentPosition = videoView.getCurrentPosition();
                        updateTimeLayout.setVisibility(View.VISIBLE);
                        int updateSecond = 10;
                        if (event.getX() > (getWindowManager().getDefaultDisplay().getWidth() / 2)) {
                            currentPosition += updateSecond * 1000;
                            currentTimeText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.ic_fast_forward, 0, 0, 0);
                        } else if (event.getX() < (getWindowManager().getDefaultDisplay().getWidth() / 2)) {
                            currentPosition -= updateSecond * 1000;
                            currentTimeText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.ic_before_forward, 0, 0, 0);
                        }
                        if (currentPosition < 0) {
                            currentPosition = 0;
                        } else if (currentPosition > duration) {
                            currentPosition = duration;
                        }
                        // Becomes the seek target used just below and by startPlayer while seeking
                        // stays true.
                        savedPosition = currentPosition;
                        currentTimeText.setText(String.format(Locale.US, "%ds", updateSecond));
                        clickUpCount = -1;
                        seeking = true;
                    }
                }
                // Seeks while a jump or drag seek is active, unless showPausePlay has already
                // deferred the end of this seek.
                if (seeking) {
                    if (!pausePlayPending)
                        seekToPosition(savedPosition);
                }
            }
            // Restarts playback after any tap or drag unless the user paused with the button; a
            // drag seek paused it in onScroll.
            if (videoView != null)
                if (!videoView.isPlaying() && !clickPaused) {
                    startPlayer();
                }
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "lastClickTime=" + lastClickTime + ",clickSeekCount=" + clickUpCount + ",isMove=" + moved + ",upShow=" + topShownBefore + ",isClickPause=" + clickPaused);
            }

            // A still single tap toggles the bars by their state at ACTION_DOWN, since onDown may
            // already have hidden them.
            if (!moved && isSingleClick) {
                if (!topShownBefore) {
                    showTopAndControlBar();
                } else {
                    hideTopAndControlBar(true);
                }
            }
            // Only taps refresh lastClickTime, so ending a drag does not make the next tap a quick
            // repeat.
            if (!moved) {
                lastClickTime = System.currentTimeMillis();
            }
            moved = false;
            // Runs on every ACTION_UP, tap or drag, to close a volume or brightness drag and
            // restore the play button.
            endGesture();
        }
        return super.onTouchEvent(event);
    }

    private void initListeners() {
        // The controller's handle on playback. Speed is fixed at 1, landscape is reported false,
        // buffer percentage is 0 and pausing is always allowed.
        playerControl = new Controller.PlayerControl() {
            @Override
            public void start() {
                startPlayer();
            }

            @Override
            public boolean isLandScreen() {
                return false;
            }

            @Override
            public float currentSpeed() {
                return 1f;
            }

            @Override
            public void pause() {
                // Stores the live position before pausing, so a later start resumes there.
                savedPosition = getCurPosition();
                pauseVideo();
            }

            @Override
            public int getDuration() {
                return videoView.getDuration();
            }

            @Override
            public int getCurPosition() {
                return videoView.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                seekToPosition(pos);
            }

            @Override
            public boolean isPlaying() {
                return videoView != null && videoView.isPlaying();
            }

            @Override
            public int getBufPercent() {
                return 0;
            }

            @Override
            public boolean canPause() {
                return true;
            }
        };
    }

    private void initPipMode() {
        // Callbacks that PipController invokes on this activity; all of them act through the same
        // start and pause methods as the touch controls.
        PlaybackListener playbackListener = new PlaybackListener() {
            @Override
            public void onResume() {
                // When PipController reports returnedFromSettings, resuming enters
                // picture-in-picture with the current playing state and video size.
                if (pipHelper.returnedFromSettings) {
                    pipHelper.enterPicInPic(videoView != null && videoView.isPlaying(), videoWidth, videoHeight);
                }
            }

            @Override
            public void onRestart() {
                // On API 24 and later, restarting while in picture-in-picture starts playback
                // again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isInPictureInPictureMode()) {
                        startVideoPlay();
                    }
                }
            }

            @Override
            public void onPause() {
                // On API 24 and later, this callback pauses playback and updates the navigation
                // bar with NavBarUtils.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    VideoPlayerActivity.this.pauseVideo();
                    NavBarUtils.toggleHideBar(VideoPlayerActivity.this, 0);
                }
            }

            @Override
            public void startVideoPlayer() {
                // Clears the button pause first, since startPlayer does not start while
                // clickPaused is set.
                clickPaused = false;
                startVideoPlay();
            }

            @Override
            public void pauseVideoPlayer() {
                VideoPlayerActivity.this.pauseVideo();
            }
        };
        pipHelper = new PipController(this, playbackListener);
        pipButton = findViewById(IdRes.pip_iv);
        pipButton.setOnClickListener(v -> {
            gotoPipMode();
        });
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        super.onResume();
        // Stops the picture-in-picture position timer, clears closedPip and restarts playback
        // unless the user paused with the button.
        cancelTimer();
        closedPip = false;
        NavBarUtils.toggleHideBar(this, 0);
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onResume  isFinishing=" + isFinishing() + ",isClickPause=" + clickPaused + ",mVideoView.isPlaying()=" + isPlaying() + ",getCurrentPosition=" + videoView.getCurrentPosition() + ",currentPosition=" + savedPosition);
        }
        if (videoView == null) return;
        if (!videoView.isPlaying() && !clickPaused) {
            startPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onPause  isFinishing=" + isFinishing() + ",isInPictureInPictureMode=" + isInPictureInPictureMode() + ",currentPosition=" + savedPosition + ",getCurrentPosition=" + videoView.getCurrentPosition());
        }
        // When finishing, the player is released here rather than waiting for onDestroy. Otherwise
        // it is paused, except in picture-in-picture, where playback continues.
        if (isFinishing()) {
            destroyPlayer();
        } else if (!isInPictureInPictureMode()) {
            pauseVideo();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "onNewIntent-----------------intent=" + intent + ",mMediaPlayer=" + mediaPlayer + ",isInPictureInPictureMode=" + isInPictureInPictureMode());
        }
        // A new launch reuses this activity. It loads the new path, or, for a from_pip intent,
        // keeps the current playback.
        getPlayParamAndPlay(intent);
    }

    @Override
    public void finish() {
        super.finish();
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "finish-----------------");
        }
    }

    /**
     * Any exception while starting hands the file to an external player and closes this task.
     */
    private void startVideoPlay() {
        try {
            if (videoView != null) {
                startPlayer();
            }
        } catch (Exception e) {
            playThroughOtherPlayer();
        }
    }

    private void releaseMediaPlayer() {
        // Removes the controller's handler callbacks before stopping playback.
        controller.removeHandlerCallback();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Keeps the prepared player and its duration and size, which seeks, clamps and
        // PipController calls use from here on.
        this.mediaPlayer = mediaPlayer;
        duration = mediaPlayer.getDuration();
        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "onPrepared getDuration=" + mediaPlayer.getDuration() + "---getVideoWidth=" + mediaPlayer.getVideoWidth() + "---getVideoHeight=" + mediaPlayer.getVideoHeight() + "," +
                    "isClickPause=" + clickPaused + ",isFirstStart=" + firstStart);
        }
        // If the user had paused with the button, playback is not started; the controller is only
        // shown and kept open when the toolbar is visible.
        if (clickPaused) {
            if (toolbar.getVisibility() == View.VISIBLE) {
                controller.show();
                controller.removeHideHandler();
            }
        } else {
            try {
                MediaPlayer.TrackInfo[] trackInfoList = mediaPlayer.getTrackInfo();
                for (MediaPlayer.TrackInfo trackInfo : trackInfoList) {
                    int trackType = trackInfo.getTrackType();
                    if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        hasVideoTrack = true;
                    } else if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        hasAudioTrack = true;
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "video_audio-----trackInfo1=" + trackInfo + "--getTrackType=" + trackType);
                    }
                }

                // With neither an audio nor a video track, the file goes to another app and this
                // method stops. If getTrackInfo throws, the exception is printed and playback
                // starts anyway.
                if (!hasAudioTrack && !hasVideoTrack) {
                    playThroughOtherPlayer();
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "onPrepared---getAudioSessionId=" + mediaPlayer.getAudioSessionId());
            }
            toolbar.setTitle(videoName);
            // Seek completion is hooked on the prepared player, so onSeekComplete can update
            // savedPosition and the controller.
            this.mediaPlayer.setOnSeekCompleteListener(this);
            controller.setMediaPlayer(playerControl);
            controller.setAnchorView((ViewGroup) findViewById(IdRes.surface_container));
            startVideoPlay();
        }
        // audio-only media never reports video rendering start
        if (!hasVideoTrack && hasAudioTrack) {
            showStartPlayUI();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onAudioFocusChange---=" + focusChange + "--isPlaying()=" + isPlaying() + "--mVideoView=" + videoView);
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!isPlaying() && videoView != null) {
                    startPlayer();
                    if (isInPictureInPictureMode()) {
                        pipHelper.updatePicInPic(true, videoWidth, videoHeight);
                    }
                }
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    pauseVideo();
                    if (isInPictureInPictureMode()) {
                        pipHelper.updatePicInPic(false, videoWidth, videoHeight);
                    }
                }
                return;
        }
    }

    /**
     * Pauses, records the live position as the resume point and shows the play icon, then gives up
     * audio focus and stops the picture-in-picture timer. Also used by focus loss, the noisy
     * receiver, drag seeks and PipController callbacks.
     */
    private void pauseVideo() {
        if (Logger.traceEnabled) {
            Logger.error(TAG, "pauseVideoPlayer -------mVideoView=" + videoView.getCurrentPosition());
        }
        if (videoView != null) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
            playPauseButton.setImageResource(DrawableRes2.ic_video_play);
        }
        audioManager.abandonAudioFocus(this);
        cancelTimer();
    }


    @Override
    public boolean isInPictureInPictureMode() {
        try {
            return super.isInPictureInPictureMode();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Clears closedPip and seeks to the resume point. Unless the video is already playing or the
     * user paused with the button, it starts playback, shows the pause icon and requests
     * music-stream focus; in picture-in-picture it also starts the position timer.
     */
    private void startPlayer() {
        if (Logger.traceEnabled) {
            Logger.error(TAG, "startPlayer startVideoPlayer mVideoView=" + videoView + ",isClickPause=" + clickPaused + ",getCurrentPosition=" + videoView.getCurrentPosition() + ",currentPosition=" + savedPosition);
        }
        closedPip = false;
        // Resumes from the later of the stored and the live position. With saved 30 000 ms and
        // live 28 500 ms it seeks to 30 000 ms. During a seek the stored position is the user's
        // target, which may lie behind the live one.
        int currentPosition = getCurrentPosition();
        seekToPosition(seeking ? savedPosition : Math.max(savedPosition, currentPosition));
        if (videoView != null && !videoView.isPlaying()) {
            if (!clickPaused) {
                videoView.start();
                playPauseButton.setImageResource(DrawableRes2.ic_video_pause);
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (isInPictureInPictureMode()) {
                    startPlayTimer();
                }
            }
        }
    }

    /**
     * Returns 0 without a VideoView, so startPlayer's max falls back to savedPosition.
     */
    private int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The play button stays visible while clickPaused is set. The lock button stays only when
     * hideLock is false, as when locking.
     */
    private void hideTopAndControlBar(boolean hideLock) {
        toolbar.setVisibility(View.GONE);
        if (controller != null) {
            controller.hide();
        }
        if (!clickPaused) playPauseButton.setVisibility(View.GONE);
        if (hideLock) lockButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        pipButton.setVisibility(View.GONE);
    }

    /**
     * Shows every overlay control, with the PIP button only where PipController reports support.
     * While paused by the button the bars stay up; otherwise controlBarHandler hides them after
     * 6000 ms, and each call restarts that delay.
     */
    private void showTopAndControlBar() {
        if (controller != null) controller.show();
        toolbar.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        pipButton.setVisibility(pipHelper.isPIPSupported() ? View.VISIBLE : View.GONE);
        lockButton.setVisibility(View.VISIBLE);

        if (clickPaused) {
            controlBarHandler.removeMessages(0);
            if (controller != null) {
                controller.removeHideHandler();
            }
        } else {
            controlBarHandler.removeMessages(0);
            controlBarHandler.sendEmptyMessageDelayed(0, 6000);
        }
    }

    public void playThroughOtherPlayer() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("video_title", videoName);
            intent.setDataAndType(UriUtils.getOpenFileUriFrom(path), "video/*");
            FileUtils.addFlagToIntent(intent, Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, StringRes.file_open_failure, 0);
        }
        finishAndRemoveTask();
    }

    /**
     * On API 26 and later it seeks the stored MediaPlayer to the closest frame rather than a sync
     * frame. If that throws, or on older APIs, it uses VideoView.seekTo.
     */
    private void seekToPosition(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            } catch (Throwable throwable) {
                if (videoView != null)
                    videoView.seekTo(position);
            }
        } else {
            if (videoView != null)
                videoView.seekTo(position);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Pausing sets clickPaused and cancels both auto-hide paths so the controls stay up.
        // Resuming clears it, seeks to the stored position, starts and shows the bars with a fresh
        // 6-second hide timer.
        if (id == IdRes.video_play_pause) {
            if (isPlaying()) {
                clickPaused = true;
                pauseVideo();
                controlBarHandler.removeMessages(0);
                if (controller != null) controller.removeHideHandler();
            } else {
                clickPaused = false;
                seekToPosition(savedPosition);
                startPlayer();
                showTopAndControlBar();
            }
        } else if (view.getId() == IdRes.video_screen_rotate_change) {
            // Toggles between sensor portrait and sensor landscape; any other orientation value
            // does nothing.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (view.getId() == IdRes.surface_view_clock) {
            // Unlocking restores the rotate and PIP buttons and replaces the locked orientation
            // with the sensor variant of the current one. It then shows the bars and cancels the
            // pending lock-button hide.
            if (locked) {
                locked = false;
                lockButton.setImageResource(DrawableRes2.x_movie_unlock);
                rotateButton.setVisibility(View.VISIBLE);
                pipButton.setVisibility(pipHelper.isPIPSupported() ? View.VISIBLE : View.GONE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                showTopAndControlBar();
                lockHandler.removeMessages(0);
                videoView.setEnabled(true);
            } else {
                // Locking hides the bars but keeps the lock button for 6000 ms, disables the video
                // view and freezes the current orientation.
                locked = true;
                lockButton.setImageResource(DrawableRes2.x_movie_lock);
                hideTopAndControlBar(false);
                lockHandler.removeMessages(0);
                lockHandler.sendEmptyMessageDelayed(0, 6000);
                videoView.setEnabled(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        }
    }

    /**
     * During a seek it only postpones the seek's end. Each call restarts the 800 ms upHideHandler
     * delay, so a run of calls ends the seek 800 ms after the last one. Otherwise it restores a
     * hidden play button when the toolbar is up or the user paused.
     */
    private void showPausePlay() {
        if (seeking) {
            pausePlayPending = true;
            upHideHandler.removeMessages(0);
            upHideHandler.sendEmptyMessageDelayed(0, 800);
            return;
        }
        if (playPauseButton.getVisibility() == View.GONE) {
            if (toolbar.getVisibility() == View.VISIBLE || clickPaused) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public StringBuilder formatBuilder;
    public Formatter formatter;

    /**
     * Drops partial seconds and uses hours only when there are any: 3 725 000 ms gives 1:02:05 and
     * 65 400 ms gives 01:05. setLength(0) empties the shared builder so each result holds only
     * this call's output.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int errorCode, int arg2) {
        switch (errorCode) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "发生未知错误");
                }
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "媒体服务器死机");
                }
                break;
            default:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "onError " + errorCode);
                }

        }
        switch (arg2) {
            case MediaPlayer.MEDIA_ERROR_IO:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "文件或网络相关的IO操作错误");
                }
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "比特流编码标准或文件不符合相关规范");
                }
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "操作超时");
                }
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                }
                break;
            default:
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "onError " + arg2);
                }
        }
        if (!failbacked) {
            playThroughOtherPlayer();
            failbacked = true;
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "onInfo arg1=" + what + "---arg2=" + extra + ",isSeeking=" + seeking + "，isFirstStart=" + firstStart);
        }

        // Buffering start shows the spinner and hides the play button. Buffering end and the first
        // rendered video frame both go through showStartPlayUI; every info code returns true.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 701
                loadingView.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 702
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:  // 3
                showStartPlayUI();
                break;
        }

        return true;
    }

    /**
     * Hides the spinner through hideHandler and refreshes the controller progress; only the first
     * call also shows the bars.
     */
    private void showStartPlayUI() {
        hideHandler.sendEmptyMessage(hideMessageWhat);

        if (controller != null)
            controller.setProgress();
        if (!firstStart) {
            firstStart = true;
            showTopAndControlBar();
        }
    }

    /**
     * Created only by startPlayTimer; its task runs on the Timer's own thread, not the main
     * looper.
     */
    public Timer playTimer;

    private void cancelTimer() {
        if (playTimer != null) {
            if (Logger.traceEnabled) {
                Logger.error(TAG, "cancelTimer -------");
            }
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * Replaces any running timer. From now on, every 1000 ms it copies the live position into
     * savedPosition while playing, so a restart after picture-in-picture resumes close to it.
     */
    private void startPlayTimer() {
        cancelTimer();
        playTimer = new Timer();
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (Logger.traceEnabled) {
                    Logger.error(TAG, "startPlayTimer mVideoView.isPlaying()=" + isPlaying() + ",getCurrentPosition=" + videoView.getCurrentPosition() + ",currentPosition=" + savedPosition);
                }
                if (isPlaying()) {
                    savedPosition = videoView.getCurrentPosition();
                }
            }
        }, 0, 1000);
    }

    /**
     * f is the upward vertical drag as a fraction of screen height, added to the brightness at
     * drag start and clamped to 0.01..1. Start 0.5 with a drag up over 30% of the height gives
     * 0.8, shown as 80%; only this window's brightness changes.
     */
    private void onBrightnessSlide(float f) {
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = startBrightness + f;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        getWindow().setAttributes(lpa);

        int percent = (int) (lpa.screenBrightness * 100);
        // 1% or less shows the low-brightness icon.
        if (percent <= 1) {
            operationIcon.setImageResource(DrawableRes2.ic_brightness_low);
        } else {
            operationIcon.setImageResource(DrawableRes2.ic_brightness_high);
        }
        operationText.setText(String.format(Locale.US, "%d%%", percent));
    }

    /**
     * paramFloat is the same height fraction, scaled to volume steps and added to the volume at
     * drag start, then clamped to 0..maxVolume. With max 15, start 5 and a 40% upward drag, 0.4 ×
     * 15 = 6 gives 11, shown as 11 × 100 / 15 = 73%.
     */
    private void onVolumeSlide(float paramFloat) {
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        int index = (int) (paramFloat * maxVolume) + initialVolume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "onVolumeSlide-----index=" + index);
        }
        // Flags 0 set the level without the system volume panel; the level read back becomes
        // currentVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int percent = index * 100 / maxVolume;
        if (percent == 0) {
            operationIcon.setImageResource(DrawableRes2.ic_video_volume_down);
        } else {
            operationIcon.setImageResource(DrawableRes2.ic_video_volume_up);
        }
        operationText.setText(String.format(Locale.US, "%d%%", percent));
    }

    /**
     * After a volume or brightness drag, the reached level becomes the base for the next drag.
     * Then showPausePlay runs and the overlay is hidden.
     */
    private void endGesture() {
        if (volumeSliding) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSliding = false;
        }
        if (brightnessSliding) {
            startBrightness = getWindow().getAttributes().screenBrightness;
            brightnessSliding = false;
        }
        showPausePlay();
        volumeBrightnessLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "--onCompletion-----");
        }

        // Reaching the end closes the task; the following onPause sees isFinishing and releases
        // the player.
        finishAndRemoveTask();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.mediaPlayer = mp;
        savedPosition = mp.getCurrentPosition();
        if (controller != null) {
            if (clickPaused && toolbar.getVisibility() == View.VISIBLE) {
                controller.show();
                controller.removeHideHandler();
            }
            controller.setProgress();
        }
        if (Logger.debugEnabled) {
            Logger.error(TAG, mp.getCurrentPosition() + "-onSeekComplete-current=" + mp.getCurrentPosition() + "--mMediaPlayer.isPlaying()=" + mp.isPlaying());
        }
    }

    private void regFilter() {
        // Pauses through NoisyReceiver when audio becomes noisy, as when headphones are unplugged.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mFilter.setPriority(10000);
        noisyReceiver = new NoisyReceiver();
        registerReceiver(noisyReceiver, mFilter);
    }

    /**
     * Turns drags into seeking, volume or brightness changes and decides, at touch down, whether
     * the bars are hidden.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * X of the previous scroll event, used only to pick the forward or backward icon.
         */
        public float previousX = 0;

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Recorded before the bars may be hidden below, so the tap on ACTION_UP toggles them
            // by their state before the touch.
            topShownBefore = toolbar.getVisibility() == View.VISIBLE;
            // The bars hide at once on touch down unless paused by the button or within 1000 ms of
            // the last tap.
            if (!clickPaused && (System.currentTimeMillis() - lastClickTime) >= 1000) hideTopAndControlBar(true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returns true so the detector reports a double tap as handled.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // e1 is the gesture's first down and e2 the current event, so every offset is measured
            // from where the finger first touched.
            if (e2 != null && e1 != null) {
                try {
                    moved = true;
                    playPauseButton.setVisibility(View.GONE);
                    float nowX = e1.getX();
                    float nowY = e1.getY();
                    float rightX = e2.getX();
                    float rightY = e2.getY();
                    //分解成x轴和y轴为单位的矢量
                    float compositeVector = nowY - rightY;
                    float standardVector = rightX - nowX;

                    Display display = getWindowManager().getDefaultDisplay();
                    int windowWidth = display.getWidth();
                    int windowHeight = display.getHeight();

                    //滑动的距离,和矢量的合成角系数
                    float K = compositeVector / standardVector;

                    if (Math.abs(K) > 2) {
                        updateTimeLayout.setVisibility(View.GONE);
                        if (nowX > windowWidth / 2.0f) {
                            volumeSliding = true;
                            onVolumeSlide(compositeVector / windowHeight);
                        } else {
                            brightnessSliding = true;
                            onBrightnessSlide(compositeVector
                                    / windowHeight);
                        }
                    } else {
                        // Once a volume or brightness overlay is showing, a later shallow move
                        // does not switch to seeking.
                        if (volumeBrightnessLayout.getVisibility() == View.VISIBLE) {
                            return super.onScroll(e1, e2, distanceX, distanceY);
                        }

                        // Seeking pauses playback; the ACTION_UP in onTouchEvent then seeks to
                        // savedPosition and restarts.
                        pauseVideo();

                        seeking = true;
                        updateTimeLayout.setVisibility(View.VISIBLE);

                        int currentPosition = savedPosition;
                        if (videoView.canSeekBackward() && videoView.canSeekForward()) {
                            // Each pixel of horizontal offset is 10 ms, applied to savedPosition
                            // as updated by the previous event. From 60 000 ms, a 100 px rightward
                            // offset gives 61 000 ms, and the same offset on the next event gives
                            // 62 000 ms.
                            currentPosition = savedPosition - (int) ((nowX - rightX) * 10);
                            if (Logger.debugEnabled) {
                                Logger.error(TAG, "startX=" + nowX + ",endX=" + rightX + ",displayPosition=" + currentPosition);
                            }
                            if (currentPosition < 0) {
                                currentPosition = 0;
                            } else if (currentPosition > duration) {
                                currentPosition = duration;
                            } else {
                                // The icon follows the direction since the previous event, not the
                                // total offset.
                                if (rightX - previousX > 0) {
                                    currentTimeText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.ic_fast_forward, 0, 0, 0);
                                } else {
                                    currentTimeText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.ic_before_forward, 0, 0, 0);
                                }
                            }
                            previousX = rightX;
                            savedPosition = currentPosition;
                        }
                        // Shows target and duration as text; if the stream cannot seek both ways,
                        // the unchanged position is shown.
                        currentTimeText.setText(String.format("%s/%s", stringForTime(currentPosition), stringForTime(duration)));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "finishAndRemoveTask-----------------");
        }
        try {
            failbacked = false;
            audioManager.abandonAudioFocus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onDestroy() {
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onDestroy-----");
        }
        destroyPlayer();
        super.onDestroy();
    }

    /**
     * Does nothing where PIP is unsupported. If PIP is not allowed, it opens the PIP settings
     * instead; the onResume callback in initPipMode enters PIP once PipController reports
     * returnedFromSettings.
     */
    private void gotoPipMode() {
        if (pipHelper.isPIPSupported()) {
            if (Logger.traceEnabled) {
                Logger.error(TAG, "gotoPipMode isPIPAllowed=" + pipHelper.isPIPAllowed());
            }
            if (pipHelper.isPIPAllowed()) {
                pipHelper.enterPicInPic(videoView != null && videoView.isPlaying(), videoWidth, videoHeight);
            } else {
                pipHelper.openPIPSettings();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Passes only the request code on to PipController.
        super.onActivityResult(requestCode, resultCode, data);
        pipHelper.onActivityForResult(requestCode);
    }

    /**
     * The toolbar's back arrow closes the whole task. The lock, rotate and play/pause buttons all
     * go to onClick.
     */
    private void initTopBarView() {
        toolbar = findViewById(IdRes.video_bar_layout);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(ColorRes.white));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(DrawableRes2.svg_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> this.finishAndRemoveTask());

        lockButton = findViewById(IdRes.surface_view_clock);
        rotateButton = findViewById(IdRes.video_screen_rotate_change);
        rotateButton.setOnClickListener(this);
        playPauseButton = findViewById(IdRes.video_play_pause);
        playPauseButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onPictureInPictureModeChanged=" + isInPictureInPictureMode);
        }
    }

    //PIP
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Entering PIP starts the position timer and hides every overlay control. Leaving it stops
        // the timer; if closedPip is still set from onStop with no onResume or startPlayer since,
        // the activity finishes, otherwise the controls are shown again.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onPictureInPictureModeChanged isInPictureInPictureMode=" + isInPictureInPictureMode + ",newConfig=" + newConfig + ",getLayoutDirection=" + newConfig.getLayoutDirection() + ",closePipMode=" + closedPip);
        }
        pipHelper.onPictureInPictureModeChanged(isInPictureInPictureMode);

        if (isInPictureInPictureMode) {
            startPlayTimer();
            controller.hide();
            toolbar.setVisibility(View.GONE);
            pipButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
        } else {
            cancelTimer();
            if (closedPip) {
                finish();
            } else {
                controller.show();
                showTopAndControlBar();
            }
        }
    }

    /**
     * Pauses on ACTION_AUDIO_BECOMING_NOISY; other actions are ignored.
     */
    public class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean match = TextUtils.equals(intent.getAction(), AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            if (match) {
                pauseVideo();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks closedPip so that a PIP exit with no onResume in between finishes the activity. In
        // PIP, the position timer is also stopped.
        closedPip = true;
        if (Logger.debugEnabled) {
            Logger.error(TAG, "onStop-----isInPictureInPictureMode=" + isInPictureInPictureMode() + ",isFinishing()=" + isFinishing());
        }
        if (isInPictureInPictureMode()) {
            cancelTimer();
        }
    }
}
