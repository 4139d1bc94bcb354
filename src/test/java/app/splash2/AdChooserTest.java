package app.splash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mx.in.R;
import com.ralriren.ui.MainActivity;

import app.prefs.AppPreferences;
import app.splash.ui.FbSplashUiController;
import app.splash.ui.SplashUiController;
import app.splash.ui.TimerSplashUiController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash ad choice as SplashViewModel starts it and SplashActivity shows its controller.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChooserTest {

    @Test
    public void facebookSplashShowsTheAdAndCountsDownToMain() {
        AppPreferences.putIntV2("ad_rate_fb", 100);
        AppPreferences.putIntV2("ad_rate_ym", 0);
        AppPreferences.putStringNeedReturn("splash_ad_id", "fb-splash-1");
        AdChooser.AdChooserBase<?> chooser = new AdChooser().chooseAdAndLoad(false);
        FbSplashUiController controller = (FbSplashUiController) firstController(chooser);

        View view = controller.loadSplashView(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("fb-splash-1", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        TextView skip = view.findViewById(R.id.splash_skip_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("5 Skip", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4 Skip", skip.getText().toString());
        assertNull(chooser.getGotoIntent().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), chooser.getGotoIntent().getValue().getComponent().getClassName());
    }

    @Test
    public void withBothRatesAtZeroTheTimerSplashGoesOn() {
        AppPreferences.putIntV2("ad_rate_fb", 0);
        AppPreferences.putIntV2("ad_rate_ym", 0);
        AdChooser.AdChooserBase<?> chooser = new AdChooser().chooseAdAndLoad(false);
        TimerSplashUiController controller = (TimerSplashUiController) firstController(chooser);

        assertNull(controller.loadSplashView(Robolectric.buildActivity(Activity.class).setup().get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainActivity.class.getName(), chooser.getGotoIntent().getValue().getComponent().getClassName());
    }

    private static SplashUiController<?> firstController(AdChooser.AdChooserBase<?> chooser) {
        List<SplashUiController<?>> controllers = new ArrayList<>();
        chooser.uiControllerLiveData().observeForever(controllers::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controllers.size());
        return controllers.get(0);
    }
}
