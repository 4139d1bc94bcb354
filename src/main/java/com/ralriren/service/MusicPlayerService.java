/*
 * Plays local files, online tracks and radio streams through one MediaPlayer, publishes what is
 * playing as a MusicPlayModel LiveData, and keeps a foreground notification with playback buttons
 * in step with it. Callers reach it through LocalBinder, the notification and headset broadcasts,
 * or the media session. Their entry methods set currentEntity and playIndex from onlinePlayList or
 * currentPlayList, whichever onlinePlay selects, and then start it. play() first resolves
 * watch-page URLs through WebViewExtractor on the network executor and hands back to initStartPlay
 * on the main thread, which builds a fresh player and prepares it asynchronously. onPrepared
 * starts the player and a one-second progress timer, onError marks playError, and onCompletion
 * uses the repeat mode to rewind, loop, shuffle or advance. isParsingAudio and isPreparing hold
 * back skip requests while a track loads, and the shared public fields are touched from the main
 * thread, the network executor and the Timer thread.
 */
package com.ralriren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.ralriren.MusiXApp;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.discover.dao.entity.RadioEntity;
import com.ralriren.model.MusicPlayModel;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.downloader.YFragment;
import com.mx.in.R;

import app.analytics.LogEventPoster;
import app.analytics.PlayMusicEvent;
import app.download.worker.IoUtils;
import app.media.FileUtils;
import app.music.repository.MusicDataRepository;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.BitmapUtils;
import app.util.EventLogger;
import app.util.Logger;
import app.util.OneShotData;
import app.util.TaskIdUtils;
import app.util.ToastUtils;
import app.main.util.download.extractor.WebViewExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * A bound and started service that plays local and online music and shows the player notification.
 */
