/*
 * Adds nothing to CachedAd; it only gives this cache its own distinct type.
 */
package app.ads;

public class NotificationBannerAdCache extends CachedAd{
    public NotificationBannerAdCache() {
        super();
    }
}
