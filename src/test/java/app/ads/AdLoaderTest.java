package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.facebook.ads.NativeBannerAd;
import com.ralriren.MusiXApp;

import app.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's banner as PlayerFragment asks for it: only with player_ad_id set, then cached.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Test
    public void playerBannerLoadsWhenPlayerAdIdIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MutableLiveData<NativeBannerAd> banner = new MutableLiveData<>();
        AppPreferences.putStringNeedReturn("player_ad_id", "");
        new AdLoader(activity).loadPlayNativeBannerAd(banner);
        assertNull(banner.getValue());

        AppPreferences.putStringNeedReturn("player_ad_id", "fb-player-1");
        new AdLoader(activity).loadPlayNativeBannerAd(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fb-player-1", banner.getValue().getAdvertiserName());
        assertTrue(MusiXApp.appCore.isAdAvailable());
    }
}
