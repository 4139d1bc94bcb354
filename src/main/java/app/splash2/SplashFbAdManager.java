/*
 * Follows activity lifecycle callbacks to report whether the SDK's AudienceNetworkActivity is on
 * screen while a SplashActivity is held. The splash activity is remembered from its creation until
 * it finishes or is destroyed. The ad activity is recorded only if it is created while a splash
 * activity is held. A OneShotData true or false is posted through app.setSplashFbShowLiveData when
 * the ad activity appears or goes away.
 */
package app.splash2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AudienceNetworkActivity;
import com.ralriren.MusiXApp;
import com.ralriren.ui.SplashActivity;

import app.ads.CachedAd;
import app.util.Logger;
import app.util.OneShotData;

/**
 * 通过生命周期监听开屏 Fb 广告页面的显示状态
 */
public class SplashFbAdManager extends CachedAd implements Application.ActivityLifecycleCallbacks {

    public MusiXApp app;
    public SplashActivity splashActivity;
    public AudienceNetworkActivity fbActivity;

    public SplashFbAdManager(MusiXApp app) {
        this.app = app;
        // Tracking starts at registration, so activities created before this constructor runs are
        // never recorded.
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (Logger.debugEnabled) {
            Logger.debug("SplashFbAdManager", "onActivityCreated activity=" + activity + ",splashActivity=" + splashActivity);
        }
        if (activity instanceof SplashActivity) {
            splashActivity = (SplashActivity) activity;
        }
        // The ad activity counts only when it opens while a splash activity is held; ad activities
        // opened without one are ignored.
        if (splashActivity != null && activity instanceof AudienceNetworkActivity) {
            fbActivity = (AudienceNetworkActivity) activity;
            app.setSplashFbShowLiveData(new OneShotData<>(true));
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (Logger.debugEnabled) {
            Logger.debug("SplashFbAdManager", "onActivityStarted activity=" + activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (Logger.debugEnabled) {
            Logger.debug("SplashFbAdManager", "onActivityPaused activity=" + activity + ",isFinishing=" + activity.isFinishing());
        }
        if (activity instanceof SplashActivity) {
            // Pause and stop both check isFinishing, so the reference is dropped at the first of
            // these callbacks that sees the activity finishing.
            if (activity.isFinishing() && splashActivity != null) {
                splashActivity = null;
            }
        }
        if (splashActivity != null && activity instanceof AudienceNetworkActivity) {
            // Clearing fbActivity before posting false means pause, stop and destroy together post
            // false at most once for each recorded ad activity.
            if (activity.isFinishing() && fbActivity != null) {
                fbActivity = null;
                app.setSplashFbShowLiveData(new OneShotData<>(false));
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (Logger.debugEnabled) {
            Logger.debug("SplashFbAdManager", "onActivityStopped activity=" + activity + ",isFinishing=" + activity.isFinishing());
        }
        if (activity instanceof SplashActivity) {
            if (activity.isFinishing() && splashActivity != null) {
                splashActivity = null;
            }
        }
        if (splashActivity != null && activity instanceof AudienceNetworkActivity) {
            if (activity.isFinishing() && fbActivity != null) {
                fbActivity = null;
                app.setSplashFbShowLiveData(new OneShotData<>(false));
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }


    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (Logger.debugEnabled) {
            Logger.debug("SplashFbAdManager", "onActivityDestroyed activity=" + activity);
        }
        if (activity instanceof SplashActivity && splashActivity != null) {
            splashActivity = null;
        }
        // Unlike pause and stop, this does not require a held splash activity, so false is still
        // posted when SplashActivity went away before the ad activity closed.
        if (activity instanceof AudienceNetworkActivity && fbActivity != null) {
            fbActivity = null;
            app.setSplashFbShowLiveData(new OneShotData<>(false));
        }
    }

}
