/*
 * Application subclass that sets up process-wide services at start-up and holds observable state
 * shared by the screens. onCreate first prepares the executors and the context holder, applies the
 * saved night mode and bottom-tab flags, and registers a package receiver and activity callbacks.
 * It then starts the extractor and the ad initializer on the network executor, installs the RxJava
 * error handler, and creates the three static ad helpers. The lifecycle callbacks keep a count of
 * created activities and a reference to the open video player. The remaining methods expose the
 * LiveData fields and return databases and repositories obtained through each class's getInstance.
 */
package com.ralriren;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.SplashActivity;
import com.xx.videoplayer.VideoPlayerActivity;

import app.ads.FbAdInitializer;
import app.ads.NotificationBannerAdCache;
import app.ads.PlayerBannerAdCache;
import app.prefs.AppPreferences;
import app.music.repository.MusicDataRepository;
import app.music.repository.TabDataRepository;
import app.download.history.DownloadHistoryRepository;
import app.library.data.LocalMusicRepository;
import app.splash2.SplashFbAdManager;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.OneShotData;
import app.core.util.download.youtube.YoutubeDownloader;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;

public class MusiXApp extends Application {
    public final String tag = MusiXApp.class.getSimpleName();
    /**
     * These two fields are seeded in onCreate from saved preferences. The other LiveData fields
     * hold no value until something sets them.
     */
    public MediatorLiveData<Boolean> showBottomDownloaderTabLiveData = new MediatorLiveData<Boolean>();
    public MediatorLiveData<Boolean> showBottomDiscoverTabLiveData = new MediatorLiveData<Boolean>();
    public MediatorLiveData<OneShotData<String>> messageLiveData = new MediatorLiveData<>();
    public MediatorLiveData<OneShotData<Boolean>> dialogLiveData = new MediatorLiveData<>();
    public MediatorLiveData<String> currentPlayListTitleLiveData = new MediatorLiveData<>();
    public MediatorLiveData<OneShotData<String>> tempPlayListTitleLiveData = new MediatorLiveData<>();
    public MediatorLiveData<OneShotData<Boolean>> fileDeleteOrAddLiveData = new MediatorLiveData<>();
    public MediatorLiveData<OneShotData<Boolean>> splashFbShowLiveData = new MediatorLiveData<>();
    public MediatorLiveData<OneShotData<Boolean>> playerFbShowLiveData = new MediatorLiveData<>();
    public MediatorLiveData<List<MusicEntity>> localMusicByNameLiveData = new MediatorLiveData<>();


    
    /**
     * Raised in onActivityCreated and lowered in onActivityDestroyed. Destroying a MainActivity
     * resets it to 0, whatever other activities are still open.
     */
    public int mActivityCount = 0;



    /**
     * Set when a VideoPlayerActivity is created and set back to null when any VideoPlayerActivity
     * is destroyed.
     */
    public VideoPlayerActivity videoPlayerActivity;

