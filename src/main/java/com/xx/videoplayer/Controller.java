package com.xx.videoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import player.res.DrawableRes2;

/**
 * Playback bar laid over the bottom of its anchor view: play / pause, elapsed time, seek bar and
 * total time, plus 15 s back and forward when built with useFastForward. show() keeps it up for
 * 3 s and refreshes the time once a second meanwhile.
 */
public class Controller extends FrameLayout {

    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufPercent();

        boolean canPause();

        float currentSpeed();

        boolean isLandScreen();
    }

    public static final int SHOW_TIMEOUT = 3000;
    public static final int SKIP_MS = 15000;

    public PlayerControl player;
    public boolean dragging;
    public AppCompatImageView pauseButton;
    public TextView currentTime;
    public TextView endTime;
    public SeekBar progressBar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = this::hide;
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (isShowing() && !dragging && player != null && player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Controller(Context context) {
        this(context, true);
    }

    public Controller(Context context, boolean useFastForward) {
        super(context);
        setVisibility(GONE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pauseButton = new AppCompatImageView(context);
        pauseButton.setImageResource(DrawableRes2.ic_video_play);
        pauseButton.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) {
                if (player.canPause()) player.pause();
            } else {
                player.start();
            }
            updatePausePlay();
            show();
        });
        bar.addView(pauseButton);
        if (useFastForward) {
            bar.addView(skipButton(context, "-15s", -SKIP_MS));
        }
        currentTime = new TextView(context);
        currentTime.setTextColor(Color.WHITE);
        bar.addView(currentTime);
        progressBar = new SeekBar(context);
        progressBar.setMax(1000);
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                handler.removeCallbacks(hideRunnable);
                handler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || player == null) return;
                // The bar runs 0..1000, so 500 on a 60 000 ms video seeks to 30 000 ms.
                int position = (int) ((long) player.getDuration() * progress / 1000L);
                player.seekTo(position);
                currentTime.setText(DateUtils.formatElapsedTime(position / 1000));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                updatePausePlay();
                show();
            }
        });
        bar.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        endTime = new TextView(context);
        endTime.setTextColor(Color.WHITE);
        bar.addView(endTime);
        if (useFastForward) {
            bar.addView(skipButton(context, "+15s", SKIP_MS));
        }
    }

    private TextView skipButton(Context context, String label, int deltaMs) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setPadding(16, 0, 16, 0);
        button.setOnClickListener(v -> {
            if (player == null) return;
            int position = Math.max(0, Math.min(player.getDuration(), player.getCurPosition() + deltaMs));
            player.seekTo(position);
            setProgress();
            show();
        });
        return button;
    }

    public void setMediaPlayer(PlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    /**
     * Moves the bar onto view, across its bottom.
     */
    public void setAnchorView(ViewGroup view) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        view.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        setProgress();
        updatePausePlay();
        setVisibility(VISIBLE);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, SHOW_TIMEOUT);
    }

    public void hide() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Keeps the bar up until the next show() or hide().
     */
    public void removeHideHandler() {
        handler.removeCallbacks(hideRunnable);
    }

    public void removeHandlerCallback() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the player's position and duration.
     */
    public void setProgress() {
        if (player == null || dragging) {
            return;
        }
        int position = player.getCurPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            progressBar.setProgress((int) (1000L * position / duration));
        }
        progressBar.setSecondaryProgress(player.getBufPercent() * 10);
        currentTime.setText(DateUtils.formatElapsedTime(position / 1000));
        endTime.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    private void updatePausePlay() {
        pauseButton.setImageResource(player != null && player.isPlaying() ? DrawableRes2.ic_video_pause : DrawableRes2.ic_video_play);
    }
}
