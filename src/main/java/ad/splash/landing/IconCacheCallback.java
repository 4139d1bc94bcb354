/*
 * Reports the result of caching a native splash ad's icon file, working as the pair of
 * ImageCacheCallback through two shared one-element boolean arrays. Each callback sets its own
 * flag on success and reads the other's, so whichever download finishes second reports the ad as
 * received.
 */
package ad.splash.landing;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdsNativeVO;
import com.bralaro.ad.splash.utils.SLog;

import java.io.File;

public class IconCacheCallback implements SplashAdCache.DownloadCallback {
    public final AdsNativeVO adVo;
    public final boolean[] iconCachedFlags;
    public final AdEventListener listener;
    public final File iconFile;
    public final boolean[] imageCachedFlags;

    public IconCacheCallback(File iconFile, AdEventListener listener, boolean[] iconCachedFlags, boolean[] imageCachedFlags, AdsNativeVO adVo) {
        this.iconFile = iconFile;
        this.listener = listener;
        this.iconCachedFlags = iconCachedFlags;
        this.imageCachedFlags = imageCachedFlags;
        this.adVo = adVo;
    }

    @Override
    public void onResult(boolean result) {
        SLog.d( " download iconFile is exists="+iconFile.exists());
        if (listener == null) {
            return;
        }
        // A failed icon download reports failure at once and sets no flag. The file-existence log
        // above runs even when the listener is null.
        if (!result) {
            listener.onReceiveAdFailed("Failed to cache material.." );
            return;
        }
        iconCachedFlags[0] = true;
        if (imageCachedFlags[0]) {
            listener.onReceiveAdSucceed(null);
            listener.onReceiveAdVoSucceed(adVo);
        }

    }
}
