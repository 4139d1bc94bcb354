/*
 * Reports the result of caching a native splash ad's main image, mirroring IconCacheCallback. The
 * two share one-element boolean arrays, so the success callbacks fire from whichever of the pair
 * completes second, after both downloads have succeeded.
 */
package ad.splash.landing;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdsNativeVO;
import com.bralaro.ad.splash.utils.SLog;

import java.io.File;

public class ImageCacheCallback implements SplashAdCache.DownloadCallback {
    public final AdsNativeVO adVo;
    public final AdEventListener listener;
    public final boolean[] imageCachedFlags;
    public final boolean[] iconCachedFlags;
    public final File imageFile;

    public ImageCacheCallback(File imageFile, AdEventListener listener, boolean[] imageCachedFlags, boolean[] iconCachedFlags, AdsNativeVO adVo) {
        this.imageFile = imageFile;
        this.listener = listener;
        this.imageCachedFlags = imageCachedFlags;
        this.iconCachedFlags = iconCachedFlags;
        this.adVo = adVo;
    }

    @Override
    public void onResult(boolean result) {
        SLog.d( " download imageFile is exists="+imageFile.exists());
        if (listener == null) {
            return;
        }
        if (!result) {
            listener.onReceiveAdFailed("Failed to cache material.." );
            return;
        }
        // The flag is set before the icon flag is read. If the icon finishes first, its flag is
        // already true here and this callback fires both success notifications.
        imageCachedFlags[0] = true;
        if (iconCachedFlags[0]) {
            listener.onReceiveAdSucceed(null);
            listener.onReceiveAdVoSucceed(adVo);
        }
    }
}
