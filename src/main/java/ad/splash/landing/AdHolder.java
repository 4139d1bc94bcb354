/*
 * Wraps one loaded ad record with its slot position, listener and optional native object, which
 * the constructor links back to this holder. It resolves the URL a click should open and collects
 * errors raised while the ad is handled.
 */
package ad.splash.landing;

import android.text.TextUtils;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdType;
import com.bralaro.ad.splash.AdsVO;
import com.bralaro.ad.splash.PAError;
import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdHolder {

    public AdsVO adVo;
    public AdType adType;

    public List<PAError> errors = new ArrayList<>();
    public boolean reported = false;

    public PANative nativeAd;
    public int position;
    public AdEventListener listener;


    public AdHolder(int i, AdEventListener event, PANative paNative) {
        if (paNative != null) {
            this.nativeAd = paNative;
            paNative.setHolder(this);
        }
        this.position = i;
        this.listener = event;
    }

    /**
     * adVo must be set first. A non-empty click URL wins and final_url is only the fallback, so a
     * deep-link ad with an empty url_schema opens final_url.
     */
    public String getLandingUrl() {
        SLog.d("getGPLandingUrl::parseClickUrl::" + Utils.isNotEmpty(getClickUrl()));
        SLog.d("getGPLandingUrl::finalUrl::" + Utils.isNotEmpty(adVo.final_url));
        return TextUtils.isEmpty(getClickUrl()) ? adVo.final_url : getClickUrl();
    }

    public String getClickUrl() {
        if (adVo.landingType == AdsVO.LANDING_TYPE.DEEP_LINK) {
            return adVo.url_schema;
        } else {
            return adVo.clickUrl;
        }
    }

    /**
     * With a non-empty message, a new error keeps the original code but carries that message;
     * otherwise the given error object is stored as is.
     */
    public void addError(PAError error, String message) {
        if (Utils.isNotEmpty(message)) {
            this.errors.add(new PAError(error.getCode(), message));
        } else {
            this.errors.add(error);
        }
    }

}