    /**
     * These static fields are assigned near the end of onCreate and are null until then.
     */
    public static SplashFbAdManager appComponent;
    public static PlayerBannerAdCache appCore;
    public static NotificationBannerAdCache appSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // The executors are created first because onCreate hands work to networkIo further down.
        AppExecutors.getInstance();
        AppContext.initContext(this);
        // The mode stored under x_theme_mode is applied before any activity is created.
        // MODE_NIGHT_NO is passed as the default value.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.getInt(
                "x_theme_mode",
                AppCompatDelegate.MODE_NIGHT_NO));
        showBottomDownloaderTabLiveData.setValue(AppPreferences.getShowBottomDownloaderTab());
        showBottomDiscoverTabLiveData.setValue(AppPreferences.getShowBottomDiscoverTab());

        ApplicationReceiver.registerPackageReceiver(
                this, new ApplicationReceiver());
        registerActivityLifecycleCallbacks();
        // Both calls run on the network executor, so onCreate returns without waiting for them to
        // finish.
        AppExecutors.getInstance().networkIo().execute(() -> {
            NewPipe.init(getDownloader());
            FbAdInitializer.initialize(this);
        });

        configureRxJavaErrorHandler();

        appComponent = new SplashFbAdManager(this);
        appCore = new PlayerBannerAdCache();
        appSession = new NotificationBannerAdCache();

    }

    private void configureRxJavaErrorHandler() {
        // Replaces RxJava's global error handler. Without it, errors that have no subscriber left
        // to receive them go to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> {

            if (throwable instanceof UndeliverableException) {
                // Undeliverable errors are unwrapped one level so the check below sees the cause.
                // For example, an UndeliverableException wrapping an InterruptedException counts
                // as handled.
                throwable = throwable.getCause();
            }

            boolean handled = false;
            if ((throwable instanceof InterruptedException)) {
                // InterruptedExceptions are ignored
                handled = true;
            }

            if (!handled) {
                // Any other throwable is only logged, and the throwable itself is not passed to
                // the logger.
                Logger.error(tag, "Undeliverable exception received, not sure what to do");
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     * Called from onActivityDestroyed for every activity. The count is lowered before the type
     * checks.
     */
    private void mainActivityDestroy(Activity activity) {
        mActivityCount--;
        if (activity instanceof MainActivity) {
            mActivityCount = 0;
        }else if (activity instanceof VideoPlayerActivity){
            videoPlayerActivity = null;
        }
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (Logger.debugEnabled) {
                    Logger.debug(tag, "onActivityCreated activity=" + activity + ",mActivityCount=" + mActivityCount);
                }
                // A newly created VideoPlayerActivity replaces any earlier reference.
                if ((activity instanceof VideoPlayerActivity)) {
                    videoPlayerActivity = (VideoPlayerActivity) activity;
                }
                // Creating a SplashActivity while a video player is held finishes that player and
                // removes its task. The reference is cleared later, when that player's destroy
                // callback arrives.
                if (activity instanceof SplashActivity && videoPlayerActivity != null){
                    videoPlayerActivity.finishAndRemoveTask();
                }
                // The count is raised after the debug log, so the log shows the count before this
                // activity.
                mActivityCount++;

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (Logger.debugEnabled) {
                    Logger.debug("mx_app", "onActivityStarted activity=" + activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                mainActivityDestroy(activity);
                if (Logger.debugEnabled) {
                    Logger.debug("mx_app", "onActivityDestroyed activity=" + activity);
                }

            }
        });
    }


    /**
     * The cookie value comes from saved preferences. The downloader then updates its
     * restricted-mode cookies, after the recaptcha cookie is set.
     */
    public void setCookiesToDownloader(YoutubeDownloader downloader) {
        downloader.setCookie("recaptcha_cookies", AppPreferences.getString("recaptcha_cookies_key", ""));
        downloader.updateYoutubeRestrictedModeCookies();
    }

    public Downloader getDownloader() {
        // Each call obtains a downloader through init and applies the cookies before returning it.
        // On start-up this runs on the network executor.
        final YoutubeDownloader downloader = YoutubeDownloader.init(null);
        setCookiesToDownloader(downloader);
        return downloader;
    }

    public MediatorLiveData<OneShotData<Boolean>> getFileDeleteOrAddLiveData() {
        return fileDeleteOrAddLiveData;
    }

    public MediatorLiveData<OneShotData<Boolean>> getSplashFbShowLiveData() {
        return splashFbShowLiveData;
    }
    /**
     * LiveData.setValue must be called on the main thread. These setters do not switch threads
     * themselves.
     */
    public void setSplashFbShowLiveData(OneShotData<Boolean> value) {
        splashFbShowLiveData.setValue(value);
    }
    public MediatorLiveData<OneShotData<Boolean>> getPlayerFbShowLiveData() {
        return playerFbShowLiveData;
    }
    public void setPlayerFbShowLiveData(OneShotData<Boolean> value) {
        playerFbShowLiveData.setValue(value);
    }

    public MediatorLiveData<OneShotData<String>> getTempPlayListTitleLiveData() {
        return tempPlayListTitleLiveData;
    }
    /**
     * Each call wraps the title in a new OneShotData.
     */
    public void setTempPlayListTitleLiveData(String value) {
        tempPlayListTitleLiveData.setValue(new OneShotData<>(value));
    }

    public MediatorLiveData<List<MusicEntity>> getLocalMusicByNameLiveData() {
        return localMusicByNameLiveData;
    }

    /**
     * Each call wraps the flag in a new OneShotData before setting it.
     */
    public void setFileDeleteOrAddLiveData(boolean fileDeleteOrAddLiveData) {
        this.fileDeleteOrAddLiveData.setValue(new OneShotData<>(fileDeleteOrAddLiveData));
    }

    public void setPlayListTitle(String playListTitle) {
        this.currentPlayListTitleLiveData.setValue(playListTitle);
    }

    public LiveData<String> getCurrentPlayListTitleLiveData() {
        return currentPlayListTitleLiveData;
    }

    public int getActivityCount(){
        return mActivityCount;
    }
    public VideoPlayerActivity getVideoPlayerActivity() {
        return videoPlayerActivity;
    }


    /**
     * Each call goes through getInstance, and no result is cached in this class.
     */
    public AppDatabase getDatabase() {
        return AppDatabase.getInstance(this);
    }
    public NetApiDatabase getNetApiDatabase() {
        return NetApiDatabase.getInstance(this);
    }
    /**
     * The music, local music and download history repositories are built on AppDatabase, while
     * TabDataRepository is built on NetApiDatabase.
     */
    public MusicDataRepository getMainDataRepository() {
        return MusicDataRepository.getInstance(getDatabase());
    }
    public TabDataRepository getNetApiDataRepository() {
        return TabDataRepository.getInstance(getNetApiDatabase());
    }
    public LocalMusicRepository getCloudDataRepository() {
        return LocalMusicRepository.getInstance(getDatabase());
    }
    public DownloadHistoryRepository getHistoryDataRepository() {
        return DownloadHistoryRepository.getInstance(getDatabase());
    }

}
