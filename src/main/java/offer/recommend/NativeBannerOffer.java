/*
 * Wraps a Facebook Audience Network NativeBannerAd as an OfferApp so an ad can sit among offers;
 * the constructor leaves every OfferApp field unset.
 */
package offer.recommend;

import com.facebook.ads.NativeBannerAd;

import app.download.offer.OfferApp;

public class NativeBannerOffer extends OfferApp {

    public NativeBannerAd nativeBanner;

    public NativeBannerOffer(NativeBannerAd nativeBanner) {
        this.nativeBanner = nativeBanner;
    }

    public NativeBannerAd getNativeBannerAd() {
        return nativeBanner;
    }
}
