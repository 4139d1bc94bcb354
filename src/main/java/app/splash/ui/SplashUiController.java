/*
 * Base for splash-screen controllers: it holds the loaded ad data, counts down with a
 * CountDownTimer and, when the count ends or the user skips, posts an intent for MainActivity to
 * gotoLiveData. loadSplashView must be called first, on the main thread, because it builds that
 * intent and starts the timer. Subclasses supply the duration, the tick interval and how the skip
 * label is shown.
 */
package app.splash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

import com.ralriren.ui.MainActivity;
import com.mx.in.R;

import app.util.AppContext;
import app.util.Logger;

import java.util.Locale;

public abstract class SplashUiController<AdData> {

    public AdData adData;
    public MutableLiveData<Intent> gotoLiveData;
    public boolean isFirstShow;
    public CountDownTimer timer;
    public Intent goToIntent;

    public SplashUiController(AdData adData, boolean isFirstShow, MutableLiveData<Intent> gotoLiveData) {
        this.adData = adData;
        this.isFirstShow = isFirstShow;
        this.gotoLiveData = gotoLiveData;
    }

    /**
     * Reuses an existing intent and copies the launching activity's extras onto it, so values
     * passed to the splash screen reach MainActivity. With a non-Activity context no extras are
     * copied.
     */
    private void createGoToIntent(Context context) {
        if (goToIntent == null) {
            goToIntent = new Intent(context, MainActivity.class);
        }
        if (context instanceof Activity) {
            final Intent activityIntent = ((Activity) context).getIntent();
            goToIntent.putExtras(activityIntent);
        }
    }

    public boolean hasAdData() {
        return adData != null;
    }

    public AdData getAdData() {
        return adData;
    }

    public abstract void setSkipText(CharSequence text);

    public void adClick() {
        cancelTimer();
    }

    @MainThread
    public View loadSplashView(Context context) {
        createGoToIntent(context);
        startCountStandTime();
        return null;
    }

    public void jumpToIntent() {
        // Does nothing until loadSplashView has created goToIntent; LiveData.setValue must be
        // called on the main thread.
        if (goToIntent != null) {
            gotoLiveData.setValue(goToIntent);
        }
    }

    public void clickADSkip() {
        cancelTimer();
        jumpToIntent();
    }

    private void startCountStandTime() {
        // Cancels any earlier timer, so repeated loadSplashView calls do not leave two countdowns
        // running.
        cancelTimer();
        timer = new CountDownTimer(getCountTime(), getCountTimeInterval()) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (Logger.debugEnabled) {
                    Logger.debug("SplashUiController", "CountDownTimer onTick:" + millisUntilFinished);
                }
                // Whole seconds left, rounded down. For example, 3950 ms gives 3 and the label "3
                // " followed by the skip text; under 1000 ms it gives 0, and only the skip text is
                // shown.
                final long second = millisUntilFinished / 1000;
                final String text = second > 0 ? String.format(Locale.getDefault(), "%d %s", second, AppContext.getInstance().getString(R.string.guide_skip)) : AppContext.getInstance().getString(R.string.guide_skip);
                setSkipText(text);
            }

            @Override
            public void onFinish() {
                if (Logger.debugEnabled) {
                    Logger.debug("SplashUiController", "CountDownTimer finished:");
                }
                setSkipText(AppContext.getInstance().getString(R.string.guide_skip));
                jumpToIntent();
                // Runs after the jump only to drop the finished timer reference.
                cancelTimer();
            }

        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (Logger.debugEnabled) {
                Logger.debug("SplashUiController", "timer cancel");
            }
        }
    }

    public abstract long getCountTime();

    public abstract long getCountTimeInterval();

}
