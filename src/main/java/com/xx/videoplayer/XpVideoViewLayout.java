/*
 * A frame layout that first shows a stretched cover image with a centred play button, and on tap
 * swaps them for a VideoView and a loading spinner, starting playback once the video is prepared.
 * Child views are created lazily, kept in fields and added or removed only after a membership
 * check, so the same instances are reused on each play cycle. Starting playback requests audio
 * focus. Completion, controller pause, focus loss or detaching while playing runs stopPlay, which
 * drops the controller, progress polling and focus and then shows the cover again. Within this
 * class the cover and play button are only added by loadCover, so callers set URLs with setUrls
 * and then call it.
 */
package com.xx.videoplayer;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.icon.ImageGlide;
import app.download.NetworkMonitor;
import app.util.AppContext;
import app.util.DisplayUtils;
import app.util.ToastUtils;
import player.res.DrawableRes2;
import player.res.StringRes;

/**
 * VideoView 播放页
 */
public class XpVideoViewLayout extends FrameLayout implements AudioManager.OnAudioFocusChangeListener {

    public String videoUrl;
    public String coverUrl;

    public ProgressBar loadingBar;
    public AppCompatImageView coverImage;
    public AppCompatImageView playIcon;
    public VideoView videoView;
    public Handler progressHandler;
    public Controller mediaController;
    public AudioManager audioManager;

    public XpVideoViewLayout(@NonNull Context context) {
        super(context);
    }

