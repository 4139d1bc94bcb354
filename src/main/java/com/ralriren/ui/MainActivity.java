/*
 * Hosts the app's navigation container and ties it to a bound music playback service, several view
 * models and app-wide LiveData channels. onCreate sets up the toolbar, schedules background
 * workers, starts and binds the player service, registers a receiver for download-state broadcasts
 * and observes application events that open dialogs. When the service connects, the activity
 * starts handling media opened from other apps and forwards the service's play model through
 * playMusicLiveData. Play, add-to-playlist and delete requests look up a MusicEntity on the disk
 * executor, then switch to the main thread to drive the service or show UI. A delete refused by
 * scoped storage is handed through pendingDeleteEntity to onActivityResult and retried once the
 * user grants access.
 */
package com.ralriren.ui;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.ralriren.MusiXApp;
import com.ralriren.country.CountryDialog;
import com.ralriren.country.CountryDialogViewModel;
import com.ralriren.country.CountryListItem;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.discover.dao.entity.RadioEntity;
import com.ralriren.model.MusicPlayModel;
import com.ralriren.offer.rcmd.MxInternalNotification;
import com.ralriren.offer.rcmd.OfferInternalNotification;
import com.ralriren.offer.rcmd.OfferRecommendViewModel;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.share.rcmd.ShareMeInternalNotification;
import com.ralriren.share.rcmd.ShareRecommendMeViewModel;
import com.ralriren.ui.downloader.YFragment;
import com.ralriren.views.AddToPlaylistDialog;
import com.ralriren.views.DownloadPreCheckDialog;
import com.ralriren.views.LoadingDialog;
import com.mx.in.R;
import com.xx.videoplayer.VideoPlayerActivity;

import app.analytics.LogEventPoster;
import app.analytics.PlayMusicEvent;
import app.media.FileStorage;
import app.file.util.FileUtils;
import app.download.offer.OfferApp;
import offer.worker.OfferWorkerStarter;
import app.prefs.AppPreferences;
import app.share.ShareConvertTask;
import app.share.WhatsAppShareListener;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DateUtils;
import app.util.EventLogger;
import app.util.Logger;
import app.util.ToastUtils;
import app.main.util.download.extractor.WebViewExtractor;
import app.update.UpgradeDelegator;
import app.work.WorkScheduler;
import app.device2.NavBarUtils;
import app.device2.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// A qualified name starting with app. would read the field app here, so the one app.media call is imported.
import static app.media.FileUtils.isContentUriExists;

public class MainActivity extends AppCompatActivity {

    public String tag = "MainActivity";
    public NavHostFragment navHostFragment;
    public MainViewModel mainViewModel;
    public MusiXApp app;
    //for share me to friend rcmd
    public ShareRecommendMeViewModel shareRecommendViewModel;
    public ShareMeInternalNotification shareMeNotification;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * When null, back presses go straight to the default handling. A listener set through
     * setOnBack decides whether each back press continues.
     */
    public BackPressListener backPressListener = null;
    /**
     * These menu items are null until onCreateOptionsMenu inflates the toolbar menu, so every
     * visibility helper tests each one before use.
     */
    public MenuItem upgradeMenuItem;
    public MenuItem ytSearchMenuItem;
    public MenuItem ytHomeMenuItem;
    public MenuItem ytRefreshMenuItem;
    public MenuItem shareMenuItem, extraMenuItem;
    public MenuItem shareModeChangeMenuItem;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Each play method does
     * nothing while this is null.
     */
    public MusicPlayerService musicService;
    /**
     * After the service connects, the service's own play model is added as a source. Observers of
     * getPlayMusic therefore get every update without holding the service.
     */
    public MediatorLiveData<MusicPlayModel> playMusicLiveData = new MediatorLiveData();
    public NotificationActionBroadcast downloadStateReceiver;
    /**
     * Each dialog is built the first time it is needed and then reused. The show methods call show
     * only when the dialog is not already showing.
     */
    public AlertDialog longerMusicTipsDialog, tooManyRequestDialog;
    /**
     * The OK listener of tooManyRequestDialog is created only once, with the dialog, so it reads
     * this field rather than capturing an id. showRequestTooManyTip refreshes the field each time
     * it opens the dialog.
     */
    private String tooManyRequestId;
    public DownloadStateViewModel downloadStateViewModel; //监听下载状态
    public MxInternalNotification<OfferApp> offerNotification; //for offer rcmd

    //for offer Ad delivery
    public OfferRecommendViewModel offerRecommendViewModel;
    public UpgradeDelegator upgradeHelper;
    public View rootView;
    /**
     * Records whether the upgrade observer last decided to show an upgrade. setMenuVisible
     * combines it with its own flag so that the upgrade item appears only when both allow it.
     */
    public boolean upgradeShown = false;
    /**
     * Holds the last upgrade argument given to setMenuVisible. The upgrade observer reads it, so
     * either path can hide the upgrade item.
     */
    public boolean toolbarItemsVisible = true;
    /**
     * Passes an entity between a delete running on the disk executor and onActivityResult on the
     * main thread. onActivityResult clears it as soon as it reads it.
     */
    public MusicEntity pendingDeleteEntity;
    public DownloadPreCheckDialog downloadPreCheckDialog;
    public LoadingDialog loadingDialog;//music loading dialog
    public CountryDialogViewModel countryDialogViewModel;
    /**
     * Becomes true after startPlayService has issued a start. Nothing in this class sets it back,
     * so only the first play request in the activity's life starts the service.
     */
    public boolean serviceStarted = false;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (Logger.debugEnabled) {
                Logger.debug(tag, "onServiceConnected=" + name);
            }
            // The binder is cast to the service's local binder class to reach the service object
            // directly.
            musicService = ((MusicPlayerService.LocalBinder) service).getService();
            // The observer is registered here instead of in onCreate so that musicService is
            // already set when the first item arrives, which the audio path needs.
            playOtherAppSelectAudioFile();
            // Each play model the service emits is copied into playMusicLiveData on the main
            // thread.
            playMusicLiveData.addSource(musicService.getPlayModel(), playModel -> {
                playMusicLiveData.setValue(playModel);
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (Logger.debugEnabled) {
                Logger.debug(tag, "onServiceDisconnected=" + name);
            }
            // Later play calls are skipped until a new connection arrives. getMusicService starts
            // a new bind when it finds this null.
            musicService = null;
        }
    };

