package com.bralaro.ad.splash;

import androidx.annotation.Keep;

import com.bralaro.ad.splash.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the server's ad_list: its ids, landing, expiry and track URLs.
 */
@Keep
public class AdsVO implements Serializable {

    /**
     * Where a click lands. LandingManager routes by ordinal and the server's landing_type is that
     * ordinal, so the order must stay.
     */
    public enum LANDING_TYPE {
        GOOGLE_PLAY,
        BROWSER,
        IN_WEB,
        DOWNLOAD,
        DEEP_LINK;

        /**
         * "0".."4" give the type of that ordinal; anything else, a missing value included, opens
         * the browser.
         */
        public static LANDING_TYPE getLandingType(String value) {
            try {
                int ordinal = Integer.parseInt(value.trim());
                if (ordinal >= 0 && ordinal < values().length) {
                    return values()[ordinal];
                }
            } catch (Exception e) {
                // falls through to the browser
            }
            return BROWSER;
        }
    }

    /**
     * An entry of clk_tks.
     */
    public static class QuickClickHelper implements Serializable {
        public String url;
        public int type;
    }

    public String adid;
    public String impid;
    public LANDING_TYPE landingType = LANDING_TYPE.BROWSER;
    /**
     * Seconds the ad stays valid after createTime.
     */
    public long expireTime;
    public boolean preClick;
    public String clickUrl;
    public String final_url;
    public String url_schema;
    public String bak_img_url;
    public List<String> pre_imp_tk_url = new ArrayList<>();
    public List<String> pre_clk_tk_url = new ArrayList<>();
    public List<String> bak_imp_tk_url = new ArrayList<>();
    public List<String> bak_clk_tk_url = new ArrayList<>();
    public List<String> dlSuccTrackUrl = new ArrayList<>();
    public List<String> dlFailTrackUrl = new ArrayList<>();
    public List<QuickClickHelper> quickClickHelpers = new ArrayList<>();

    /**
     * An ad needs its id and somewhere to land: a click URL, a final URL or a deep link.
     */
    public boolean isDataValid() {
        return Utils.isNotEmpty(adid)
                && (Utils.isNotEmpty(clickUrl) || Utils.isNotEmpty(final_url) || Utils.isNotEmpty(url_schema));
    }

    @Override
    public String toString() {
        return "AdsVO{adid=" + adid + ", impid=" + impid + ", landingType=" + landingType + ", clickUrl=" + clickUrl + "}";
    }
}