    public XpVideoViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the poor-network toast and returns false when offline; startPlayReal then returns
     * before removeLoading, so the spinner added by startPlay stays visible.
     */
    private boolean checkNetAndShowToast() {
        if (!NetworkMonitor.NetworkUtils.isInternetConnected(AppContext.getInstance())) {
            ToastUtils.show(getContext(), getContext().getString(StringRes.internet_poor), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Fetched from the application context and only when the field is null, so it is fetched again
     * after abandonAudioFocus clears it.
     */
    private void ensureAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }


    /**
     * Exceptions are swallowed and the request result is ignored, so playback goes on even if
     * focus is refused.
     */
    private void requestAudioFocus() {
        ensureAudioManager();
        try {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception ignore) {
        }
    }

    /**
     * Clearing the field makes the next request fetch a fresh manager; if no manager was ever
     * fetched, the null dereference falls into the catch and nothing happens.
     */
    private void abandonAudioFocus() {
        try {
            audioManager.abandonAudioFocus(this);
            audioManager = null;
        } catch (Exception ignore) {
        }
    }

    /**
     * Reached from the play icon and from an audio-focus gain; an empty or null URL does nothing.
     * Cover and icon go first, then the video view and spinner, then the listeners, and the URI
     * comes last.
     */
    private void startPlay() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        removeCoverIcon();
        removePlayIcon();
        addVideoView();
        addLoading();
        videoView.resume();
        videoView.requestFocus();
        // Finishing the video runs the full stop, which ends on the cover and play button.
        videoView.setOnCompletionListener(mp -> stopPlay());
        videoView.setOnPreparedListener(mp -> {
            readyMediaController();
            startPlayReal();
        });
        // Returning true marks every info event as handled; only buffering start and end toggle
        // the spinner.
        videoView.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    addLoading();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    removeLoading();
                    break;
            }
            return true;
        });
        // Returning false leaves VideoView's own error handling in place after the toast.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.show(getContext(), getContext().getString(StringRes.internet_poor), Toast.LENGTH_SHORT);
            return false;
        });
        // Setting the URI starts asynchronous preparation, which is why the listeners above are
        // registered first; the prepared callback builds the controller and calls startPlayReal.
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    /**
     * Runs from the prepared callback and from the controller's start. addVideoView is a no-op for
     * the view when it is already attached.
     */
    public void startPlayReal() {
        if (!checkNetAndShowToast()) {
            return;
        }
        addVideoView();
        removeLoading();
        videoView.start();
        listenPlayProgress();
        showMediaController();
        requestAudioFocus();
    }

    private boolean isVideoViewPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Unlike stopPlay, this keeps the video view and player and only halts progress polling and
     * focus; resumeVideo restores both.
     */
    private void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
        stopListenPlayProgress();
        abandonAudioFocus();
    }

    private void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
        listenPlayProgress();
        requestAudioFocus();
    }

    /**
     * Polling runs only if a caller set progressEnabled beforehand; the flag is read here, so
     * changing it during playback neither starts nor stops the loop.
     */
    private void listenPlayProgress() {
        if (progressEnabled) {
            ensureUpdateProgress();
        }
    }

    /**
     * Removing pending messages ends the self-reposting loop, and clearing the field lets
     * ensureUpdateProgress build a new handler next time.
     */
    private void stopListenPlayProgress() {
        if (progressHandler != null) {
            progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            progressHandler = null;
        }
    }

    public boolean progressEnabled;

    private static final int MSG_UPDATE_PROGRESS = 11;

    /**
     * The null check keeps a single loop alive. The first tick fires at once, then each tick
     * reposts itself 5000 ms later: a 12-second play ticks at 0, 5 and 10 seconds.
     */
    private void ensureUpdateProgress() {
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_UPDATE_PROGRESS) {
                        updatePlayProgress();
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 5000);
                    }
                }
            };
            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    private void updatePlayProgress() {

    }

    /**
     * An existing controller is reused; each prepare rebinds it to a fresh play-control adapter
     * and anchors it to this layout.
     */
    private void readyMediaController() {
        if (mediaController == null) {
            mediaController = new Controller(getContext());
        }
        mediaController.setKeepScreenOn(true);
        mediaController.setMediaPlayer(getPlayController());
        mediaController.setAnchorView(this);
        mediaController.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * The click listener is reset on every call, so a tap on the video always toggles the
     * controller.
     */
    private void addVideoView() {
        if (videoView == null) {
            videoView = new VideoView(getContext());
        }
        if (!containsView(videoView)) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(videoView, params);
        }
        videoView.setOnClickListener(v -> switchMediaController());
    }

    /**
     * The FIT_XY scale type is set only when the image view is first created, so the cover is
     * stretched to fill the layout.
     */
    private void addCoverIcon() {
        if (coverImage == null) {
            coverImage = new AppCompatImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (!containsView(coverImage)) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(coverImage, params);
        }
    }

    /**
     * A 60dp square centred icon; its image and click listener are set each time it is re-added
     * after removal.
     */
    private void addPlayIcon() {
        if (playIcon == null) {
            playIcon = new AppCompatImageView(getContext());
        }
        if (!containsView(playIcon)) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = DisplayUtils.dip2px(getContext(), 60);
            params.height = DisplayUtils.dip2px(getContext(), 60);
            params.gravity = Gravity.CENTER;
            playIcon.setImageResource(DrawableRes2.ic_video_play);
            addView(playIcon, params);
            playIcon.setOnClickListener(v -> startPlay());
        }
    }

    /**
     * Adding while already attached is a no-op, so repeated buffering-start events never stack
     * spinners.
     */
    private void addLoading() {
        if (loadingBar == null) {
            loadingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        }
        if (!containsView(loadingBar)) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(loadingBar, params);
        }
    }

    private void removeCoverIcon() {
        if (containsView(coverImage)) {
            removeView(coverImage);
        }
    }

    private void removePlayIcon() {
        if (containsView(playIcon)) {
            removeView(playIcon);
        }
    }

    private void removeLoading() {
        if (containsView(loadingBar)) {
            removeView(loadingBar);
        }
    }

    private void removeVideoView() {
        if (containsView(videoView)) {
            removeView(videoView);
        }
    }

    /**
     * Membership is by identity via indexOfChild, and a null view counts as absent, so the remove
     * methods work before any view exists.
     */
    private boolean containsView(View view) {
        return view != null && indexOfChild(view) >= 0;
    }

    /**
     * Only stores the URLs; nothing reloads or restarts until loadCover or a play tap.
     */
    public void setUrls(String coverUrl, String videoUrl) {
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
    }

    /**
     * Tears down only when the video is playing, through stopPlayIfNeed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayIfNeed();
    }

    /**
     * A gain while not playing restarts from startPlay, which prepares the URI again. Every loss
     * kind, including a duckable one, fully stops rather than pauses.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN://获取焦点
                if (!isVideoViewPlaying()) {
                    startPlay();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS://失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://临时失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://暂时失去焦点
                stopPlayIfNeed();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void stopPlayIfNeed() {
        if (isVideoViewPlaying()) {
            stopPlay();
        }
    }

    /**
     * stopPlayback releases the player, so the next play must go through startPlay's preparation;
     * loadCover runs last so the cover replaces the removed video view.
     */
    private void stopPlay() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        cleanMediaController();
        stopListenPlayProgress();
        abandonAudioFocus();
        loadCover();
    }

    /**
     * The controller is hidden, unbound and dropped so the next prepare builds a new one.
     */
    private void cleanMediaController() {
        if (mediaController != null) {
            mediaController.hide();
            mediaController.setMediaPlayer(null);
            mediaController.removeAllViews();
            mediaController = null;
        }
    }

    /**
     * Returns 0 without a video view; VideoView itself gives -1 before it is prepared.
     */
    public int videoViewDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        return 0;
    }

    public int videoViewCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    private void videoViewSeekTo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    /**
     * Builds a new adapter on each call. Pause maps to a full stop back to the cover, start to
     * startPlayReal. Buffer percent is fixed at 0, speed at 1 and landscape at false.
     */
    private Controller.PlayerControl getPlayController() {
        return new Controller.PlayerControl() {
            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public void start() {
                startPlayReal();
            }

            @Override
            public void pause() {
                stopPlayIfNeed();
            }

            @Override
            public int getDuration() {
                return videoViewDuration();
            }

            @Override
            public int getCurPosition() {
                return videoViewCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                videoViewSeekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return isVideoViewPlaying();
            }

            @Override
            public int getBufPercent() {
                return 0;
            }

            @Override
            public float currentSpeed() {
                return 1.f;
            }

            @Override
            public boolean isLandScreen() {
                return false;
            }

        };
    }

    /**
     * Does nothing before the first prepare or after a stop, since the controller is null then.
     */
    public void switchMediaController() {
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }

    private void showMediaController() {
        if (mediaController != null) {
            mediaController.show();
        }
    }

    /**
     * The play icon is added after the cover image, so it is drawn on top of it.
     */
    public void loadCover() {
        removeLoading();
        removeVideoView();
        addCoverIcon();
        addPlayIcon();

        // Loads coverUrl with a 100 ms cross-fade, caches the source data on disk and disables
        // hardware bitmaps.
        ImageGlide
                .with(getContext())
                .load(coverUrl)
                .transition(withCrossFade(100))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .disallowHardwareConfig()
                .into(coverImage);
    }
}
