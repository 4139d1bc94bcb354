/*
 * Countdown-only controller used when no ad is shown: adData is false, there is no skip label, and
 * loadSplashView returns no view while the base timer posts the MainActivity intent about 300 ms
 * later.
 */
package app.splash.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

public class TimerSplashUiController extends SplashUiController<Boolean> {

    public final String controllerName = "x_splash_ui_controller";

    public TimerSplashUiController(boolean isFirstShow, MutableLiveData<Intent> gotoLiveData) {
        super(false, isFirstShow, gotoLiveData);
    }

    /**
     * Overridden as a no-op, so an ad click never cancels the short timer.
     */
    @Override
    public void adClick() {
        //pass ad click
    }

    @Override
    public void setSkipText(CharSequence text) {
        //no need
    }

    @Override
    public long getCountTime() {
        return 300;
    }

    @Override
    public long getCountTimeInterval() {
        return 300;
    }

    @MainThread
    @Override
    public View loadSplashView(Context context) {
        return super.loadSplashView(context);
    }
}
