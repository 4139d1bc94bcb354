/*
 * Relays load events to a wrapped listener, which may be null. On a successful load it asks
 * PlainAdSDK to show the splash ad for adUnitId unless shownFlag[0] is already true. The flag
 * array is held by reference, so a FlagSetter built on the same array can suppress that automatic
 * show.
 */
package ad.splash.landing;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdsVO;
import com.bralaro.ad.splash.EmptyAdEventListener;
import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.utils.SLog;

public class SplashLoadListener extends EmptyAdEventListener {
    public final AdEventListener listener;
    public final boolean[] shownFlag;
    public final String adUnitId;

    public SplashLoadListener(AdEventListener listener, boolean[] shownFlag, String adUnitId) {
        this.listener = listener;
        this.shownFlag = shownFlag;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onReceiveAdFailed(String s) {
        if (listener != null)
            listener.onReceiveAdFailed(s);

        if (s != null) {
            SLog.d("onReceiveAdFailed errorMsg=" + s);

        }
    }

    @Override
    public void onReceiveAdSucceed(PANative paNative) {
        SLog.d("Splash Ad Loaded.");
        if (listener != null)
            listener.onReceiveAdSucceed(paNative);

        // Checked after the wrapped listener has been told, so that listener still receives
        // onReceiveAdSucceed when the show is skipped.
        if (!shownFlag[0]) {
            PlainAdSDK.showSplashAd(adUnitId, listener);
        }

    }

    @Override
    public void onReceiveAdVoSucceed(AdsVO adsVO) {
        if (listener != null)
            listener.onReceiveAdVoSucceed(adsVO);
    }
}