public class MusicPlayerService extends LifecycleService implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Created lazily by initNotificationManager; most callers go through getNotificationManager,
     * so they never read it while it is still null.
     */
    public NotificationManager mNotificationManager;
    /**
     * Kept so that onDestroy can unregister the same receiver instance that registerPlayer
     * registered in onCreate.
     */
    public MusicPlayerReceiver mMusicPlayerReceiver;
    /**
     * The track being played or about to be played, as a list entry: navigation takes it by
     * reference from the active list, and the start methods build a fresh one. Many methods return
     * early while it is null, and clearPlayStatus nulls it.
     */
    public PlayListEntity currentEntity;
    /**
     * Position of currentEntity in the list that onlinePlay selects. autoNext wraps it forward to
     * 0, preMusic wraps it back to the last index, and playListObserver clamps it into range and
     * re-finds it by URI after a list change.
     */
    public int playIndex = 0;
    /**
     * Set once playback has been requested. setModel publishes only while it is true, and
     * playListObserver switches tracks on list changes only while it is true; closeMusicPlay
     * clears it.
     */
    public boolean startPlay = false;
    /**
     * Chooses which list drives next, previous and random: onlinePlayList when true,
     * currentPlayList when false. resetFlag sets it for online starts and startPlay() clears it
     * for local lists.
     */
    public boolean onlinePlay;
    /**
     * Replaced for every track by initMediaPlayer and set to null by releaseMediaPlay, so a null
     * value means no track is loaded.
     */
    public MediaPlayer mMediaPlayer = null;
    /**
     * The state that observers read through getPlayModel. It is updated in place with the
     * getValue-or-new pattern because it also carries the repeat mode; setValue is used on the
     * main thread and postValue on the timer and extractor threads.
     */
    public MediatorLiveData<MusicPlayModel> playModel = new MediatorLiveData<>();

    /**
     * AudioFocus相关字段
     */
    public AudioManager mAudioManager;
    /**
     * Set only when a focus loss pauses audio that was playing, so that regaining focus resumes
     * just that pause and never a pause the user made.
     */
    public boolean mResumeOnFocusGain = false;
    /**
     * sysId of a local track being deleted; onPrepared does not start a local track with this id.
     * Play paths set -1 and startPlay() and playListObserver set 0, so no real sysId matches;
     * onPrepared also skips the check when sysId is 0.
     */
    public long deleteId = 0L;
    public String deleteFilePath = "";
    /**
     * Created once by initMediaPlayer and reused for later tracks; closeMusicPlay and onDestroy
     * release it, and the next initMediaPlayer creates a new one.
     */
    public MediaSessionCompat mediaSession;
    /**
     * True from the moment play() starts resolving an online track until onPrepared, onError or an
     * extraction failure path clears it.
     */
    public boolean isParsingAudio = false;
    /**
     * True between prepareAsync and onPrepared or onError; while it holds, updatePlayProgress
     * reports 0, and nextMusic and preMusic refuse to act.
     */
    public boolean isPreparing = false;
    /**
     * Records that playback is meant to stay paused: onPrepared leaves a newly prepared player
     * paused while it is true, and setModel and changeProgress copy it into the model's pause
     * flag.
     */
    public boolean clickPause = false;
    /**
     * Pixel size of the square cover decoded for the notification, read from a dimension resource
     * in onCreate.
     */
    public int coverSize;
    public MusicDataRepository mMusicDataRepository;
    /**
     * Title of the playlist that currentPlayList now represents. refreshPlayList compares it with
     * the app's current title to decide whether to rebind the list, and onPrepared passes it to
     * updatePlaylistPlayTime.
     */
    public String playListTitle = "";
    /**
     * The local playlist source. refreshPlayList replaces it and observes it with
     * playListObserver; the mediator created in onCreate has no sources, so its value stays null
     * until a list is chosen.
     */
    public LiveData<List<PlayListEntity>> currentPlayList;
    /**
     * The online queue. The startPlayOnline methods replace its whole value; nothing observes it,
     * and navigation only reads getValue.
     */
    public MediatorLiveData<List<PlayListEntity>> onlinePlayList;
    /**
     * File path whose cover updateIcon last loaded.
     */
    public String currentPath;

    /**
     * Removes the notification and leaves the foreground. Clearing hasStartForeground makes the
     * next updateNotification go through startNotification instead of a plain notify. Any
     * exception is logged and swallowed.
     */
    private void cancelNotification() {
        try {
            getNotificationManager().cancel(MUSIC_NOTIFICATION);
            hasStartForeground = false;
            stopForeground(true);
        } catch (Throwable e) {
            Log.e(TAG, "cancelNotification e=" + e);
        }
    }

    /**
     * The timer is stopped before the player is released, so no tick publishes progress after the
     * player has gone.
     */
    private void clearMediaPlay() {
        stopProgressTimer();
        releaseMediaPlay();
    }

    /**
     * Full reset to "nothing playing". The model becomes null so observers see no track, the
     * current entry loses its music entity, the notification is removed and the player is
     * released.
     */
    private void clearPlayStatus() {
        deleteId = -1L;
        deleteFilePath = "";
        playListTitle = "";
        playModel.setValue(null);
        if (currentEntity != null) {
            // currentEntity is normally the same object held in the list value, so this also
            // clears the music entity of that list entry.
            currentEntity.setMusicEntity(null);
            currentEntity = null;
        }
        cancelNotification();
        clearMediaPlay();
    }

    /**
     * Precondition: currentEntity is non-null, because it is dereferenced unchecked;
     * updateNotification only calls this after checking it.
     */
    private void createNotification() {
        if (currentEntity.getMusicEntity() == null) {
            return;
        }

        initNotification(currentEntity.getMusicEntity().getTitle(), currentEntity.getMusicEntity().getArtist());
        startNotification(notification);
    }

    /**
     * 获取主音频输出流独占权
     */
    private void getAudioFocus() {
        // The service registers itself as the listener, so later losses of focus arrive in
        // onAudioFocusChange. It requests again on every start and resume.
        if (mAudioManager != null) {
            //请求Audio Focus
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Releases any previous player first, so only one player exists at a time. The session is
     * created once and reused, and it is made active again for each new player so that controllers
     * keep addressing it.
     */
    private void initMediaPlayer() {
        releaseMediaPlay();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            if (mediaSession == null) {
                mediaSession = new MediaSessionCompat(this, "play_music");
                mediaSession.setCallback(mediaSessionCallback);
            }
            //控制器或者第三方app方式使用
            if (mediaSession != null) {
                mediaSession.setActive(true);
            }
        } catch (Throwable e) {
            Log.e(TAG, "mediaSessionCompat e=" + e);
        }

    }

    /**
     * Builds the small and big custom views, wires their buttons, fills in title and artist, sets
     * the play/pause visibility and the cover, then stores the result in the notification field
     * and returns it. Tapping the notification opens MainActivity with fromMusicService set, and
     * SINGLE_TOP reuses an instance already on top.
     */
    private Notification initNotification(String name, String artistName) {
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.player_small_notification);
        final RemoteViews mBigViews = new RemoteViews(getPackageName(), R.layout.player_big_notification);
        Intent intent = new Intent(AppContext.getInstance(), MainActivity.class);
        intent.putExtra("fromMusicService", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(AppContext.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder only supplies the icon and the content intent; the custom views are assigned
        // to the contentView and bigContentView fields right after it.
        notification = new NotificationCompat.Builder(this.getApplicationContext(), MusicPlayerService.CHANNEL_ID)
                .setSmallIcon(R.drawable.svg_music_default_icon)
                .setContentIntent(pi)
                .build();
        notification.contentView = mRemoteViews;
        notification.bigContentView = mBigViews;
        setListener(mRemoteViews);
        setListener(mBigViews);
        notification.contentView.setTextViewText(R.id.tvPlayerName, name);
        notification.contentView.setTextViewText(R.id.tvArtistName, artistName);
        notification.bigContentView.setTextViewText(R.id.tvPlayerName, name);
        notification.bigContentView.setTextViewText(R.id.tvArtistName, artistName);
        // updatePlayStatus and updateIcon work on the notification field, so it must already be
        // assigned before they run.
        updatePlayStatus();
        updateIcon();
        // FLAG_ONGOING_EVENT keeps the user from swiping the player notification away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return this.notification;
    }

    /**
     * 初始化通知 manager
     */
    private void initNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * @return true if is playing music
     */
    private boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException on a released or uninitialised
        // player; that case is reported as not playing.
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Pause used for audio focus loss. Unlike playOrPause it leaves clickPause unchanged, which
     * lets focus regain resume it. The progress is captured before the player pauses, so the model
     * shows where it stopped.
     */
    private void pause() {
        if (currentEntity == null) {
            return;
        }
        final MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
        stopProgressTimer();
        model.setPause(true);
        updatePlayProgress(model);
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        playModel.setValue(model);
        updateNotification();
    }

    /**
     * 检查链接是否可下载
     *
     * @param entity
     */
    private void playOnlineCheckFirst(MusicEntity entity) {
        // Opens the track's URI on the network executor only to see whether a stream opens, and
        // closes it at once. On failure it points the track at a watch page built from its file id
        // and sets needParsingAgain, so play() sends it through extraction. Every outcome returns
        // to the main thread.
        AppExecutors.getInstance().networkIo().execute(() -> {
            boolean canDown = false;
            if (Logger.traceEnabled) {
                Log.d("checkUrlDownload", "链接是否可以下载 start------");
            }
            InputStream is = null;
            try {
                // Any exception, including a malformed or missing URI, counts as not downloadable.
                URL url = new URL(entity.getUri());
                is = url.openStream();
                canDown = true;
                if (Logger.traceEnabled) {
                    Log.d("checkUrlDownload", "链接可以下载:" + entity.getUri());
                }
            } catch (Exception e) {
                if (Logger.traceEnabled) {
                    Log.e("checkUrlDownload", "链接不可以下载 e=" + e + "\nurl=" + entity.getUri());
                }
            } finally {
                if (is != null) {
                    IoUtils.closeQuietly(is);
                }
            }

            if (!canDown) {
                if (Logger.traceEnabled) {
                    Log.d("checkUrlDownload", "链接不可以下载 getYtUrl:" + entity.getYtUrl() + "\n" + ",getOnlineUrl=" + currentEntity.getOnlineUrl() + "\n,getYtFileId=" + entity.getYtFileId());
                }
                if (currentEntity != null) {
                    String onlineUrl = currentEntity.getOnlineUrl();
                    // The watch-page URL is used only when the entry has no online URL: with an
                    // empty online URL and file id "abc", it becomes YFragment.homeUrl followed by
                    // "watch?v=abc".
                    if (TextUtils.isEmpty(onlineUrl) && !TextUtils.isEmpty(entity.getYtFileId())) {
                        onlineUrl = YFragment.homeUrl + "watch?v=" + entity.getYtFileId();
                    }
                    if (currentEntity.getMusicEntity() != null) {
                        currentEntity.getMusicEntity().setUri(onlineUrl);
                    }

                    currentEntity.setOnlineUrl(onlineUrl);
                    // Makes play() take the parsing branch even outside online mode; it stays set
                    // until startPlay() clears it.
                    needParsingAgain = true;
                    AppExecutors.getInstance().mainThread().execute(this::play);
                } else {
                    // With no current entity to redirect, the queue moves on, on the main thread
                    // like every other play step.
                    AppExecutors.getInstance().mainThread().execute(() -> nextMusic(true));
                }
            } else {
                AppExecutors.getInstance().mainThread().execute(this::play);
            }
        });
    }

    /**
     * 播放单曲
     */
    private void playSingleSong() {
        // With one track, a stopped player is toggled back on and replays the current track, which
        // completePlayProgress rewound to 0; if it is already playing, the user only gets a toast.
        if (!isPlaying()) {
            playOrPause();
        } else {
            ToastUtils.show(AppContext.getInstance(), R.string.play_list_only_one, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 随机顺序播放
     */
    private void randomPlay() {
        // Runs only in random mode. An empty or missing list does nothing, one track goes to
        // playSingleSong, and otherwise a uniform index is drawn, which can be the current index
        // and then replays the same track.
        if (getRepeatMode() != MODE_RANDOM) {
            return;
        }
        final List<PlayListEntity> list = onlinePlay ? onlinePlayList.getValue() : currentPlayList.getValue();
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                playSingleSong();
            } else {
                playIndex = new Random().nextInt(list.size());
                if (Logger.traceEnabled) {
                    Log.d(TAG, "randomPlay playIndex=" + playIndex + "，list.size()=" + list.size());
                }
                currentEntity = list.get(playIndex);
                // Online non-radio tracks first have their URL checked; local tracks, radio and
                // entries without a music entity go straight to play(). autoNext and preMusic use
                // the same rule.
                if (currentEntity.getMusicEntity() == null || !currentEntity.getMusicEntity().isOnline() ||
                        currentEntity.getMusicEntity().isRadio()) {
                    play();
                } else {
                    playOnlineCheckFirst(currentEntity.getMusicEntity());
                }
            }
        }
    }

    /**
     * Register player
     */
    private void registerPlayer() {
        // One receiver handles the notification button actions and the system noisy, media-button
        // and screen events. The custom actions are plain strings that the PendingIntents from
        // setListener send and the receiver's switch matches.
        final IntentFilter intentFilter = new IntentFilter();
        //上一首，关闭，播放或者暂停，下一首，插入组件显示和按钮交互的广播
        intentFilter.addAction(ACTION_PREVIOUS);
        intentFilter.addAction(ACTION_CLOSE);
        intentFilter.addAction(ACTION_PAUSE);
        intentFilter.addAction(ACTION_NEXT);
        intentFilter.addAction(ACTION_PLAY);
        intentFilter.addAction(ACTION_REPEAT);
        intentFilter.addAction(ACTION_QUEUE);
        intentFilter.addAction(ACTION_RANDOM);
        //监听耳机插拔事件的广播
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        //监听事件的广播
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        mMusicPlayerReceiver = new MusicPlayerReceiver();
        // Registered on the service context, so it stays registered until onDestroy unregisters
        // it.
        registerReceiver(mMusicPlayerReceiver, intentFilter);
    }

    /**
     * 释放主音频输出流独占权
     */
    private void releaseAudioFocus() {
        if (mAudioManager != null) {
            //释放Audio Focus
            mAudioManager.abandonAudioFocus(this);
        }
    }

    /**
     * The finally block nulls the field even if release throws, so later null checks treat the
     * player as gone.
     */
    private void releaseMediaPlay() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } catch (Throwable e) {
            if (Logger.traceEnabled) {
                Log.e(TAG, "clearMediaPlay e=" + e);
            }
        } finally {
            mMediaPlayer = null;
        }
    }


    /**
     * Removes the list observer and any other observer owned by this service's lifecycle. It must
     * run before currentPlayList is reassigned, or the old source keeps calling playListObserver,
     * and the online start paths use it so that local list changes cannot switch tracks during
     * online play.
     */
    private void removeOfflineObserver() {
        if (currentPlayList != null) {
            currentPlayList.removeObserver(playListObserver);
            currentPlayList.removeObservers(this);
        }
    }

    /**
     * Online starts put the service in online mode, unpaused and started. The playlist title is
     * cleared so that a later refreshPlayList with a non-empty title rebinds the local list.
     */
    private void resetFlag() {
        playListTitle = "";
        onlinePlay = true;
        startPlay = true;
        clickPause = false;
    }

    /**
     * Reached only from a focus regain. It starts the player and requests focus again, publishes
     * the unpaused model, refreshes the notification and restarts the progress ticks.
     */
    private void resume() {
        if (currentEntity == null) {
            return;
        }
        final MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
        //获取音频输出流独占权
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            getAudioFocus();
        }
        model.setPause(false);
        playModel.setValue(model);
        updateNotification();
        startProgressTimer();
    }

    private void setDefaultIcon() {
        notification.contentView.setImageViewResource(R.id.ivPlayerIcon, R.mipmap.music_x_player_cd);
        notification.bigContentView.setImageViewResource(R.id.ivPlayerIcon, R.mipmap.music_x_player_cd);
    }

    /**
     * Both views get the same five broadcasts. All use request code 0, but their actions differ,
     * so each PendingIntent is separate. The receiver handles ACTION_PLAY and ACTION_PAUSE with
     * the same playOrPause, so either button toggles.
     */
    private void setListener(RemoteViews view) {
        try {
            Intent previous = new Intent(ACTION_PREVIOUS);
            Intent pause = new Intent(ACTION_PAUSE);
            Intent next = new Intent(ACTION_NEXT);
            Intent close = new Intent(ACTION_CLOSE);
            Intent player = new Intent(ACTION_PLAY);

            PendingIntent p1 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent p2 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent p3 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent p4 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, player, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent p5 = PendingIntent.getBroadcast(this.getApplicationContext(), 0, close, PendingIntent.FLAG_UPDATE_CURRENT);

            view.setOnClickPendingIntent(R.id.ivPrevious, p1);
            view.setOnClickPendingIntent(R.id.ivPlay, p2);
            view.setOnClickPendingIntent(R.id.ivNext, p3);
            view.setOnClickPendingIntent(R.id.ivPause, p4);
            view.setOnClickPendingIntent(R.id.ivClose, p5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Publishes the new track's metadata before playback begins and clears any old error. Inside
     * play() the player has just been released, so the usual result is duration 0 and progress 0;
     * when no music entity exists, the model's current entity is null.
     */
    private void setModel() {
        if (startPlay && currentEntity != null) {
            final MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
            model.setError(null);
            MusicEntity item = null;
            if (currentEntity != null && currentEntity.getMusicEntity() != null) {
                item = currentEntity.getMusicEntity();
                model.setOnline(item.isOnline());
                model.setRadio(item.isRadio());
                model.setTitle(item.getTitle());
                model.setArtist(item.getArtist());
            }
            model.setCurrentEntity(item);
            model.setPause(clickPause);
            if (mMediaPlayer != null) {
                updatePlayProgress(model);
            } else {
                model.setDuration(0);
                model.setProgress(0);
            }
            playModel.setValue(model);
        }
    }


    /**
     * On Android O and later the notification makes the service foreground, and only that path
     * sets hasStartForeground. Below O it is only posted, so updateNotification keeps coming back
     * here and posts again, which has the same effect.
     */
    private void startNotification(Notification noti) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(MUSIC_NOTIFICATION, noti);
                hasStartForeground = true;
            } else {
                getNotificationManager().notify(MUSIC_NOTIFICATION, noti);
            }
        } catch (Throwable e) {
            Log.e(TAG, "startNotification e=" + e);
        }
    }

    /**
     * 本地音乐显示音频内置封面，在线音乐或无封面时使用默认封面
     */
    private void updateIcon() {
        // Online tracks and entries without a music entity show the default picture; local tracks
        // try their embedded cover, decoded at coverSize by coverSize.
        if (currentEntity == null || currentEntity.getMusicEntity() == null) {
            setDefaultIcon();
            return;
        }
        if (currentEntity.getMusicEntity().isOnline()) {
            setDefaultIcon();
            return;
        }

        String path = currentEntity.getMusicEntity().getFilePath();
        if (Logger.traceEnabled) {
            Log.e(TAG, "updateIcon path=" + path + ",currentPath=" + currentPath);
        }
        // The default is used only when the path is empty and equal to currentPath. An empty path
        // after a non-empty one still falls through, stores the empty path and tries the decode
        // from the URI.
        if (TextUtils.isEmpty(path) && TextUtils.equals(currentPath, path)) {
            setDefaultIcon();
            return;
        }

        currentPath = path;
        path = currentEntity.getMusicEntity().getFilePath();
        final Uri uri = currentEntity.getMusicEntity().parseUri();
        // The decode runs synchronously on the thread that updates the notification, each time the
        // icon is refreshed for a local track.
        Bitmap cover = BitmapUtils.getAudioBitmapByPath(path, uri, coverSize, coverSize);
        if (cover != null) {
            notification.contentView.setImageViewBitmap(R.id.ivPlayerIcon, cover);
            notification.bigContentView.setImageViewBitmap(R.id.ivPlayerIcon, cover);
        } else {
            setDefaultIcon();
        }
    }

    /**
     * 前台服务显示
     */
    private void updateNotification() {

        // Reuses the existing notification: it rewrites title, artist, buttons and cover, then
        // starts the foreground if that has not happened yet, or else just reposts. If no
        // notification exists, one is created. Without a current track it does nothing, and errors
        // are logged and swallowed.
        try {
            if (Logger.traceEnabled) {
                Log.d(TAG, "updateNotification-------currentEntity=" + currentEntity + ",getMusicEntity="
                        + (currentEntity != null ? currentEntity.getMusicEntity() : null)
                        + ",mNotificationManager=" + mNotificationManager + ",hasStartForeground=" + hasStartForeground);
            }
            if (currentEntity == null || currentEntity.getMusicEntity() == null) {
                return;
            }

            final MusicEntity musicEntity = currentEntity.getMusicEntity();
            if (Logger.traceEnabled) {
                Log.d(TAG, "updateNotification-----getFilePath="
                        + musicEntity.getFilePath() + "，getTitle=" + musicEntity.getTitle()
                        + ",getArtist=" + musicEntity.getArtist() + ",notification=" + notification
                        + ",notification hasCode=" + (notification != null ? notification.hashCode() : "null"));
            }
            if (notification != null) {
                notification.contentView.setTextViewText(R.id.tvPlayerName, musicEntity.getTitle());
                notification.contentView.setTextViewText(R.id.tvArtistName, musicEntity.getArtist());
                notification.bigContentView.setTextViewText(R.id.tvPlayerName, musicEntity.getTitle());
                notification.bigContentView.setTextViewText(R.id.tvArtistName, musicEntity.getArtist());
                updatePlayStatus();
                updateIcon();
                if (!hasStartForeground) {
                    startNotification(notification);
                } else {
                    getNotificationManager().notify(MUSIC_NOTIFICATION, notification);
                }
            } else {
                createNotification();
            }
        } catch (Throwable e) {
            Log.e(TAG, "updateNotification e=" + e);
        }
    }

    /**
     * A preparing player is not asked: a device's player answers getDuration there with an error
     * (-38) and then a completion, which skips to the next track. Both stay 0 until it is prepared.
     * Where a call throws, the model keeps its previous duration and progress.
     */
    private void updatePlayProgress(MusicPlayModel model) {
        try {
            if (mMediaPlayer != null) {
                // The error is cleared before the reads, so a read that throws leaves the model
                // with no error but with its old numbers.
                model.setError(null);
                model.setDuration(isPreparing ? 0 : mMediaPlayer.getDuration());
                model.setProgress(isPreparing ? 0 : mMediaPlayer.getCurrentPosition());
            }
        } catch (Throwable e) {
            if (Logger.traceEnabled) {
                Log.e(TAG, "updatePlayProgress---e=" + e);
            }
        }
    }

    /**
     * While playing, ivPlay, which setListener wires to ACTION_PAUSE, is shown and ivPause is
     * hidden; when stopped it is the other way round. The small view uses INVISIBLE and keeps its
     * layout space, while the big view uses GONE and collapses it.
     */
    private void updatePlayStatus() {
        if (isPlaying()) {
            notification.contentView.setViewVisibility(R.id.ivPause, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.ivPlay, View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.ivPause, View.GONE);
            notification.bigContentView.setViewVisibility(R.id.ivPlay, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.ivPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.ivPlay, View.INVISIBLE);
            notification.bigContentView.setViewVisibility(R.id.ivPause, View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.ivPlay, View.GONE);
        }
    }

    /**
     * 更新状态
     */
    private void updatePlayStatusNotification() {
        // Changes only the button visibility and reposts, keeping the text and cover. It does
        // nothing before a notification has been built.
        try {
            if (notification != null) {
                updatePlayStatus();
                getNotificationManager().notify(MUSIC_NOTIFICATION, notification);
            }
        } catch (Throwable e) {
            Log.e(TAG, "updatePlayStatusNotification e=" + e);
        }
    }


    /**
     * Counts the play, then sends an event. For online tracks the title goes with the radio stream
     * URI or the watch URL; for local tracks the display name goes in the path slot. Any failure
     * is swallowed, so reporting cannot stop playback.
     */
    private void uploadPlayEvent(MusicEntity musicEntity) {
        EventLogger.playMusic(false);
        try {
            String title = musicEntity.getTitle();
            if (Logger.traceEnabled) {
                Log.d(TAG, "ready play getDisplayName=" + title + ",getTitle=" + musicEntity.getTitle()
                        + ",getYtTitle=" + musicEntity.getYtTitle()
                        + ",getFilePath=" + musicEntity.getFilePath());
            }

            String filePath = "";
            String fileUri = "";
            if (musicEntity.isOnline()) {
                title = musicEntity.getTitle();
                if (musicEntity.isRadio()) {
                    fileUri = musicEntity.getUri();
                } else {
                    fileUri = musicEntity.getYtUrl();
                }
            } else {
                filePath = musicEntity.getDisplayName();
            }
            LogEventPoster.sendEvent(new PlayMusicEvent(filePath, title, fileUri, 0));
        } catch (Throwable e) {
        }
    }

    /**
     * 设置顺序播放
     */
    public void autoNext(boolean userClick) {
        // Advances in order mode. With three tracks at index 2 the index becomes 3, which is not
        // below the size, so it wraps to 0. A single track goes to playSingleSong, and an empty
        // list only shows a toast.
        final List<PlayListEntity> list = onlinePlay ? onlinePlayList.getValue() : currentPlayList.getValue();
        if (list == null || list.size() == 0) {
            ToastUtils.show(AppContext.getInstance(), R.string.play_list_empty, Toast.LENGTH_SHORT);
            return;
        }

        if (Logger.traceEnabled) {
            Log.e(TAG, "autoNext=" + list.size()
                    + ",userClick=" + userClick + ",playIndex=" + playIndex
                    + ",currentEntity=" + currentEntity);
        }

        playIndex++;
        if (list.size() <= playIndex) {
            playIndex = 0;
        }

        if (list.size() > 1) {
            currentEntity = list.get(playIndex);
            if (Logger.traceEnabled) {
                Log.e(TAG, "autoNext currentEntity=" + currentEntity + ",getMusicEntity=" + currentEntity.getMusicEntity() + ",playIndex=" + playIndex);
            }
            if (currentEntity.getMusicEntity() == null || !currentEntity.getMusicEntity().isOnline()
                    || currentEntity.getMusicEntity().isRadio()) {
                play();
            } else {
                playOnlineCheckFirst(currentEntity.getMusicEntity());
            }
        } else {
            playSingleSong();
        }
    }

    /**
     * Runs every second on the Timer thread and also straight after onPrepared and seekToProgress,
     * which is why it uses postValue. If no model exists yet, it builds one from the current
     * track's metadata.
     */
    public void changeProgress() {
        try {
            MusicPlayModel model = playModel.getValue();
            if (model == null) {
                model = new MusicPlayModel();
                if (currentEntity != null && currentEntity.getMusicEntity() != null) {
                    MusicEntity mu = currentEntity.getMusicEntity();
                    model.setOnline(mu.isOnline());
                    model.setRadio(mu.isRadio());
                    model.setTitle(mu.getTitle());
                    model.setArtist(mu.getArtist());
                }
            }

            model.setPause(clickPause);
            updatePlayProgress(model);
            playModel.postValue(model);
        } catch (Throwable e) {
            if (Logger.traceEnabled) {
                Log.e(TAG, "changeProgress---e=" + e);
            }
        }
    }

    /**
     * Cycles ORDER to LOOP to RANDOM to ORDER; any other stored value goes back to ORDER. The mode
     * exists only in the model, so getRepeatMode reads it back from there.
     */
    public void changeRepeatMode() {
        MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
        if (model.getRepeatMode() == MODE_ORDER) {
            model.setRepeatMode(MODE_LOOP);
        } else if (model.getRepeatMode() == MODE_LOOP) {
            model.setRepeatMode(MODE_RANDOM);
        } else {
            model.setRepeatMode(MODE_ORDER);
        }
        playModel.setValue(model);
    }

    /**
     * Full stop from the close button or the session's close key. After clearing the play status
     * and detaching the list observer, it releases the media session so that it no longer receives
     * buttons; the next initMediaPlayer creates a new session.
     */
    public void closeMusicPlay() {
        clearPlayStatus();
        removeOfflineObserver();
        startPlay = false;
        clickPause = false;
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.setFlags(0);
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * 播放完成处理
     */
    public void completePlayProgress() {
        MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.seekTo(0);
            } catch (Throwable e) {
                if (Logger.traceEnabled) {
                    Log.e(TAG, "completePlayProgress seekTo e=" + e);
                }
            }
        }
        // A failed track only gets a "play error" on the model, and the method returns before
        // parking it.
        if (model.isPause() || playError) {
            if (playError) {
                model.setError(new Throwable("play error"));
                playModel.setValue(model);
            }
            return;
        }

        clickPause = true;
        model.setPause(true);
        model.setProgress(0);
        playModel.setValue(model);
        updatePlayStatusNotification();
    }


    public NotificationManager getNotificationManager() {
        initNotificationManager();
        return mNotificationManager;
    }

    public MediatorLiveData<List<PlayListEntity>> getOnlinePlayListLiveData() {
        return onlinePlayList;
    }

    public LiveData<MusicPlayModel> getPlayModel() {
        return playModel;
    }

    /**
     * When no model exists yet, this returns the repeat mode of a freshly built MusicPlayModel.
     */
    public int getRepeatMode() {
        final MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
        return model.getRepeatMode();
    }

    /**
     * Loads currentEntity into a brand-new player. A file URI is set by path and any other URI
     * through the app context; if that fails and the track has a file path, the file's descriptor
     * is used instead. The player is then prepared asynchronously. A null URI, or any throw,
     * passes control to nextMusic(false).
     */
    public void initStartPlay() {
        try {
            clearMediaPlay();
            if (currentEntity == null || currentEntity.getMusicEntity() == null) {
                return;
            }

            startPlay = true;
            playError = false;
            MusicEntity music = currentEntity.getMusicEntity();
            final Uri uri = music.parseUri();
            if (Logger.traceEnabled) {
                Log.d(TAG, "initStartPlay start playIndex=" + playIndex + ",getFilePath=" + music.getFilePath() + ",mp=" + mMediaPlayer
                        + ",uri=" + uri + ",getYtUrl=" + music.getYtUrl());
            }
            /**
             * 开始播放音频
             */
            if (uri != null) {
                initMediaPlayer();
                // reset() puts the new player into the idle state before its data source is set.
                mMediaPlayer.reset();
                if (Logger.traceEnabled) {
                    Log.d(TAG, "initStartPlay start play path=" + uri.toString());
                }
                try {
                    if (FileUtils.isFileScheme(uri)) {
                        String path = FileUtils.getFilePathFromUri(uri);
                        mMediaPlayer.setDataSource(path);
                    } else {
                        mMediaPlayer.setDataSource(AppContext.getInstance(), uri);
                    }
                } catch (Exception e) {
                    // Closing the stream right after setDataSource(FileDescriptor) is allowed,
                    // because the player does not need the caller's descriptor to stay open once
                    // the call returns.
                    FileInputStream fIntoStream;
                    if (!TextUtils.isEmpty(music.getFilePath())) {
                        fIntoStream = new FileInputStream(new File(music.getFilePath()));
                        try {
                            mMediaPlayer.setDataSource(fIntoStream.getFD());
                        } finally {
                            fIntoStream.close();
                        }
                    }
                }

                // Set before prepareAsync, so updatePlayProgress reports 0 and skip requests wait
                // until onPrepared or onError clears it.
                isPreparing = true;
                mMediaPlayer.prepareAsync();
                // When this runs on the main thread, the player's callbacks come through that
                // thread's looper, so they cannot arrive before these listeners are set.
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                if (Logger.traceEnabled) {
                    Log.e(TAG, "myPlayer prepareAsync------------myPlayer=" + mMediaPlayer);
                }

                //处理音频焦点
                getAudioFocus();

                // The play event is sent when preparation starts, not when playback actually
                // begins.
                uploadPlayEvent(music);
            } else {
                nextMusic(false);
            }
        } catch (Throwable e) {
            if (Logger.traceEnabled) {
                Log.e(TAG, "initStartPlay start play Exception=" + e);
            }
            nextMusic(false);
        }
    }

    public boolean isOnlinePlay() {
        return onlinePlay;
    }

    /**
     * Skip to the next track.
     */
    public void nextMusic(boolean userClick) {
        final int repeatMode = getRepeatMode();
        if (Logger.traceEnabled) {
            Log.d(TAG, "nextMusic repeatMode=" + repeatMode + "，playIndex=" + playIndex
                    + ",isParsingAudio=" + isParsingAudio + ",isPreparing=" + isPreparing);
        }
        // clickPause is cleared before the loading check, so it is cleared even when this call is
        // then refused.
        clickPause = false;
        if (isParsingAudio || isPreparing) {
            // The toast is posted to the main thread.
            AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show(MusicPlayerService.this, R.string.loading, Toast.LENGTH_SHORT));
            return;
        }

        // An automatic advance in loop mode restarts the current player, which
        // completePlayProgress rewound to 0, unless that player failed. A user skip, or an
        // advance after a failure, in loop mode falls through to autoNext, as in order mode.
        if (repeatMode == MODE_LOOP && !userClick && !playError) {
            if (mMediaPlayer != null) {
                getAudioFocus();
                mMediaPlayer.start();
                startProgressTimer();
                updateNotification();
            } else {
                play();
            }
        } else if (repeatMode == MODE_RANDOM) {
            randomPlay();
        } else {
            autoNext(userClick);
        }

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (Logger.traceEnabled) {
            Log.d(TAG, "onAudioFocusChange----focusChange=" + focusChange);
        }
        // Temporary, duckable and permanent losses all pause, but only when audio is actually
        // playing; so after a user pause a regain of focus does nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mResumeOnFocusGain && currentEntity != null) {
                    mResumeOnFocusGain = false;
                    resume();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlaying() && currentEntity != null) {
                    mResumeOnFocusGain = true;
                    pause();
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // LifecycleService needs its onBind called. Clients in the same process get the
        // LocalBinder and call service methods directly.
        super.onBind(intent);
        if (Logger.traceEnabled) {
            Log.d(TAG, "onBind MusicPlayerServiceSS------");
        }
        return binder;
    }

    /**
     * Called when media is complete.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Logger.traceEnabled) {
            Log.d(TAG, "onCompletion-------getValue=" + currentPlayList.getValue());
        }
        if (!playError) {
            completePlayProgress();
        }

        stopProgressTimer();

        // In online mode any non-empty queue advances. In local mode a single track, or no list
        // value, replays the current track after clickPause is cleared. On error it clears
        // everything when there is nothing else to play, and skips to the next track otherwise.
        if (onlinePlay) {
            if (onlinePlayList.getValue() == null || onlinePlayList.getValue().size() <= 0) {
                ToastUtils.show(AppContext.getInstance(), R.string.play_list_empty, Toast.LENGTH_SHORT);
            } else {
                nextMusic(false);
            }
        } else {
            if (!playError) {
                if (currentPlayList.getValue() == null || currentPlayList.getValue().size() == 1) {
                    clickPause = false;
                    playSingleSong();
                } else {
                    nextMusic(false);
                }
            } else {
                if (currentPlayList.getValue() == null || currentPlayList.getValue().size() <= 1) {
                    clearPlayStatus();
                    ToastUtils.show(AppContext.getInstance(), R.string.play_error, Toast.LENGTH_SHORT);
                } else {
                    nextMusic(false);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Logger.traceEnabled) {
            Log.d(TAG, "onCreate--MusicPlayerServiceSS-----");
        }
        // Order of setup: system managers, cover size, repository, empty list holders so that
        // getValue is never called on null, an initial player and session, then the receiver.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //显示通知栏
        initNotificationManager();
        coverSize = getResources().getDimensionPixelSize(R.dimen.dp_45);
        MusiXApp musiXApp = (MusiXApp) getApplication();
        mMusicDataRepository = musiXApp.getMainDataRepository();
        onlinePlayList = new MediatorLiveData<>();
        currentPlayList = new MediatorLiveData<>();
        initMediaPlayer();
        registerPlayer();
    }

    @Override
    public void onDestroy() {
        // After super, it tears down playback state, the receiver, every notification from this
        // app, audio focus and the media session.
        super.onDestroy();
        if (Logger.traceEnabled) {
            Log.d(TAG, "onDestroy---MusicPlayerServiceSS----");
        }
        clearPlayStatus();

        if (mMusicPlayerReceiver != null) {
            unregisterReceiver(mMusicPlayerReceiver);
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }

        releaseAudioFocus();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (Logger.traceEnabled) {
            String error = "Error: what=" + what + ", extra=" + extra + ",getAudioSessionId=" + mp.getAudioSessionId()
                    + ",mediaPlayer=" + (mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : "-1");
            Log.e(TAG, error);
        }
        // Errors from a player that is no longer current are ignored by comparing audio session
        // ids; with no current player, the error is treated as current. Returning false makes the
        // player call onCompletion next, where playError chooses the skip or clear path.
        if (mMediaPlayer == null || mp.getAudioSessionId() == mMediaPlayer.getAudioSessionId()) {
            isPreparing = false;
            isParsingAudio = false;
            stopProgressTimer();
            playError = true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Assumes currentEntity is non-null, because it is dereferenced without a check.
        final MusicEntity musicEntity = currentEntity.getMusicEntity();
        playError = false;
        if (Logger.traceEnabled && musicEntity != null) {
            Log.d(TAG, "onPrepared------getDuration=" + musicEntity.getDuration() + ",isParsingAudio=" + isParsingAudio + ",getTitle=" + musicEntity.getTitle()
                    + ",getSysId=" + musicEntity.getSysId() + ",deleteId=" + deleteId
                    + ",isOnlinePlay=" + onlinePlay
                    + ",getAudioSessionId=" + mp.getAudioSessionId()
                    + ",isOnline=" + musicEntity.isOnline()
                    + ",isClickPause=" + clickPause);
        }
        isParsingAudio = false;
        isPreparing = false;

        // A local track whose sysId is being deleted stays prepared but is not started;
        // playListObserver moves to another track once the deletion reaches the list.
        if (!onlinePlay && musicEntity != null) {
            if (musicEntity.getSysId() != 0L && deleteId == musicEntity.getSysId()) {
                return;
            }
        }

        // A track that finishes loading after the user paused stays paused; only its progress is
        // published.
        if (!clickPause) {
            mp.start();
            startProgressTimer();
        } else {
            if (Logger.traceEnabled) {
                Log.e(TAG, "changeProgress---onPrepared");
            }
            changeProgress();
        }

        // A duration of 0 means unknown, so it is filled in from the player, and for local lists
        // it is saved through the repository.
        if (musicEntity != null && musicEntity.getDuration() == 0L) {
            currentEntity.getMusicEntity().setDuration(mp.getDuration());
            if (!onlinePlay) {
                MusiXApp musiXApp = (MusiXApp) getApplication();
                musiXApp.getMainDataRepository().updatePlaylist(currentEntity);
            }
        }
        mMusicDataRepository.updatePlaylistPlayTime(currentEntity, playListTitle);
        updateNotification();
    }

    @Override
    public void onRebind(Intent intent) {
        if (Logger.traceEnabled) {
            Log.d(TAG, "onRebind--MusicPlayerServiceSS-----");
        }
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.traceEnabled) {
            Log.d(TAG, "onStartCommand---MusicPlayerServiceSS----" + "currentEntity=" + currentEntity + ",currentEntity.getMusicEntity()="
                    + (currentEntity != null ? currentEntity.getMusicEntity() : null) + ",mMediaPlayer="
                    + mMediaPlayer + ",isPlaying=" + isPlaying() + ",startForeground=" + needStartForeground + ",hasStartForeground=" + hasStartForeground + ",notification=" + notification);
        }
        // needStartForeground is set through setStartForeground before a start request. When no
        // notification exists yet, a placeholder is built from the stored title and artist.
        // hasStartForeground is not set here, so the next updateNotification goes through
        // startNotification again.
        if (needStartForeground) {
            startForeground(MUSIC_NOTIFICATION, (notification == null ? initNotification(foregroundTitle, foregroundArtist) : notification));
            needStartForeground = false;
        }
        if (currentEntity != null && currentEntity.getMusicEntity() != null && mMediaPlayer != null) {
            updateNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (Logger.traceEnabled) {
            Log.d(TAG, "onUnbind---MusicPlayerServiceSS----startForeground=" + needStartForeground + ",hasStartForeground=" + hasStartForeground);
        }
        // Clears both foreground flags, so the next updateNotification calls startNotification
        // instead of notify.
        resetForeGroundFlag();
        return super.onUnbind(intent);
    }

    /**
     * 初始化播放器
     */
    public void play() {
        // Drops the old player, then publishes the new model and notification first, so the UI
        // shows the track while its URL is still being resolved. Online tracks, or tracks marked
        // by needParsingAgain, that have no URI or a URI containing watch?v= go to the extractor;
        // any other URI, and every local track, goes straight to initStartPlay.
        try {
            clearMediaPlay();
            if (Logger.traceEnabled) {
                final MusicEntity musicEntity1 = currentEntity.getMusicEntity();
                Log.d(TAG, "play start currentEntity=" + currentEntity + "\n,needParsingAgain=" + needParsingAgain
                        + ",isOnlinePlay=" + onlinePlay + ",playIndex=" + playIndex
                        + ",musicEntity=" + musicEntity1);
                if (musicEntity1 != null) {
                    Log.d(TAG, "play isOnline=" + musicEntity1.isOnline() + ",isRadio="
                            + musicEntity1.isRadio() + ",getUri=" + musicEntity1.getUri() + "\n,getFilePath=" + musicEntity1.getFilePath());
                }
            }

            //设置播放model
            setModel();
            //设置通知栏
            updateNotification();

            if (onlinePlay || needParsingAgain) {
                // While this is true, nextMusic, preMusic and playOrPause refuse to act.
                // onPrepared, onError or the extraction failure paths clear it.
                isParsingAudio = true;
                Uri uri = currentEntity.getMusicEntity().parseUri();
                // A URI containing watch?v= is a page, not a stream, so it needs extraction; any
                // other non-null URI, including a radio stream, is prepared directly.
                if (uri == null || uri.toString().contains("watch?v=")) {
                    AppExecutors.getInstance().networkIo().execute(() -> {
                        new WebViewExtractor() {

                            @Override
                            public void onExtractionAudioListFormats(List<AudioStream> appendStreams, String htmlTitle,
                                                                     String url, int requestTag) {
                                if (!appendStreams.isEmpty()) {
                                    if (Logger.traceEnabled) {
                                        Log.d(TAG, "onExtractionAudioListFormats title=" + htmlTitle + ",playIndex=" + playIndex + ",url=" + url);
                                        if (currentEntity != null) {
                                            Log.d(TAG, "onExtractionAudioListFormats title=" + htmlTitle + ",getOnlineUrl=" + currentEntity.getOnlineUrl());
                                        }
                                    }

                                    // A result is used only if its URL still matches the current
                                    // track's online URL, so late results for an earlier track are
                                    // dropped. The first audio stream becomes the URI, and the
                                    // saved title gets the format suffix: "Song" with suffix "m4a"
                                    // becomes "Song.m4a".
                                    if (currentEntity != null && TextUtils.equals(url, currentEntity.getOnlineUrl())) {
                                        if (currentEntity.getMusicEntity() != null) {
                                            AudioStream videoStream = appendStreams.get(0);
                                            String title = htmlTitle;
                                            if (TextUtils.isEmpty(title)) {
                                                title = currentEntity.getMusicEntity().getTitle();
                                            }
                                            if (TextUtils.isEmpty(title)) {
                                                // With neither a page title nor a track title, a
                                                // generated task id becomes the title.
                                                title = TaskIdUtils.generateTaskId();
                                            }

                                            if (videoStream != null) {
                                                currentEntity.getMusicEntity().setYtTitle(title + "." + videoStream.getFormat().getSuffix());
                                                currentEntity.getMusicEntity().setUri(videoStream.getUrl());
                                            } else {
                                                currentEntity.getMusicEntity().setYtTitle(title);
                                            }
                                            currentEntity.getMusicEntity().setYtUrl(url);
                                        }
                                        AppExecutors.getInstance().mainThread().execute(() -> initStartPlay());
                                    }
                                } else {
                                    // With no audio streams, a stored CDN URL is tried instead; on
                                    // that path isParsingAudio stays set until onPrepared or
                                    // onError. If no CDN URL exists, the flag is cleared and,
                                    // unless the result is stale, the model gets an "audio list
                                    // empty" error.
                                    if (currentEntity != null && currentEntity.getMusicEntity() != null && !TextUtils.isEmpty(currentEntity.getMusicEntity().getYtCndUrl())) {
                                        currentEntity.getMusicEntity().setUri(currentEntity.getMusicEntity().getYtCndUrl());
                                        AppExecutors.getInstance().mainThread().execute(() -> {
                                            initStartPlay();
                                        });
                                    } else {
                                        isParsingAudio = false;
                                        if (currentEntity == null || !TextUtils.equals(url, currentEntity.getOnlineUrl())) {
                                            return;
                                        }
                                        MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
                                        model.setError(new Throwable("audio list empty"));
                                        playModel.postValue(model);
                                    }
                                }
                            }

                            @Override
                            public void onExtractionVideoListFormats(List<VideoStream> appendStreams, String title,
                                                                     String url, int requestTag) {
                            }

                            @Override
                            public void onExtractionError(Throwable throwable, String url) {
                                // The flag is cleared first, so the track no longer counts as
                                // loading. A matching failure falls back to the CDN URL when one
                                // exists, and otherwise posts the throwable as the model's error.
                                isParsingAudio = false;
                                if (Logger.traceEnabled) {
                                    Log.e(TAG, "onExtractionError e=" + throwable + ",url=" + url + ",getOnlineUrl=" + currentEntity.getOnlineUrl());
                                }
                                if (currentEntity != null && TextUtils.equals(url, currentEntity.getOnlineUrl())) {
                                    if (currentEntity.getMusicEntity() != null && !TextUtils.isEmpty(currentEntity.getMusicEntity().getYtCndUrl())) {
                                        currentEntity.getMusicEntity().setUri(currentEntity.getMusicEntity().getYtCndUrl());
                                        AppExecutors.getInstance().mainThread().execute(() -> {
                                            initStartPlay();
                                        });
                                        return;
                                    } else {
                                        MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
                                        model.setError(throwable);
                                        playModel.postValue(model);
                                    }
                                }

                                // This check does not compare URLs. For an ExtractionException
                                // whose message mentions a reCaptcha challenge or a too-short JSON
                                // response, it posts the current track's file id as a one-shot
                                // message on the app's messageLiveData.
                                if (currentEntity != null && currentEntity.getMusicEntity() != null &&
                                        throwable instanceof ExtractionException &&
                                        (throwable.getMessage() != null && (throwable.getMessage().contains(
                                                "reCaptcha Challenge requested") ||
                                                (throwable.getMessage().contains(
                                                        "JSON response is too short"))
                                        ))) {
                                    MusiXApp musiXApp = (MusiXApp) AppContext.getInstance().getApplicationContext();
                                    musiXApp.messageLiveData.postValue(new OneShotData<>(currentEntity.getMusicEntity().getYtFileId()));
                                }

                            }

                        }.extract(currentEntity.getOnlineUrl(), false,
                                currentEntity.getMusicEntity().getYtFileId(), true, false, currentEntity.getMusicEntity().getFrom());
                    });
                } else {
                    initStartPlay();
                }
            } else {
                initStartPlay();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.traceEnabled) {
                Log.e(TAG, "play initStartPlay=" + e);
            }
        }
    }

    /**
     * Plays an entry the user tapped. Tapping the radio stream or file id that is already playing
     * is ignored. In online mode the entry is taken from onlinePlayList at the given position. In
     * local mode the tapped track is searched for in currentPlayList by radio URI, file id or
     * sysId, and a match sets playIndex to its real index; otherwise it is wrapped as a standalone
     * entry with id -1.
     */
    public void playClickPositionEntity(MusicEntity entity, int position) {
        playIndex = position;
        if (Logger.traceEnabled) {
            Log.e(TAG, "playClickPositionEntity playIndex=" + position + ",musicEntity=" + entity);
        }
        // -1 clears any pending deletion, so onPrepared will not hold back the chosen track.
        deleteId = -1L;
        boolean isFind = false;
        clickPause = false;

        if (onlinePlay && onlinePlayList.getValue() != null) {
            if (currentEntity != null && currentEntity.getMusicEntity() != null) {
                if (entity.isRadio() && entity.getUri() != null && currentEntity.getMusicEntity().getUri() != null
                        && TextUtils.equals(entity.getUri(), currentEntity.getMusicEntity().getUri())) {
                    return;
                }
                if (!TextUtils.isEmpty(entity.getYtFileId())
                        && TextUtils.equals(entity.getYtFileId(), currentEntity.getMusicEntity().getYtFileId())) {
                    return;
                }
            }
            currentEntity = onlinePlayList.getValue().get(position);
        } else {
            if (currentPlayList.getValue() == null) {
                //讲entity 转为 playlist entity
                currentEntity = new PlayListEntity();
                currentEntity.setList_title(playListTitle);
                currentEntity.setId(-1L);
                currentEntity.setMusicEntity(entity);
            } else {
                if (currentEntity != null && currentEntity.getMusicEntity() != null) {
                    if (entity.isOnline()) {
                        if (entity.isRadio() && entity.getUri() != null && currentEntity.getMusicEntity().getUri() != null
                                && TextUtils.equals(entity.getUri(), currentEntity.getMusicEntity().getUri())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(entity.getYtFileId())
                                && TextUtils.equals(entity.getYtFileId(), currentEntity.getMusicEntity().getYtFileId())) {
                            return;
                        }
                    } else {
                        if (entity.getSysId() != 0L && entity.getSysId() == currentEntity.getMusicEntity().getSysId()) {
                            return;
                        }
                    }
                }

                for (PlayListEntity entity1 : currentPlayList.getValue()) {
                    if (entity.isOnline()) {
                        if (entity.isRadio()) {
                            if (entity.getUri() == null || entity1.getMusicEntity() == null || entity1.getMusicEntity().getUri() == null) {
                                continue;
                            }
                            if (TextUtils.equals(entity.getUri(), entity1.getMusicEntity().getUri().toString())) {
                                currentEntity = entity1;
                                playIndex = currentPlayList.getValue().indexOf(entity1);
                                isFind = true;
                                break;
                            }
                        } else {
                            if (TextUtils.isEmpty(entity.getYtFileId()) || entity1.getMusicEntity() == null ||
                                    !TextUtils.equals(entity.getYtFileId(), entity1.getMusicEntity().getYtFileId())) {
                                continue;
                            }
                            currentEntity = entity1;
                            playIndex = currentPlayList.getValue().indexOf(entity1);
                            isFind = true;
                            break;
                        }
                    } else {
                        if (entity.getSysId() == 0L || entity1.getMusicEntity() == null || entity.getSysId() != entity1.getMusicEntity().getSysId()) {
                            continue;
                        }
                        currentEntity = entity1;
                        playIndex = currentPlayList.getValue().indexOf(entity1);
                        isFind = true;
                        break;
                    }
                }

                if (!isFind) {
                    //讲entity 转为 playlist entity
                    currentEntity = new PlayListEntity();
                    currentEntity.setId(-1L);
                    currentEntity.setList_title(playListTitle);
                    currentEntity.setMusicEntity(entity);
                }
            }
        }

        // An online non-radio track has its URL checked first, so its model is published at once,
        // while play() only runs when the check returns; radio and local tracks start now.
        if (entity.isOnline()) {
            if (!entity.isRadio()) {
                playOnlineCheckFirst(entity);
                setModel();
            } else {
                play();
            }
        } else {
            play();
        }
        if (Logger.traceEnabled) {
            Log.e(TAG, "playClickPositionEntity playIndex=" + position + ",currentEntity=" + currentEntity);
        }
    }

    /**
     * Toggle playback.
     */
    public void playOrPause() {
        // User toggle. clickPause records the choice, and onPrepared and completePlayProgress read
        // it later. Only parsing blocks the toggle; with no player it just publishes the model and
        // notification.
        if (currentEntity == null) {
            return;
        }
        if (isParsingAudio) {
            ToastUtils.show(MusicPlayerService.this, R.string.loading, Toast.LENGTH_SHORT);
            return;
        }
        MusicPlayModel model = playModel.getValue() != null ? playModel.getValue() : new MusicPlayModel();
        if (!startPlay) {
            startPlay = true;
        }
        if (mMediaPlayer != null) {
            if (isPlaying()) {
                stopProgressTimer();
                model.setPause(true);
                clickPause = true;
                updatePlayProgress(model);
                mMediaPlayer.pause();
            } else {
                getAudioFocus();
                model.setPause(false);
                clickPause = false;
                mMediaPlayer.start();
                startProgressTimer();
            }
        }
        playModel.setValue(model);
        updateNotification();
    }

    /**
     * Plays a single track handed over from another app, with no playlist. The local list observer
     * is removed so that list changes cannot replace the track.
     */
    public void playThirdAppSelectSingleSong(MusicEntity musicEntity) {
        deleteId = -1L;
        playListTitle = "";
        clickPause = false;
        removeOfflineObserver();
        currentEntity = new PlayListEntity();
        currentEntity.setMusicEntity(musicEntity);

        if (isPlaying()) {
            mMediaPlayer.pause();
        }

        if (Logger.traceEnabled) {
            Log.d(TAG, "playThirdAppSelectSingleSong musicEntity=" + musicEntity.getTitle());
        }
        play();
    }

    /**
     * 播放上一首
     */
    public void preMusic(boolean userClick) {
        if (Logger.traceEnabled) {
            Log.e(TAG, "preMusic userClick=" + userClick
                    + ",isParsingAudio=" + isParsingAudio + ",isPreparing=" + isPreparing + ",playIndex=" + playIndex);
        }
        if (isParsingAudio || isPreparing) {
            ToastUtils.show(MusicPlayerService.this, R.string.loading, Toast.LENGTH_SHORT);
            return;
        }
        int repeatMode = getRepeatMode();
        // In loop mode an automatic previous replays the current track through play(); random mode
        // draws a track as nextMusic does.
        if (repeatMode == MODE_LOOP && !userClick) {
            play();
        } else if (repeatMode == MODE_RANDOM) {
            randomPlay();
        } else {
            final List<PlayListEntity> list = onlinePlay ? onlinePlayList.getValue() : currentPlayList.getValue();
            // With no list, a stopped player is toggled on and a playing one only gets a toast.
            if (list == null || list.size() == 0) {
                if (!isPlaying()) {
                    playOrPause();
                } else {
                    ToastUtils.show(AppContext.getInstance(), R.string.play_list_empty, Toast.LENGTH_SHORT);
                }
            } else {
                // The index moves back with wrap-around; index 0 in a list of 4 becomes -1 and
                // wraps to 3, and an index past the end (the list shrank) goes to the last item.
                playIndex--;
                if (playIndex < 0 || playIndex >= list.size()) {
                    playIndex = list.size() - 1;
                }

                // A user press with a one-track list restarts or keeps that track instead of
                // reloading it.
                if (userClick && list.size() == 1) {
                    playSingleSong();
                } else {
                    currentEntity = list.get(playIndex);
                    if (currentEntity.getMusicEntity() == null || !currentEntity.getMusicEntity().isOnline()
                            || currentEntity.getMusicEntity().isRadio()) {
                        play();
                    } else {
                        playOnlineCheckFirst(currentEntity.getMusicEntity());
                    }
                }
            }
        }
    }

    /**
     * key chooses the source: 1 favourites, 2 recently played, 3 local music by name, 4 downloads,
     * anything else the named playlist. If the app's current title equals playListTitle, only
     * playIndex is re-found by URI. Otherwise it pauses, swaps in the new source and observes it,
     * and playListObserver picks the track from the first emission.
     */
    public void refreshPlayList(int key) {
        final MusiXApp musiXApp = (MusiXApp) getApplication();
        final String listTitle = musiXApp.getCurrentPlayListTitleLiveData().getValue();

        if (Logger.traceEnabled) {
            Log.e(TAG, "refreshPlayList playListTitle=" + playListTitle + ",listTitle=" + listTitle + ",type=" + key + ",playIndex=" + playIndex);
        }
        if (TextUtils.equals(playListTitle, listTitle)) {
            List<PlayListEntity> list = currentPlayList.getValue();
            if (list != null && list.size() > 0 && currentEntity != null && currentEntity.getMusicEntity() != null &&
                    onlinePlay == currentEntity.getMusicEntity().isOnline()) {
                final MusicEntity musicEntity = currentEntity.getMusicEntity();
                for (int i = 0; i < list.size(); i++) {
                    MusicEntity musicEntity1 = list.get(i).getMusicEntity();
                    if (Logger.traceEnabled) {
                        Log.e(TAG, "getPlayList i=" + i
                                + ",list.get(i).getMusicEntity()=" + musicEntity1
                                + ",currentEntity.getMusicEntity()=" + musicEntity);
                    }
                    if (musicEntity1 != null && musicEntity1.getUri() != null && musicEntity.getUri() != null) {
                        if (TextUtils.equals(musicEntity1.getUri(), musicEntity.getUri())) {
                            playIndex = i;
                            break;
                        }
                    }
                }
            }

            if (Logger.traceEnabled) {
                Log.e(TAG, "refreshPlayList playIndex=" + playIndex);
            }
        } else {
            playListTitle = listTitle;
            //暂停当前的播放，更新播放的内容到新的 playlist
            if (isPlaying()) {
                mMediaPlayer.pause();
            }
            removeOfflineObserver();

            switch (key) {
                case 1:
                    // Each emission of the source is turned into a new list of PlayListEntity
                    // inside a mediator that already holds its value; every favourite gets the
                    // favourites title as its list title.
                    currentPlayList = Transformations.switchMap(mMusicDataRepository.getLocalFavoriteList(), input -> {
                        MediatorLiveData<List<PlayListEntity>> result = new MediatorLiveData<>();
                        if (Logger.traceEnabled) {
                            Log.e(TAG, "refreshPlayList getLocalFavoriteList=" + playListTitle + ",listTitle=" + listTitle + ",type=" + key);
                        }
                        List<PlayListEntity> list = new ArrayList<>();
                        String des = getString(R.string.favorite_title);
                        for (MusicEntity upEntity : input) {
                            PlayListEntity entity = new PlayListEntity();
                            entity.setList_title(des);
                            entity.setMusicEntity(upEntity);
                            list.add(entity);
                        }
                        result.setValue(list);
                        return result;
                    });
                    break;
                case 2:
                    // Recent entries are unwrapped to their music entity and labelled with the
                    // recent-list title.
                    currentPlayList = Transformations.switchMap(mMusicDataRepository.getRecentPlayList(), input -> {
                        if (Logger.traceEnabled) {
                            Log.e(TAG, "refreshPlayList getRecentPlayList=" + playListTitle + ",listTitle=" + listTitle + ",type=" + key);
                        }
                        MediatorLiveData<List<PlayListEntity>> result = new MediatorLiveData<>();
                        List<PlayListEntity> list = new ArrayList<>();
                        String des = getString(R.string.recent_play_list_title);
                        for (RecentPlayListEntity upEntity : input) {
                            PlayListEntity entity = new PlayListEntity();
                            entity.setList_title(des);
                            entity.setMusicEntity(upEntity.getMusicEntity());
                            list.add(entity);
                        }
                        result.setValue(list);
                        return result;
                    });
                    break;
                case 3:
                    currentPlayList = Transformations.switchMap(musiXApp.getLocalMusicByNameLiveData(), input -> {
                        MediatorLiveData<List<PlayListEntity>> result = new MediatorLiveData<>();
                        List<PlayListEntity> list = new ArrayList<>();
                        for (MusicEntity upEntity : input) {
                            PlayListEntity entity = PlayListEntity.convert(upEntity);
                            list.add(entity);
                        }
                        result.setValue(list);
                        return result;
                    });
                    break;
                case 4:
                    currentPlayList = Transformations.switchMap(mMusicDataRepository.getDownloadedMusicList(), input -> {
                        MediatorLiveData<List<PlayListEntity>> result = new MediatorLiveData<>();
                        List<PlayListEntity> list = new ArrayList<>();
                        for (DownloadHistoryEntity upEntity : input) {
                            PlayListEntity entity = PlayListEntity.convert(upEntity);
                            list.add(entity);
                        }
                        result.setValue(list);
                        return result;
                    });
                    break;
                default:
                    if (Logger.traceEnabled) {
                        Log.e(TAG, "refreshPlayList getSelectPlayList=" + playListTitle + ",listTitle=" + listTitle + ",type=" + key);
                    }
                    // playListTitle has just been set to listTitle, so the named playlist fetched
                    // is the one the app now shows.
                    currentPlayList = mMusicDataRepository.getSelectPlayList(playListTitle);
                    break;
            }
            // Observed with the service's own lifecycle, so updates keep coming while the service
            // exists and removeOfflineObserver can detach them.
            currentPlayList.observe(this, playListObserver);
        }
    }

    /**
     * Records the sysId being deleted, so onPrepared does not start that track before the list
     * update arrives.
     */
    public void removeList(long deleteId) {
        this.deleteId = deleteId;
        if (Logger.traceEnabled) {
            Log.e(TAG, "getPlayList removeList deleteId=" + deleteId + ",playIndex=" + playIndex);
        }
    }

    public void removeRealFile(long deleteId, String filePath) {
        this.deleteId = deleteId;
        this.deleteFilePath = filePath;
        if (Logger.traceEnabled) {
            Log.e(TAG, "getPlayList removeList deleteId=" + deleteId + ",playIndex=" + playIndex + ",deleteFilePath=" + deleteFilePath);
        }
    }

    public void resetForeGroundFlag() {
        needStartForeground = false;
        hasStartForeground = false;
    }

    /**
     * Publishes progress straight after the seek instead of waiting for the next timer tick.
     */
    public void seekToProgress(int progress) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(progress);
            if (Logger.traceEnabled) {
                Log.e(TAG, "changeProgress---seekToProgress=" + progress);
            }
            changeProgress();
        }
    }

    /**
     * Stored here and used by onStartCommand on the next start request.
     */
    public void setStartForeground(boolean needForeground, String title, String artist) {
        needStartForeground = needForeground;
        foregroundArtist = artist;
        foregroundTitle = title;
    }

    /**
     * Prepares for local list playback without starting anything. playIndex 0 is provisional until
     * playListObserver finds the current track by URI.
     */
    public void startPlay() {
        startPlay = true;
        deleteId = 0L;
        playError = false;
        playIndex = 0;
        onlinePlay = false;
        needParsingAgain = false;
    }

    /**
     * 启动在线的播放
     *
     * @param musicEntity
     */
    public void startPlayOnline(YTMusicDownloadInfo musicEntity, List<YTMusicDownloadInfo> musicEntityList, String from) {
        // The start index comes from the first entry with the same file id; if none matches,
        // playIndex keeps its old value.
        resetFlag();
        for (YTMusicDownloadInfo upTask : musicEntityList) {
            if (musicEntity.getFile_id().equals(upTask.getFile_id())) {
                playIndex = musicEntityList.indexOf(upTask);
                break;
            }
        }

        if (Logger.traceEnabled) {
            final String url = musicEntity.getUrl();
            String title = musicEntity.getTitle();
            Log.d(TAG, "startPlayOnline getUrl=" + url + " ,getTitle=" + title + ",playIndex=" + playIndex + ",getIcon=" + musicEntity.getIcon());
        }
        currentEntity = new PlayListEntity();
        currentEntity.setOnlineUrl(musicEntity.getDownloadUrl());
        MusicEntity entity = new MusicEntity();
        entity.setOnline(true);
        entity.setTitle(musicEntity.getTitle());
        entity.setYtFileId(musicEntity.getFile_id());
        entity.setYtUrl(musicEntity.getDownloadUrl());
        entity.setYtTitle(musicEntity.getTitle());
        entity.setArtist(musicEntity.getTag());
        entity.setCoverUrl(musicEntity.getIcon());
        entity.setFrom(from);
        entity.setDurationStr(musicEntity.getDurationStr());

        currentEntity.setMusicEntity(entity);
        removeOfflineObserver();
        // play() does not read the queue, so it can start before onlinePlayList is filled. The
        // playing entry is a separate object from the queue entries, and the first skip replaces
        // it with one of them.
        play();

        List<PlayListEntity> list = new ArrayList<>();
        for (YTMusicDownloadInfo upTask : musicEntityList) {
            PlayListEntity playListEntity = new PlayListEntity();
            playListEntity.setOnlineUrl(upTask.getDownloadUrl());
            MusicEntity musicEntity1 = new MusicEntity();
            musicEntity1.setOnline(true);
            musicEntity1.setYtFileId(upTask.getFile_id());
            musicEntity1.setYtUrl(upTask.getDownloadUrl());
            musicEntity1.setYtTitle(upTask.getTitle());
            musicEntity1.setTitle(upTask.getTitle());
            musicEntity1.setArtist(upTask.getTag());
            musicEntity1.setCoverUrl(upTask.getIcon());
            musicEntity1.setFrom(from);
            musicEntity1.setDurationStr(upTask.getDurationStr());
            playListEntity.setMusicEntity(musicEntity1);
            list.add(playListEntity);
        }
        if (onlinePlayList == null) {
            onlinePlayList = new MediatorLiveData<>();
        }
        onlinePlayList.setValue(list);
    }

    /**
     * 启动在线电台播放
     *
     * @param musicEntity
     */
    public void startPlayOnlineRadio(RadioEntity musicEntity, List<RadioEntity> musicEntityList) {
        // Radio matches its start index by stream URL, and each station gets the create time as
        // its entry id.
        resetFlag();

        for (RadioEntity upTask : musicEntityList) {
            if (TextUtils.equals(musicEntity.getUrl(), upTask.getUrl())) {
                playIndex = musicEntityList.indexOf(upTask);
                break;
            }
        }

        if (Logger.traceEnabled) {
            final String url = musicEntity.getUrl();
            String title = musicEntity.getTitle();
            Log.d(TAG, "startPlayOnlineRadio getUrl=" + url + " ,getTitle=" + title + ",playIndex=" + playIndex);
        }

        currentEntity = new PlayListEntity();
        currentEntity.setId(musicEntity.getCreate_time());
        currentEntity.setOnlineUrl(musicEntity.getUrl());
        MusicEntity entity = new MusicEntity();
        entity.setOnline(true);
        entity.setRadio(true);
        entity.setUri(musicEntity.getUrl());
        entity.setTitle(musicEntity.getTitle());
        entity.setArtist(getString(R.string.mx_discover_radio));
        entity.setCoverUrl(musicEntity.getCover());

        currentEntity.setMusicEntity(entity);
        removeOfflineObserver();
        // initStartPlay is called directly because the station URL is already a stream.
        // isParsingAudio is therefore never set, and the notification only appears when onPrepared
        // calls updateNotification.
        initStartPlay();
        //设置播放model
        setModel();

        List<PlayListEntity> list = new ArrayList<>();
        for (RadioEntity upTask : musicEntityList) {
            PlayListEntity playListEntity = new PlayListEntity();
            playListEntity.setId(upTask.getCreate_time());
            playListEntity.setOnlineUrl(upTask.getUrl());
            MusicEntity musicEntity1 = new MusicEntity();
            musicEntity1.setOnline(true);
            musicEntity1.setRadio(true);
            musicEntity1.setUri(upTask.getUrl());
            musicEntity1.setTitle(upTask.getTitle());
            musicEntity1.setArtist(getString(R.string.mx_discover_radio));
            musicEntity1.setCoverUrl(upTask.getCover());
            playListEntity.setMusicEntity(musicEntity1);
            list.add(playListEntity);
        }
        if (onlinePlayList == null) {
            onlinePlayList = new MediatorLiveData<>();
        }
        onlinePlayList.setValue(list);
    }

    /**
     * Replaces any running timer with a new Timer whose thread calls changeProgress at once and
     * then every 1000 ms. The lock keeps two starts or a start and a stop from racing on the
     * field.
     */
    public void startProgressTimer() {
        synchronized (timerLock) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception ignored) {
                }
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    changeProgress();
                }
            }, 0, 1000);
        }
    }

    /**
     * cancel() ends the timer's thread; a tick already running can still finish its
     * changeProgress.
     */
    public void stopProgressTimer() {
        synchronized (timerLock) {
            if (Logger.traceEnabled) {
                Log.e(TAG, "changeProgress stopProgressTimer updateProgress");
            }
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                    if (Logger.traceEnabled) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }
    }

    /**
     * 启动在线的播放
     *
     * @param musicEntity
     */
    public void startPlayOnline(NewEntity musicEntity, List<NewEntity> musicEntityList, String from) {
        // Same as the other online start, except that entries also carry a relative path as the
        // CDN URL, which the extraction failure paths use as a fallback stream.
        resetFlag();
        for (NewEntity upTask : musicEntityList) {
            if (musicEntity.getId() == upTask.getId()) {
                playIndex = musicEntityList.indexOf(upTask);
                break;
            }
        }

        if (Logger.traceEnabled) {
            final String url = musicEntity.getUrl();
            String title = musicEntity.getTitle();
            Log.d(TAG, "startPlayOnline getUrl=" + url + " ,getTitle=" + title + ",playIndex=" + playIndex);
        }
        currentEntity = new PlayListEntity();
        currentEntity.setId(musicEntity.getId());
        currentEntity.setOnlineUrl(musicEntity.getUrl());
        MusicEntity entity = new MusicEntity();

        entity.setOnline(true);
        entity.setYtFileId(musicEntity.getTh_id());
        entity.setYtUrl(musicEntity.getUrl());
        entity.setYtCndUrl(musicEntity.getRelative_path());
        entity.setYtTitle(musicEntity.getTitle());
        entity.setTitle(musicEntity.getTitle());
        entity.setArtist(musicEntity.getArtist());
        entity.setCoverUrl(musicEntity.getCover());
        entity.setFrom(from);
        entity.setDurationStr(musicEntity.getLength_format());

        currentEntity.setMusicEntity(entity);
        removeOfflineObserver();
        play();

        List<PlayListEntity> list = new ArrayList<>();
        for (NewEntity upTask : musicEntityList) {
            PlayListEntity playListEntity = new PlayListEntity();
            playListEntity.setId(upTask.getId());
            playListEntity.setOnlineUrl(upTask.getUrl());
            MusicEntity musicEntity1 = new MusicEntity();
            musicEntity1.setOnline(true);
            musicEntity1.setYtFileId(upTask.getTh_id());
            musicEntity1.setYtUrl(upTask.getUrl());
            musicEntity1.setYtCndUrl(upTask.getRelative_path());
            musicEntity1.setTitle(upTask.getTitle());
            musicEntity1.setArtist(upTask.getArtist());
            musicEntity1.setCoverUrl(upTask.getCover());
            musicEntity1.setFrom(from);
            musicEntity1.setDurationStr(upTask.getLength_format());
            playListEntity.setMusicEntity(musicEntity1);
            list.add(playListEntity);
        }
        if (onlinePlayList == null) {
            onlinePlayList = new MediatorLiveData<>();
        }
        onlinePlayList.setValue(list);
    }

    /**
     * The single notification instance; initNotification builds it and updateNotification rewrites
     * it in place.
     */
    public Notification notification;
    /**
     * Used for startForeground, notify and cancel alike, so each call replaces or removes the same
     * notification.
     */
    public static final int MUSIC_NOTIFICATION = 1550;
    /**
     * These action strings appear both in the receiver's filter and in the notification
     * PendingIntents, so a change must keep both in step.
     */
    public static final String ACTION_NEXT = "musix.next";
    public static final String ACTION_PLAY = "musix.play";
    public static final String ACTION_PAUSE = "musix.pause";
    public static final String ACTION_PREVIOUS = "musix.previous";
    public static final String ACTION_REPEAT = "musix.repeat";
    public static final String ACTION_CLOSE = "musix.close";
    public static final String ACTION_RANDOM = "musix.random";
    public static final String ACTION_QUEUE = "musix.queue";
    /**
     * Repeat modes kept in MusicPlayModel; changeRepeatMode steps through them in this order.
     */
    public static final int MODE_ORDER = 0;
    public static final int MODE_LOOP = 1;
    public static final int MODE_RANDOM = 2;
    public static final String CHANNEL_ID = "MusicPlayer";
    private static final String TAG = "MusicPlayerService";
    /**
     * One-shot request consumed by the next onStartCommand.
     */
    public boolean needStartForeground = false;
    public String foregroundTitle = "";
    public String foregroundArtist = "";
    /**
     * Set when a URL check fails, so play() resolves the track through extraction; only
     * startPlay() clears it.
     */
    public boolean needParsingAgain = false;
    public final Object timerLock = new Object();
    /**
     * Guarded by timerLock because the main thread starts and stops it while the Timer thread runs
     * ticks.
     */
    public Timer progressTimer = null;

    /**
     * True once startForeground has run on Android O or later; updateNotification uses it to
     * choose between startNotification and notify.
     */
    public boolean hasStartForeground = false;

    /**
     * Runs on the main thread for each registered broadcast and maps it to the same methods that
     * bound clients call.
     */
    public class MusicPlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent i) {
            String action = i.getAction();
            if (Logger.traceEnabled) {
                Log.d("MusicPlayerReceiver", "intent.getAction()=" + action);
            }
            switch (action) {
                case ACTION_PREVIOUS:
                    preMusic(true);
                    break;
                // Progress ticks stop while the screen is off and restart when it comes on, but
                // only if audio is playing.
                case Intent.ACTION_SCREEN_ON:
                    if (isPlaying()) {
                        startProgressTimer();
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    stopProgressTimer();
                    break;
                // Unplugging headphones goes through the same toggle as the notification buttons,
                // but only while playing, so it can only pause.
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    if (isPlaying()) {
                        playOrPause();
                    }
                    break;
                case ACTION_PLAY:
                case ACTION_PAUSE:
                    playOrPause();
                    break;
                case ACTION_CLOSE:
                    closeMusicPlay();
                    break;
                case ACTION_NEXT:
                    nextMusic(true);
                    break;
                // Only key-down events act, so one press of a headset button gives one action
                // instead of two.
                case Intent.ACTION_MEDIA_BUTTON:
                    if (i.getExtras() == null) {
                        return;
                    }

                    KeyEvent keyEvent = (KeyEvent) i.getExtras().get(Intent.EXTRA_KEY_EVENT);
                    if (keyEvent == null) {
                        return;
                    }
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return;
                    }

                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            playOrPause();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            nextMusic(true);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            preMusic(true);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Lets clients in the same process get the service instance and call its public methods.
     */
    public class LocalBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    public final IBinder binder = new LocalBinder();
    /**
     * Set by onError for the current player and cleared when a new track starts and in onPrepared;
     * completion and loop-mode logic read it to decide between replaying and skipping.
     */
    public boolean playError = false;
    /**
     * Handles media buttons sent to the session with the same key mapping as the receiver, acting
     * on key-down only, and then still passes the event to the default handling.
     */
    public MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Bundle bundle = mediaButtonEvent.getExtras();

            if (bundle != null) {
                try {
                    KeyEvent event = (KeyEvent) bundle.get(Intent.EXTRA_KEY_EVENT);
                    if (Logger.traceEnabled) {
                        Log.e(TAG, "onMediaButtonEvent event=" + event + ",getKeyCode=" + event.getKeyCode() + ",getAction=" + event.getAction());
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:// 85
                            case KeyEvent.KEYCODE_MEDIA_PLAY:// 126
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:// 127
                                playOrPause();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT: //87
                                nextMusic(true);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:// 88
                                preMusic(true);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_CLOSE:
                                closeMusicPlay();
                                break;
                        }
                    }
                } catch (Exception e) {
                    if (Logger.traceEnabled) {
                        Log.e(TAG, "onMediaButtonEvent EXTRA_KEY_EVENT e=" + e);
                    }
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    };

    /**
     * Reacts to every emission of the local list and ignores it in online mode. An empty list
     * clears everything. Otherwise the current track is looked up by URI, and while startPlay is
     * set the index is clamped, currentEntity is taken from the new list, and play() runs only
     * when the old track is no longer in it. With five tracks, deleting the one at index 4 leaves
     * four, and index 4 clamps to 3, which then plays.
     */
    public Observer<List<PlayListEntity>> playListObserver = new Observer<List<PlayListEntity>>() {
        @Override
        public void onChanged(List<PlayListEntity> list) {
            MusicPlayModel model = playModel.getValue();
            if (Logger.traceEnabled) {
                Log.e(TAG, "observer list=" + (list != null ? list.size() : -1) + ",playIndex=" + playIndex + ",currentEntity=" + currentEntity
                        + ",model=" + model + ",startPlay=" + startPlay + ",isOnlinePlay=" + onlinePlay + ",playListTitle=" + playListTitle);
            }
            if (onlinePlay) {
                return;
            }
            if (Logger.traceEnabled) {
                if (model != null && model.getCurrentEntity() != null) {
                    Log.d(TAG, "getPlayList model.getCurrentEntity()=" + model.getCurrentEntity() + ",getSysId=" + model.getCurrentEntity().getSysId() + ",getUri=" + model.getCurrentEntity().getUri());
                }
                if (currentEntity != null && currentEntity.getMusicEntity() != null) {
                    Log.d(TAG, "getPlayList currentEntity.getMusicEntity()=" + currentEntity.getMusicEntity() + ",deleteId=" + deleteId + ",playIndex=" + playIndex
                            + ",getSysId=" + currentEntity.getMusicEntity().getSysId() + ",getUri=" + currentEntity.getMusicEntity().getUri()
                            + ",getId=" + currentEntity.getId()
                            + ",isOnlinePlay" + onlinePlay + ",currentEntity.getMusicEntity().isOnline()=" + currentEntity.getMusicEntity().isOnline());
                }
            }
            if (list != null && list.size() > 0) {
                boolean isFind = false;
                // onlinePlay is false here, so only an offline current track is searched for.
                if (currentEntity != null && currentEntity.getMusicEntity() != null && onlinePlay == currentEntity.getMusicEntity().isOnline()) {
                    final MusicEntity musicEntity = currentEntity.getMusicEntity();
                    for (int i = 0; i < list.size(); i++) {
                        MusicEntity musicEntity1 = list.get(i).getMusicEntity();
                        if (Logger.traceEnabled) {
                            Log.e(TAG, "getPlayList i=" + i
                                    + ",list.get(i).getMusicEntity().getUri()=" + musicEntity1.getUri()
                                    + ",currentEntity.getMusicEntity().getUri()=" + musicEntity.getUri());
                        }
                        if (musicEntity1 != null && musicEntity1.getUri() != null && musicEntity.getUri() != null) {
                            if (TextUtils.equals(musicEntity1.getUri(), musicEntity.getUri())) {
                                isFind = true;
                                playIndex = i;
                                break;
                            }
                        }
                    }
                    if (Logger.traceEnabled) {
                        Log.e(TAG, "getPlayList playIndex=" + playIndex + ",getSysId=" + musicEntity.getSysId() + ",startPlay=" + startPlay);
                    }
                }

                if (startPlay) {
                    if (playIndex >= list.size()) {
                        playIndex = list.size() - 1;
                    }
                    if (playIndex < 0) {
                        playIndex = 0;
                    }
                    if (Logger.traceEnabled) {
                        Log.e(TAG, "getPlayList deleteId=" + deleteId + ",playIndex=" + playIndex + ",existSame=" + isFind);
                    }
                    // Even when the track is found, currentEntity switches to the new list's
                    // object, so later navigation and deletion work on the current list.
                    currentEntity = list.get(playIndex);
                    if (!isFind) {
                        play();
                    }
                    // The pending deletion ends once the list reflecting it has been handled.
                    deleteId = 0L;
                }
            } else {
                if (Logger.traceEnabled) {
                    Log.e(TAG, "cancelNotification=" + list + ",isPlaying=" + isPlaying() + ",deleteId=" + deleteId);
                }
                clearPlayStatus();
            }
        }
    };
}
