/*
 * Holds one ad and its load time, and reports it available only while the ad is set and was loaded
 * less than a given number of hours ago (four by default).
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;

public class CachedAd {
    public Ad adEntity;
    public long loadTimeMillis;

    public CachedAd() {
        this.loadTimeMillis = 0;
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Converts hours to milliseconds at 3600000 per hour. For example, 4 hours gives
        // 14,400,000 ms. With loadTimeMillis still 0, the elapsed time is the full epoch time, so
        // this check fails.
        return System.currentTimeMillis() - this.loadTimeMillis < (numHours * 3600000);
    }

    public Ad getAdEntity() {
        return adEntity;
    }

    public boolean isAdAvailable(long numHours) {
        return adEntity != null && wasLoadTimeLessThanNHoursAgo(numHours);
    }

    public void setAdEntity(NativeAd nativeAd) {
        this.adEntity = nativeAd;
    }

    /**
     * Calling this with (null, 0) clears the entry.
     */
    public void setAdEntityAndLoadTime(Ad ad,long loadTime) {
        adEntity = ad;
        loadTimeMillis = loadTime;
    }

    public boolean isAdAvailable() {
        return isAdAvailable(4);
    }
}
