package com.ralriren.ui;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.notification.NotificationChannels;
import app.splash2.AdChooser;
import app.splash.ui.SplashUiController;
import app.util.AppContext;
import app.util.EventLogger;
import app.util.LocaleUtils;
import app.util.OneShotData;

/**
 * Splash state that survives configuration changes. It holds the ad UI controller and the intent
 * to open afterwards.
 */
public class SplashViewModel extends AndroidViewModel {

    public final String tag = "SplashViewModel";
    public final MediatorLiveData<OneShotData<SplashUiController<?>>> splashUiControllerLiveData;
    public final MediatorLiveData<OneShotData<Intent>> needGoToIntentLiveData;

    //使用构造方法初始化。
    public SplashViewModel(@NonNull Application application) {
        super(application);
        // Must run before the AppContext calls below and those in chooseAd.
        AppContext.initContextIfIsNull(application);
        splashUiControllerLiveData = new MediatorLiveData<>();
        needGoToIntentLiveData = new MediatorLiveData<>();
        NotificationChannels.CreateNotificationChannel(application);
        EventLogger.logEvent("language_selected", LocaleUtils.getLocaleLanguage());
        EventLogger.darkModeSelect();

        // Runs once per ViewModel, so recreating the activity does not choose a new ad.
        chooseAd();
    }

    /**
     * 加载广告
     */
    private void chooseAd() {
        final AdChooser.AdChooserBase<?> adChooserBase = new AdChooser().chooseAdAndLoad(false);
        splashUiControllerLiveData.addSource(adChooserBase.uiControllerLiveData(), splashUiControllerViewable -> {
            // The source is dropped after its first value, so only the first controller is
            // forwarded, wrapped once in OneShotData.
            splashUiControllerLiveData.removeSource(adChooserBase.uiControllerLiveData());
            splashUiControllerLiveData.setValue(new OneShotData<>(splashUiControllerViewable));
        });

        // 需要跳转的Intent
        needGoToIntentLiveData.addSource(adChooserBase.getGotoIntent(), intent -> {
            // As above, only the first goto intent is forwarded.
            needGoToIntentLiveData.removeSource(adChooserBase.getGotoIntent());
            needGoToIntentLiveData.setValue(new OneShotData<>(intent));
        });
    }

    /**
     * 给 Activity 观察
     */
    public LiveData<OneShotData<Intent>> getNeedGoToIntentLiveData() {
        return needGoToIntentLiveData;
    }

    /**
     * 给 Activity 观察
     * OneShotData
     */
    public LiveData<OneShotData<SplashUiController<?>>> getSplashUiControllerLiveData() {
        return splashUiControllerLiveData;
    }

    /**
     * 通过当前的开屏控制器跳转到目标页面
     */
    public void jumpTo() {
        final OneShotData<SplashUiController<?>> splashUiControllerOneShotData = splashUiControllerLiveData.getValue();
        // Does nothing until a controller has arrived.
        if (null == splashUiControllerOneShotData) {return;}

        // Uses getOriginalData rather than getData, the accessor the activity's observer uses.
        final SplashUiController<?> splashUiController = splashUiControllerOneShotData.getOriginalData();
        if (null == splashUiController) {return;}

        splashUiController.jumpToIntent();
    }
}
