/*
 * Adds nothing to CachedAd; it only gives this cache its own distinct type.
 */
package app.ads;

public class PlayerBannerAdCache extends CachedAd{
    public PlayerBannerAdCache() {
        super();
    }
}