    /**
     * Left empty to match onSaveInstanceState, which stores nothing, so there is no saved state to
     * read back.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // instance state is intentionally not saved
    }

    /**
     * The service is started before it is bound, so it keeps running after unbindService in
     * onDestroy. BIND_AUTO_CREATE creates it if it is not already running. A failure in either
     * call is only logged when debug logging is on, and musicService then stays null.
     */
    private void bindPlayServiceConnection() {
        try {
            Intent intent = new Intent(MainActivity.this, MusicPlayerService.class);
            startService(intent);
            bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error(tag, "bindPlayServiceConnection e=" + e);
            }
        }
    }

    private void playOtherAppSelectAudioFile() {
        // Skips null items and items whose isGeted is true. Any other item with non-null data is
        // routed by isAudio to the music service or to the video player.
        mainViewModel.getNeedGotoViewOutSideMediaFile().observe(this, item -> {
            if (item == null || item.isGeted()) {
                return;
            }
            MusicEntity musicEntity = item.getData();
            if (musicEntity != null) {
                if (Logger.debugEnabled) {
                    Logger.debug(tag, "OtherAppOpenFilesWorker musicService=" + musicService + ",getFilePath=" + musicEntity.getUri() + ",isAudio=" + musicEntity.isAudio());
                }
                // An audio file clears the playlist title and is played as a single song. The song
                // is dropped if the service is not bound yet.
                if (musicEntity.isAudio()) {
                    app.setPlayListTitle("");
                    if (musicService != null) {
                        musicService.startPlay();
                        musicService.playThirdAppSelectSingleSong(musicEntity);
                    }
                } else {
                    //video player
                    //finish the video player activity
                    if (Logger.debugEnabled) {
                        Logger.error(tag, "getVideoPlayerActivity=" + app.getVideoPlayerActivity());
                        if (app.getVideoPlayerActivity() != null) {
                            Logger.error(tag, "isInPictureInPictureMode=" + app.getVideoPlayerActivity().isInPictureInPictureMode());
                        }
                    }
                    // Any open video player activity is finished and removed from recents before
                    // the new video starts, so two player windows are never left open. Errors from
                    // that step are ignored, and playback goes on.
                    try {
                        if (app.getVideoPlayerActivity() != null) {
                            app.getVideoPlayerActivity().finishAndRemoveTask();
                        }
                    } catch (Throwable e) {

                    }
                    playVideo(musicEntity.getUri(), musicEntity.getTitle());
                }
            }
        });
    }

    private void playWithSystemPlayer(String path) {
        try {
            Intent intent = new Intent();
            intent.setDataAndType(UriUtils.getOpenFileUriFrom(path), "video/*");
            intent.putExtra("video_title", FileUtils.getFileNameByAbsolutePath(path));
            intent.setAction(Intent.ACTION_VIEW);
            FileUtils.addFlagToIntent(intent, Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for six download actions. onReceive maps five of them to states, and PROGRESS_CHANGE
     * only reaches updateDownloadSearchData. The receiver is registered as not exported, so other
     * apps cannot deliver these actions to it. onDestroy unregisters it.
     */
    private void registerDownloadStateBroad() {
        downloadStateReceiver = new NotificationActionBroadcast();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mx.indownload.STATE_FAILURE");
        intentFilter.addAction("com.mx.indownload.STATE_START");
        intentFilter.addAction("com.mx.indownload.STATE_SUCCESS");
        intentFilter.addAction("com.mx.indownload.NO_SPACE");
        intentFilter.addAction("com.mx.indownload.PROGRESS_CHANGE");
        intentFilter.addAction("com.mx.indownload.STATE_CANCEL");
        ContextCompat.registerReceiver(this, downloadStateReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // skip the override configuration on API 21 to 25
        int sdkInt = Build.VERSION.SDK_INT;
        // Outside this range, for example on API 26, the configuration is passed to super
        // unchanged.
        if (sdkInt >= 21 && sdkInt <= 25) {
            return;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls. setSupportActionBar makes
        // onCreateOptionsMenu inflate into this toolbar.
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.rootView);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.tvTitle);
        // Schedules background work when the activity is created. The string argument is passed
        // through as given.
        WorkScheduler.getInstance().doComeInWorker();
        OfferWorkerStarter.doOffer1HourNotificationWorker();
        WorkScheduler.getInstance().doBOWorker("111");
        // The bind is asynchronous, and onServiceConnected runs later on the main thread, after
        // onCreate has returned. That is why it can use mainViewModel and app, which are assigned
        // further down.
        bindPlayServiceConnection();
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // MainViewModel needs the Application and so gets its own Factory. The other view models
        // use the default provider.
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        downloadStateViewModel = new ViewModelProvider(this).get(DownloadStateViewModel.class);
        offerRecommendViewModel = new ViewModelProvider(this).get(OfferRecommendViewModel.class);
        // setToolBarTitle writes into this LiveData. The text view is updated only through this
        // observer.
        mainViewModel.getTitleLiveData().observe(this, title -> {
            titleView.setText(title);
        });
        FileStorage.getInstance().init();
        FileUtils.deleteOverTimeCacheFiles();
        //注册下载状态的广播
        registerDownloadStateBroad();
        // The application object also carries the one-shot dialog and message channels observed
        // below, and it receives the playlist title on each play call.
        app = (MusiXApp) getApplicationContext();
        // A true payload opens the long-download tip. A false or null payload, or an item whose
        // isGeted is true, does nothing.
        app.dialogLiveData.observe(this, item -> {
            if (item == null || item.isGeted()) {
                return;
            }
            Boolean needShow = item.getData();
            if (needShow != null && needShow) {
                showDownloadLongerMusicTipsDlg();
            }
        });
        // A non-empty id opens the too-many-requests dialog for that id.
        app.messageLiveData.observe(this, item -> {
            if (item == null || item.isGeted()) {
                return;
            }
            String id = item.getData();
            if (id != null && !TextUtils.isEmpty(id)) {
                showRequestTooManyTip(id);
            }
        });
        WebViewExtractor.destroyWebView();
        //check the device has navigation bar
        NavBarUtils.checkNavigationBarShow(this);
        // Passing false keeps the loading dialog hidden during startup.
        showCountryDialog(false);
        //share rcmd
        shareRecommendViewModel = new ViewModelProvider(this).get(ShareRecommendMeViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item fields are captured here and stay null until this runs.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        upgradeMenuItem = menu.findItem(R.id.action_upgrade);
        ytSearchMenuItem = menu.findItem(R.id.action_yt_search);
        ytHomeMenuItem = menu.findItem(R.id.action_home);
        ytRefreshMenuItem = menu.findItem(R.id.action_refresh);
        shareMenuItem = menu.findItem(R.id.action_share);
        // The search item gets its action view before any fragment reads it through
        // getYtSearchItem.
        ytSearchMenuItem.setActionView(R.layout.yt_search_layout);
        shareModeChangeMenuItem = menu.findItem(R.id.share_mode_change);
        // The upgrade observer touches upgradeMenuItem, which exists only after inflation, so it
        // is set up here and not in onCreate.
        setupUpgradeMenu();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps the upgrade action to a presentation. Actions 1 and 3 show the inline upgrade on
     * rootView when the task is done or no tip dialog is needed, and otherwise show a dialog with
     * false. Actions 2 and 4 always show a dialog with true. Actions 1 and 2 pass an empty URL,
     * while 3 and 4 pass the info's URL. Any other action, or a null info, shows nothing.
     */
    private void setupUpgradeMenu() {
        upgradeHelper = new UpgradeDelegator();
        mainViewModel.getUpgradeData().observe(this, upgradeInfo -> {
            boolean isShown = false;
            if (Logger.debugEnabled) {
                Logger.debug(tag, "upgrade item=" + upgradeInfo + ",getCurrentDestination=" + navHostFragment.getNavController().getCurrentDestination());
            }
            if (upgradeInfo != null) {
                switch (upgradeInfo.getAction()) {
                    case 1:
                        if (upgradeInfo.isHasDoTask() || !upgradeHelper.needShowTipDialog()) {
                            upgradeHelper.showUpgrade(this, rootView, "");
                            isShown = true;
                        } else {
                            upgradeHelper.showUpgradeDialog(this, "", upgradeInfo.getTips(), false);
                            isShown = true;
                        }
                        break;
                    case 2:
                        upgradeHelper.showUpgradeDialog(this, "", upgradeInfo.getTips(), true);
                        isShown = true;
                        break;
                    case 3:
                        if (upgradeInfo.isHasDoTask() || !upgradeHelper.needShowTipDialog()) {
                            upgradeHelper.showUpgrade(this, rootView, upgradeInfo.getUrl());
                            isShown = true;
                        } else {
                            upgradeHelper.showUpgradeDialog(this, upgradeInfo.getUrl(), upgradeInfo.getTips(), false);
                            isShown = true;
                        }
                        break;
                    case 4:
                        upgradeHelper.showUpgradeDialog(this, upgradeInfo.getUrl(), upgradeInfo.getTips(), true);
                        isShown = true;
                        break;
                }
            }
            // Example: action 4 while toolbarItemsVisible is false shows the dialog and sets
            // upgradeShown to true. The menu item stays hidden, and dismissUpgrade is still
            // called.
            upgradeShown = isShown;
            // & is a plain boolean AND here, so the item is visible only when both flags are true.
            upgradeMenuItem.setVisible(toolbarItemsVisible & isShown);
            if (!isShown || !toolbarItemsVisible) {
                upgradeHelper.dismissUpgrade();
            }
        });
        // Runs after the observer is registered so the result reaches it.
        mainViewModel.checkUpgradeNeedShow();
    }

    private void showDownloadLongerMusicTipsDlg() {
        // The event is logged on every call while the activity is not finishing, even when the
        // dialog is already showing.
        if (!isFinishing()) {
            EventLogger.logEvent("show_downloadover30min_wd");
            if (longerMusicTipsDialog == null) {
                View view = getLayoutInflater().inflate(R.layout.download_longer_tips_dialog, null);
                // Built once. The OK button and the close icon both only dismiss it, and it can
                // also be cancelled.
                longerMusicTipsDialog = new AlertDialog.Builder(this).setCancelable(true).setView(view).create();
                AppCompatButton btn = view.findViewById(R.id.dialog_ok);
                btn.setOnClickListener(v -> {
                    longerMusicTipsDialog.dismiss();
                });
                AppCompatImageView imageView = view.findViewById(R.id.close_dialog);
                imageView.setOnClickListener(v -> {
                    longerMusicTipsDialog.dismiss();
                });
            }
            if (!longerMusicTipsDialog.isShowing()) {
                longerMusicTipsDialog.show();
            }
        }
    }

    private void showShareMeRcmdInternalNotification() {
        // The notification is bound once to the view model's LiveData. Each later call only
        // reports another share through shareFileHappened.
        if (!isFinishing() && shareMeNotification == null) {
            shareMeNotification = new ShareMeInternalNotification(this, shareRecommendViewModel.getShareMeToFriendLiveData());
        }
        if (!isFinishing()) {
            shareRecommendViewModel.shareFileHappened();
        }
    }

    /**
     * Callers check musicService for null before calling this. On API 26 and above, a service
     * started with startForegroundService must go to the foreground shortly after it starts, so
     * the service is given its notification titles first. Any failure is logged only when debug
     * logging is on.
     */
    private void startPlayService(String title, String notificationTitle) {
        try {
            if (Logger.debugEnabled) {
                Logger.error(tag, "startPlayService hasStartService=" + serviceStarted);
            }
            if (!serviceStarted) {
                Intent intent = new Intent(MainActivity.this, MusicPlayerService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    musicService.setStartForeground(true, title, notificationTitle);
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
                this.serviceStarted = true;
            }
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error(tag, "startPlayService e=" + e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning false for the remaining ids lets other handlers, such as fragments, process
        // them.
        int id = item.getItemId();

        if (id == R.id.action_upgrade) {
            // The upgrade entry records the click, hides the entry through the view model, and
            // then checks for an upgrade the view model has not yet classified.
            upgradeHelper.onEnterClick();
            mainViewModel.dismissUpdateEnter();
            mainViewModel.checkUnknownUpgrade(this);
            return true;
        } else if (id == R.id.action_search) {
            navigation(R.id.actionToSearch);
            return true;
        } else if (id == R.id.action_share) {
            shareAppSelf();
            return true;
        }

        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navHostFragment.getNavController().navigateUp();
    }

    /**
     * Each online play clears the playlist title, makes sure the service is started with the title
     * and a second notification line, and then hands over the item and its list. Nothing happens
     * while the service is unbound.
     */
    public void playOnlineMusic(NewEntity entity, List<NewEntity> playList, String source) {
        app.setPlayListTitle("");
        if (musicService != null) {
            startPlayService(entity.getTitle(), entity.getArtist());
            musicService.startPlayOnline(entity, playList, source);
        }
    }

    public void playOnlineMusic(YTMusicDownloadInfo entity, List<YTMusicDownloadInfo> playList, String source) {
        app.setPlayListTitle("");
        if (musicService != null) {
            startPlayService(entity.getTitle(), (entity.getTag()));
            musicService.startPlayOnline(entity, playList, source);
        }
    }

    public void playOnlineRadio(RadioEntity entity, List<RadioEntity> playList) {
        app.setPlayListTitle("");
        if (musicService != null) {
            // A radio station shows the discover-radio string as its second notification line in
            // place of an artist.
            startPlayService(entity.getTitle(), (getString(R.string.mx_discover_radio)));
            musicService.startPlayOnlineRadio(entity, playList);
        }
    }

    public void playMusic(final MusicEntity item) {
        playMusic(item, "");
    }

    /**
     * Plays a local song from its clicked entry. An empty from navigates with actionToPlayer, and
     * any other value with actionSearchToPlayer. This path passes 3 to refreshPlayList, while
     * download playback passes 4.
     */
    public void playMusic(final MusicEntity item, String from) {
        app.setPlayListTitle("**defaultAll**");
        if (musicService != null) {
            startPlayService(item.getTitle(), item.getArtist());
            musicService.startPlay();
            musicService.playClickPositionEntity(item, 0);
            musicService.refreshPlayList(3);
            if (TextUtils.isEmpty(from)) {
                navigation(R.id.actionToPlayer);
            } else {
                navigation(R.id.actionSearchToPlayer);
            }
        }
    }

    public void playVideo(DownloadHistoryEntity e) {
        try {
            Uri uri = e.getUri();
            if (Logger.debugEnabled) {
                Logger.error(tag, "playMV DownloadHistoryEntity get Uri= " + uri + ",getFilePath=" + e.getPath());
            }
            if (uri != null && uri.getScheme().equals("file")) {
                AppExecutors.getInstance().diskIo().execute(() -> {
                    boolean isExists = isContentUriExists(uri);
                    if (Logger.debugEnabled) {
                        Logger.error(tag, "playMV DownloadHistoryEntity get Uri= " + uri + ",getFilePath=" + e.getPath() + ",isContentUriExists=" + isExists);
                    }
                    // A missing file also removes its download-history row by URI, so the broken
                    // entry disappears from the list. The toast is then shown on the main thread.
                    if (!isExists) {
                        AppDatabase.getInstance(AppContext.getInstance()).downloadHistoryDao().deleteByUri(uri.toString());
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            ToastUtils.show(AppContext.getInstance(), R.string.file_not_exists, Toast.LENGTH_SHORT);
                        });
                        return;
                    }
                    String uriStr = uri.toString();
                    MusicEntity musicEntity = AppDatabase.getInstance(AppContext.getInstance()).musicDao().getMusicByUri(uriStr, e.getPath());
                    // When the media library knows the file, its URI replaces the history URI, and
                    // the updated history row is saved.
                    if (musicEntity != null) {
                        e.setUri(Uri.parse(musicEntity.getUri()));
                        playVideo(musicEntity.getUri(), e.getName());
                        AppDatabase.getInstance(AppContext.getInstance()).downloadHistoryDao().update(e);
                    } else {
                        playVideo(uri.toString(), e.getName());
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug(tag, "playMV DownloadHistoryEntity uri=" + uri + ",musicEntity=" + musicEntity);
                    }
                });
            } else {
                playVideo(e.getPath(), e.getName());
            }
        } catch (Exception exception) {
            playWithSystemPlayer(e.getPath());
        }
    }

    /**
     * Launches the in-app player in a new task with the path and name as extras, then logs a play
     * event. If anything here throws, the same string is opened with the system player.
     */
    public void playVideo(String uri, String name) {
        try {
            Intent intent = new Intent(MainActivity.this, VideoPlayerActivity.class);
            FileUtils.addFlagToIntent(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("path", uri);
            intent.putExtra("name", name);
            startActivity(intent);
            EventLogger.playMusic(true);
            LogEventPoster.sendEvent((new PlayMusicEvent(uri, name, "", 1)));
        } catch (Exception e) {
            playWithSystemPlayer(uri);
        }
    }

    /**
     * Resolves the download to a library MusicEntity on the disk executor. A null URI becomes an
     * empty string before the lookup.
     */
    public void playMusic(final DownloadHistoryEntity entity) {
        app.setPlayListTitle("**download**");
        AppExecutors.getInstance().diskIo().execute(() -> {
            if (Logger.debugEnabled) {
                Logger.error(tag, "playMusic DownloadHistoryEntity get Uri= " + entity.getUri() + ",getFilePath=" + entity.getPath());
            }
            String uri = entity.getUri() != null ? entity.getUri().toString() : "";
            MusicEntity musicEntity = AppDatabase.getInstance(AppContext.getInstance()).musicDao().getMusicByUri(uri, entity.getPath());
            if (Logger.debugEnabled) {
                Logger.debug(tag, "playMusic DownloadHistoryEntity uri=" + uri + ",musicEntity=" + musicEntity);
            }
            if (musicEntity == null) {
                musicEntity = new MusicEntity();
                musicEntity.setUri(uri);
                if (entity.getUri() != null && entity.getUri().getScheme().equals("content")) {
                    try {
                        musicEntity.setSysId(Long.parseLong(uri.substring(uri.lastIndexOf("/") + 1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
                musicEntity.setFilePath(entity.getPath());
                musicEntity.setTitle(entity.getName());
                musicEntity.setArtist("<unknown>");
                musicEntity.setSize(entity.getTotalSize());
            } else {
                // When the library knows the file, its URI replaces the history URI and the
                // history row is saved.
                entity.setUri(Uri.parse(musicEntity.getUri()));
                AppDatabase.getInstance(AppContext.getInstance()).downloadHistoryDao().update(entity);
            }
            // The title always comes from the history name, even for an entity found in the
            // library.
            musicEntity.setTitle(entity.getName());
            MusicEntity finalMusicEntity = musicEntity;

            // The service calls and navigation run on the main thread after the lookup. They are
            // skipped if the service is unbound by then.
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (musicService != null) {
                    startPlayService(finalMusicEntity.getTitle(), finalMusicEntity.getArtist());
                    musicService.startPlay();
                    musicService.playClickPositionEntity(finalMusicEntity, 0);
                    musicService.refreshPlayList(4);
                    navigation(R.id.actionToPlayer);
                }
            });
        });
    }

    /**
     * Swallows any failure from navigate, such as an action that is not valid from the current
     * destination, and logs it only in debug builds. The two-argument overload does not catch.
     */
    public void navigation(int resId) {
        try {
            getNavController().navigate(resId);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error(tag, "navigation e=" + e);
            }
        }
    }

    //add to play list
    public void addMusic(MusicEntity music, Fragment target, int[] requestCodes) {
        // requestCodes and target are passed unchanged to the dialog.
        if (!isFinishing()) {
            new AddToPlaylistDialog(MainActivity.this, music, target, requestCodes).show();
        }
    }

    //add to play list
    public void addDownloadMusic(DownloadHistoryEntity entity, Fragment target,
                                 int[] requestCodes) {
        // Builds a MusicEntity the same way as playMusic for downloads, but without the
        // placeholder artist and without updating the history row.
        AppExecutors.getInstance().diskIo().execute(() -> {
            String uri = entity.getUri().toString();
            MusicEntity musicEntity = AppDatabase.getInstance(AppContext.getInstance()).musicDao().getMusicByUri(uri,
                    entity.getPath());
            if (Logger.debugEnabled) {
                Logger.debug(tag, "addDownloadMusic DownloadHistoryEntity uri=" + uri + ",musicEntity=" + musicEntity);
            }
            if (musicEntity == null) {
                musicEntity = new MusicEntity();
                musicEntity.setUri(entity.getUri().toString());
                if (entity.getUri().getScheme().equals("content")) {
                    try {
                        musicEntity.setSysId(Long.parseLong(uri.substring(uri.lastIndexOf("/") + 1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
                musicEntity.setFilePath(entity.getPath());
                musicEntity.setTitle(entity.getName());
                musicEntity.setSize(entity.getTotalSize());
            }
            MusicEntity finalMusicEntity = musicEntity;

            AppExecutors.getInstance().mainThread().execute(() -> {
                // Checked again on the main thread because the activity may finish while the disk
                // lookup runs.
                if (!isFinishing()) {
                    new AddToPlaylistDialog(MainActivity.this, finalMusicEntity, target, requestCodes).show();
                }
            });
        });
    }

    @SuppressLint("NewApi")
    public void deleteFile(MusicEntity deleteMusic) {
        // Deletes in three steps on the disk executor: the file through the service, the database
        // row through the view model, and the MediaStore row through the content resolver.
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                // remove the real file
                getMusicService().removeRealFile(deleteMusic.getSysId(), deleteMusic.getFilePath());
                //remove the DB info
                mainViewModel.deleteLocalMusic(deleteMusic);
                //remove the system data
                AppContext.getInstance().getContentResolver().delete(deleteMusic.parseUri(), null, null);
                if (Logger.traceEnabled) {
                    Log.d(tag, "deleteLocalMusic delete getFilePath=" + deleteMusic.getFilePath());
                }
                AppExecutors.getInstance().mainThread().execute(() -> {
                    showMsg(String.format(getString(R.string.delete_success), deleteMusic.getTitle()));
                    // Flags the change on the application object after the success toast.
                    app.setFileDeleteOrAddLiveData(true);
                });
            } catch (RecoverableSecurityException e) {
                pendingDeleteEntity = deleteMusic;
                if (Logger.traceEnabled) {
                    Log.e(tag, "deleteLocalMusic RecoverableSecurityException e=" + e);
                }
                requestForOtherAppFiles(deleteRequestCode, e);
            } catch (Exception e) {
                // A failure toast names the entity that could not be deleted.
                AppExecutors.getInstance().mainThread().execute(()
                        -> showMsg(String.format(getString(R.string.delete_failure), deleteMusic.getTitle())));
                if (Logger.traceEnabled) {
                    Log.e(tag, "deleteLocalMusic Exception=" + e);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void deleteDownloadFile(DownloadHistoryEntity deleteDownloadFileEntity) {
        // Resolves the history row to a MusicEntity, building one when the library has none, and
        // then deletes it in the same order as deleteFile.
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                String uri = deleteDownloadFileEntity.getUri().toString();
                MusicEntity deleteMusic = AppDatabase.getInstance(this).musicDao().getMusicByUri(uri,
                        deleteDownloadFileEntity.getPath());
                if (Logger.traceEnabled) {
                    Log.d(tag, "deleteDownloadFile delete musicEntity=" + deleteMusic + ",uri="
                            + uri + ",getPath=" + deleteDownloadFileEntity.getPath());
                }
                if (deleteMusic == null) {
                    deleteMusic = new MusicEntity();
                    deleteMusic.setUri(deleteDownloadFileEntity.getUri().toString());
                    if (deleteDownloadFileEntity.getUri().getScheme().equals("content")) {
                        try {
                            // Same last-segment parse as in playMusic. A tail that is not a number
                            // leaves the id unset.
                            deleteMusic.setSysId(Long.parseLong(uri.substring(uri.lastIndexOf("/") + 1)));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    deleteMusic.setFilePath(deleteDownloadFileEntity.getPath());
                    deleteMusic.setTitle(deleteDownloadFileEntity.getName());
                    deleteMusic.setSize(deleteDownloadFileEntity.getTotalSize());
                }
                // Remembered before the delete, so that onActivityResult can repeat it once the
                // user grants access to another app's file.
                pendingDeleteEntity = deleteMusic;
                getMusicService().removeRealFile(deleteMusic.getSysId(), deleteMusic.getFilePath());
                //remove the DB info
                mainViewModel.deleteLocalMusic(deleteMusic);
                if (Logger.traceEnabled) {
                    Log.d(tag, "deleteDownloadFile delete getFilePath=" + deleteDownloadFileEntity.getPath());
                }
                //remove the system data
                AppContext.getInstance().getContentResolver().delete(deleteMusic.parseUri(), null, null);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    showMsg(String.format(getString(R.string.delete_success), deleteDownloadFileEntity.getName()));
                    app.setFileDeleteOrAddLiveData(true);
                });
            } catch (RecoverableSecurityException e) {
                if (Logger.traceEnabled) {
                    Log.e(tag, "deleteDownloadFile RecoverableSecurityException e=" + e);
                }
                // pendingDeleteEntity was already set before the delete started, so
                // onActivityResult can repeat it.
                requestForOtherAppFiles(deleteRequestCode, e);
            } catch (Exception e) {
                // The failure toast names pendingDeleteEntity and is skipped when that field is
                // null.
                if (pendingDeleteEntity != null) {
                    AppExecutors.getInstance().mainThread().execute(()
                            -> showMsg(String.format(getString(R.string.delete_failure), pendingDeleteEntity.getTitle())));
                }
                if (Logger.traceEnabled) {
                    Log.e(tag, "deleteDownloadFile Exception=" + e);
                }
            }
        });
    }

    /**
     * Links requestForOtherAppFiles with onActivityResult. It must differ from the 10 used for
     * ReCaptchaActivity, since both results arrive in onActivityResult.
     */
    public int deleteRequestCode = 1001;

    /**
     * Starts the system consent screen from the exception's user action. The answer returns to
     * onActivityResult with requestCode. A failure to send is only printed.
     */
    @SuppressLint("NewApi")
    private void requestForOtherAppFiles(int requestCode, RecoverableSecurityException e) {
        //only on API 26 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PendingIntent intentSender = e.getUserAction().getActionIntent();
                startIntentSenderForResult(intentSender.getIntentSender(), requestCode, null,
                        0, 0, 0);
            } catch (IntentSender.SendIntentException sendIntentException) {
                sendIntentException.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Logger.traceEnabled) {
            Log.d(tag, "deleteLocalMusic onActivityResult requestCode=" + requestCode + "，resultCode=" + resultCode + ",data=" + data + ",deleteEntity=" + pendingDeleteEntity);
        }
        // An approved result for the delete code repeats the delete of the remembered entity on
        // the disk executor. This time the MediaStore row goes first.
        if (requestCode == deleteRequestCode && pendingDeleteEntity != null) {
            // The field is cleared before resultCode is checked. A refused or cancelled request
            // therefore also drops the entity, and a later result cannot repeat it.
            final MusicEntity deleteEntity = pendingDeleteEntity;
            pendingDeleteEntity = null;
            if (resultCode != RESULT_OK) {
                return;
            }
            //delete the item
            AppExecutors.getInstance().diskIo().execute(() -> {
                // Any failure in the three steps shows the failure toast and skips the success
                // toast.
                try {
                    AppContext.getInstance().getContentResolver().delete(deleteEntity.parseUri(), null, null);
                    getMusicService().removeRealFile(deleteEntity.getSysId(), deleteEntity.getFilePath());
                    mainViewModel.deleteLocalMusic(deleteEntity);
                } catch (Exception e) {
                    AppExecutors.getInstance().mainThread().execute(()
                            -> showMsg(String.format(getString(R.string.delete_failure), deleteEntity.getTitle())));
                    return;
                }
                AppExecutors.getInstance().mainThread().execute(()
                        -> showMsg(String.format(getString(R.string.delete_success), deleteEntity.getTitle())));
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Logger.debugEnabled) {
            Logger.error(tag, "onResume--------" + mainViewModel.isClickWaShare());
        }
        // waShareFiles sets this flag when its share result arrives. The share cache files are
        // deleted here once the user comes back, and the flag is reset.
        if (mainViewModel.isClickWaShare()) {
            FileUtils.deleteWaShareMVCacheFiles();
            mainViewModel.setClickWaShare(false);
        }
    }

    public void setToolBarTitle(String title) {
        mainViewModel.setTitle(title);
    }

    public void setMenuVisible(boolean isYtChannelHome) {
        setMenuVisible(isYtChannelHome, false, true);
    }

    public void setMenuVisible(boolean isYtChannelHome, boolean existInChannel) {
        setMenuVisible(isYtChannelHome, existInChannel, true);
    }

    /**
     * Example: setMenuVisible(true) calls this with (true, false, true). The search item is
     * hidden, home and refresh are shown, share is shown, the upgrade item is shown only if
     * upgradeShown is true, and share mode is hidden.
     */
    public void setMenuVisible(boolean isYtChannelHome, boolean existInChannel, boolean upgrade) {
        if (ytSearchMenuItem != null) {
            ytSearchMenuItem.setVisible(existInChannel);
        }
        if (ytHomeMenuItem != null) {
            ytHomeMenuItem.setVisible(isYtChannelHome);
        }
        if (ytRefreshMenuItem != null) {
            ytRefreshMenuItem.setVisible(isYtChannelHome);
        }
        // Stored so that a later upgrade result keeps this choice.
        toolbarItemsVisible = upgrade;
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(upgrade);
        }
        if (extraMenuItem != null) {
            extraMenuItem.setVisible(upgrade);
        }
        if (upgradeMenuItem != null) {
            upgradeMenuItem.setVisible(upgrade & upgradeShown);
        }
        if (shareModeChangeMenuItem != null) {
            shareModeChangeMenuItem.setVisible(false);
        }
    }

    /**
     * Shows or hides only the share-mode item, and hides every other item whatever the argument.
     * toolbarItemsVisible is left unchanged, so a later upgrade result may show the upgrade item
     * again.
     */
    public void setShareModeVisible(boolean visible) {
        if (shareModeChangeMenuItem != null) {
            shareModeChangeMenuItem.setVisible(visible);
        }
        if (ytSearchMenuItem != null) {
            ytSearchMenuItem.setVisible(false);
        }
        if (ytHomeMenuItem != null) {
            ytHomeMenuItem.setVisible(false);
        }
        if (ytRefreshMenuItem != null) {
            ytRefreshMenuItem.setVisible(false);
        }
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(false);
        }
        if (extraMenuItem != null) {
            extraMenuItem.setVisible(false);
        }
        if (upgradeMenuItem != null) {
            upgradeMenuItem.setVisible(false);
        }
    }

    /**
     * Example: false calls setMenuVisible(false, false, false), which hides every item that
     * setMenuVisible controls.
     */
    public void setMenuShareVisible(boolean visible) {
        setMenuVisible(visible, false, visible);
    }

    /**
     * Unlike navigation(int), this does not catch, so an invalid action throws to the caller.
     */
    public void navigation(int actionGlobalToPlayer, Bundle args) {
        getNavController().navigate(actionGlobalToPlayer, args);
    }

    /**
     * Sends the formatted share text as text/plain through a chooser, so the app list shows every
     * time. A failure is always logged, with no debug check.
     */
    public void shareAppSelf() {
        try {
            EventLogger.logEvent("whatsapp_share_app_link");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            //分享的内容
            String shareContent = getShareAppSelfUrl();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setType("text/plain");

            //设置分享列表的标题，并且每次都显示分享列表
            startActivity(Intent.createChooser(shareIntent, "Share to..."));
        } catch (Exception e) {
            android.util.Log.e(tag, "shareAppSelf e=" + e);
        }
    }

    public String getShareAppSelfUrl() {
        // Locale.US keeps the formatting independent of the device locale. The host comes from
        // preferences on each call.
        return String.format(Locale.US, getString(R.string.share_app_content), getAppShareHostUrl());
    }

    public String getAppShareHostUrl() {
        return AppPreferences.getShareHost();
    }

    public void setOnBack(BackPressListener listener) {
        this.backPressListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (Logger.debugEnabled) {
            Logger.error(tag, "onBackPressed back=" + backPressListener);
        }
        // Example: a listener that returns false consumes the press. One that returns true lets
        // the default back handling run.
        if (backPressListener != null) {
            if (!backPressListener.onBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Must call setIntent(intent) here otherwise getIntent will still get
        // the originally started intent
        super.onNewIntent(intent);
        // Later getIntent calls return this newer intent.
        setIntent(intent);
    }

    public NavController getNavController() {
        // navHostFragment is set to null in onDestroy, so this must not be called after that.
        return navHostFragment.getNavController();
    }

    public void showToolbar(boolean show) {
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    public MenuItem getShareModeChange() {
        return shareModeChangeMenuItem;
    }

    public MenuItem getYtSearchItem() {
        return ytSearchMenuItem;
    }

    public MenuItem getYtHomeItem() {
        return ytHomeMenuItem;
    }

    public MenuItem getYtRefreshItem() {
        return ytRefreshMenuItem;
    }

    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    public void showMsg(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public LiveData<MusicPlayModel> getPlayMusic() {
        return playMusicLiveData;
    }

    /**
     * Observers and the receiver are removed before super. After super, the service's foreground
     * flag is reset and the service is unbound. unbindService throws IllegalArgumentException when
     * the connection is not bound, and that case is ignored. Because the service was also started,
     * unbinding alone does not stop it.
     */
    @Override
    public void onDestroy() {
        if (Logger.debugEnabled) {
            Logger.error(tag, "onDestroy-------musicService=" + musicService);
        }
        navHostFragment = null;
        app.dialogLiveData.removeObservers(this);
        app.messageLiveData.removeObservers(this);
        mainViewModel.getTitleLiveData().removeObservers(this);
        unregisterDownloadStateBroad();
        super.onDestroy();
        if (musicService != null) {
            musicService.resetForeGroundFlag();
        }
        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Errors from unregistering are ignored. The field is cleared either way, so a second call
     * does nothing.
     */
    private void unregisterDownloadStateBroad() {
        try {
            if (downloadStateReceiver != null) {
                unregisterReceiver(downloadStateReceiver);
            }
            downloadStateReceiver = null;
        } catch (Throwable e) {

        }
    }

    /**
     * When the service is not bound, a new start and bind is issued. The bind completes later
     * through serviceConnection, so this call returns whatever the field held when it was checked.
     */
    public MusicPlayerService getMusicService() {
        if (musicService == null) {
            bindPlayServiceConnection();
        }
        return musicService;
    }

    /**
     * 广播类，接收下载状态广播并更新相应的下载状态
     */
    public class NotificationActionBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String key = intent.getStringExtra("uniquekey");
            if (Logger.debugEnabled) {
                Logger.debug("download_state", "download unionKey " + key + " action: " + action);
            }
            if (!TextUtils.isEmpty(key)) {
                switch (action) {
                    case "com.mx.indownload.STATE_SUCCESS":
                        //下载完成
                        downloadStateViewModel.changeDownloadState(key, 14);
                        break;
                    case "com.mx.indownload.STATE_FAILURE":
                    case "com.mx.indownload.NO_SPACE":
                        //下载出错
                        downloadStateViewModel.changeDownloadState(key, 13);
                        break;
                    case "com.mx.indownload.STATE_START":
                        //开始下载
                        downloadStateViewModel.changeDownloadState(key, 12);
                        break;
                    case "com.mx.indownload.STATE_CANCEL":
                        //下载取消
                        downloadStateViewModel.changeDownloadState(key, 0);
                        break;
                }
                // Runs for every action with a key, including progress changes, and receives the
                // whole intent.
                mainViewModel.updateDownloadSearchData(intent, action);
            }
        }
    }

    /*
     * dialog for too many requests tips
     * */
    public void showRequestTooManyTip(String id) {
        if (!isFinishing()) {
            // The dialog opens only while YFragment.getShow429Dlg() returns true.
            if (YFragment.getShow429Dlg()) {
                if (tooManyRequestDialog == null) {
                    View view = getLayoutInflater().inflate(R.layout.ytb_login_tips_dialog, null);
                    // Built once and not cancelable, so only its two buttons close it.
                    tooManyRequestDialog = new AlertDialog.Builder(this).setCancelable(false).setView(view).create();
                    AppCompatTextView titleTv = view.findViewById(R.id.dialog_title);
                    titleTv.setText(R.string.yt_too_many_title);
                    AppCompatTextView content = view.findViewById(R.id.dialog_content);
                    content.setText(R.string.yt_download_too_many);
                    AppCompatButton btn = view.findViewById(R.id.dialog_ok);
                    btn.setText(R.string.got_it);
                    btn.setOnClickListener(v -> {
                        EventLogger.logEvent("click_spam_popwindow_verify_btn");
                        Intent intent = new Intent(this, ReCaptchaActivity.class);
                        // Example: with tooManyRequestId "abc", the extra is YFragment.homeUrl
                        // followed by watch?v=abc. The result returns to onActivityResult with
                        // code 10.
                        intent.putExtra("recaptcha_url_extra", YFragment.homeUrl + "watch?v=" + tooManyRequestId);
                        startActivityForResult(intent, 10);
                        tooManyRequestDialog.dismiss();
                    });
                    AppCompatImageView imageView = view.findViewById(R.id.close_dialog);
                    imageView.setOnClickListener(v -> {
                        tooManyRequestDialog.dismiss();
                    });
                }
                if (!tooManyRequestDialog.isShowing()) {
                    // The id is stored only when the dialog opens. A call while it is already
                    // showing keeps the earlier id and logs nothing.
                    tooManyRequestId = id;
                    tooManyRequestDialog.show();
                    EventLogger.logEvent("show_spam_popwindow");
                }
            }
        }
    }

    public void showDownloadPreCheckDlg(int requestType, String fromWhere) {
        if (!isFinishing()) {
            if (downloadPreCheckDialog == null) {
                downloadPreCheckDialog = new DownloadPreCheckDialog(this);
            }
            // While the dialog is showing, a second call neither changes its content nor logs the
            // event.
            if (!downloadPreCheckDialog.isShowing()) {
                downloadPreCheckDialog.show();
                downloadPreCheckDialog.setContent(requestType);
                EventLogger.logEvent("show_predownload_pop", fromWhere);
            }
        }
    }

    /*
    * 以下为OfferRecommend相关
    * */
    //初始化相关配置
    public void initActionOfferRecommend(String actionUrl) {
        offerRecommendViewModel.initAction(actionUrl);
    }

    //显示Recommend数据
    public void showOfferRecommend(String downloadId) {
        // The notification is bound once to the recommend LiveData. The load request is sent on
        // every call, even while the activity is finishing.
        if (!isFinishing() && offerNotification == null) {
            offerNotification = new OfferInternalNotification(this, offerRecommendViewModel.getRecommendData());
        }
        offerRecommendViewModel.loadRecommendData(downloadId);
    }

    public void directlyNavToMain() {
        // popUpTo navMain with inclusive true removes the existing navMain entry and everything
        // above it, so the navigation leaves a single fresh navMain on the back stack.
        NavOptions.Builder builder = new NavOptions.Builder();
        builder.setPopUpTo(R.id.navMain, true);
        getNavController().navigate(R.id.navMain, null, builder.build());
    }

    /**
     * Returning true lets the default back handling continue. Returning false consumes the press.
     */
    public interface BackPressListener {
        public boolean onBack();
    }

    public void showLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        // The reference is dropped after each dismiss, so the next showLoadingDialog builds a new
        // dialog. A dialog that is not showing is kept.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * isCountry asks for the picker now, behind a loading dialog. Without it the list is fetched
     * only on a first start. The picker opens when the list arrives; a failed fetch opens nothing.
     */
    public void showCountryDialog(boolean isCountry) {
        // The view model and its observer are created only on the first call. Later calls only
        // repeat the request through needShowCountryDialog.
        if (isCountry) {
            showLoadingDialog();
        }
        if (countryDialogViewModel == null) {
            countryDialogViewModel = new ViewModelProvider(this).get(CountryDialogViewModel.class);
            countryDialogViewModel.getShowDialogLiveData().observe(this, item -> {
                if (item == null || item.isGeted()) {
                    return;
                }
                // The loading dialog is dismissed whenever an item arrives, including one with a
                // null list.
                dismissLoadingDialog();
                List<CountryListItem> countries = item.getData();
                if (countries != null && !isFinishing()) {
                    new CountryDialog(this, countryDialogViewModel, countries).show();
                }
            });
        }
        countryDialogViewModel.needShowCountryDialog(isCountry);
    }

    /**
     * Collects the file paths, shows the loading dialog and converts the files on the local scan
     * executor. The share result arrives through the listener overridden below.
     */
    public void waShareFiles(List<MusicEntity> selectItems) {
        showLoadingDialog();
        List<String> shareFiles = new ArrayList<>();
        for (MusicEntity music : selectItems) {
            shareFiles.add(music.getFilePath());
            if (Logger.debugEnabled) {
                Logger.debug("waShareFile", "waShareFiles filePath=" + music.getFilePath() + ",getUri=" + music.getUri() + ",getDate=" + DateUtils.getDate(music.getDate(), "yyyy-MM-dd kk:mm:ss") + ",getTitle=" + music.getTitle() + ",getArtist=" + music.getArtist());
            }
        }
        // Only a single selected item supplies its share message. For two or more items, the
        // message is an empty string.
        AppExecutors.getInstance().localScanIo().execute(new ShareConvertTask(shareFiles, new WhatsAppShareListener(selectItems.size() == 1 ? selectItems.get(0).createShareMsg() : "") {
            @Override
            public boolean onResult(ArrayList<Uri> uris, String dialogTitle) {
                dismissLoadingDialog();
                if (mainViewModel != null) {
                    // Marks the share so that onResume deletes the share cache files when the user
                    // returns.
                    mainViewModel.setClickWaShare(true);
                }
                boolean result = super.onResult(uris, dialogTitle);
                if (Logger.debugEnabled) {
                    for (Uri u : uris) {
                        Logger.debug("waShareFile", "waShareFiles uri=" + u);
                    }
                }
                // The share-me prompt is triggered only when the parent listener reports success.
                if (result) {
                    showShareMeRcmdInternalNotification();
                }
                return result;
            }
        }));
    }
}
