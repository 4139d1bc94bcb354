package ad.splash.landing;

import android.text.TextUtils;

import com.bralaro.ad.splash.AdType;
import com.bralaro.ad.splash.AdsNativeVO;
import com.bralaro.ad.splash.AdsSplashVO;
import com.bralaro.ad.splash.AdsVO;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's ad_list into AdsVO objects. The caller fills in errCode and errMsg.
 */
public class AdResponseParser {
    public String errCode;
    public String errMsg;
    public AdType mAdType;
    public List<AdsVO> parsedAds = new ArrayList();

    public AdResponseParser(AdType adType) {
        this.mAdType = adType;
    }

    /**
     * Returns a new list holding the ads in parsedAds that pass isValidAd, in their original
     * order.
     */
    public List<AdsVO> getValidAds() {
        ArrayList arrayList = new ArrayList(this.parsedAds.size());
        for (AdsVO adsVO : this.parsedAds) {
            if (isValidAd(adsVO)) {
                arrayList.add(adsVO);
            }
        }
        return arrayList;
    }

    /**
     * An ad is valid while it is a native ad whose age is below its expiry time (in seconds).
     */
    public static boolean isValidAd(AdsVO adsVO) {
        if (!(adsVO instanceof AdsNativeVO)) {
            return false;
        }
        AdsNativeVO adsNativeVO = (AdsNativeVO) adsVO;
        // Milliseconds elapsed since the ad was created.
        long currentTimeMillis = System.currentTimeMillis() - adsNativeVO.createTime;
        // Only an age of exactly -1 is rejected here. Other negative ages, as after a clock
        // change, pass the check below.
        if (currentTimeMillis == -1) {
            return false;
        }
        // expireTime is in seconds, so 300 gives a 300000 ms window. An expireTime of -1 gives a
        // limit of -1000, so the ad is never valid.
        return currentTimeMillis < ((long) (adsNativeVO.expireTime * 1000));
    }

    /**
     * Parses the first count entries and adds createTime to each source object. A non-object entry
     * throws ClassCastException. A JSONException stops parsing, but ads already parsed stay in
     * parsedAds.
     */
    public void parseAds(JSONArray adArray, int count) throws JSONException {
        int index = 0;
        while (index < count) {
            JSONObject adObject = (JSONObject) adArray.get(index);
            // Splash ads read their creative from splash_adobj; all other types read from
            // native_adobj.
            AdsNativeVO adVo = this.mAdType == AdType.SPLASH ? new AdsSplashVO() : new AdsNativeVO();
            if (adVo instanceof AdsSplashVO) {
                adVo.iconUrl = Utils.getJsonString(adObject, "splash_adobj", "icon");
                adVo.title = Utils.getJsonString(adObject, "splash_adobj", "title");
                adVo.imageUrl = Utils.getJsonString(adObject, "splash_adobj", "image");
                adVo.desc = Utils.getJsonString(adObject, "splash_adobj", "desc");
                adVo.buttonStr = Utils.getJsonString(adObject, "splash_adobj", "button");
                adVo.rate = Utils.getJsonString(adObject, "splash_adobj", "star");
                adVo.choicesLinkUrl = Utils.getJsonString(adObject, "splash_adobj", "choices_link_url");
                AdsSplashVO splashVo = (AdsSplashVO) adVo;
                // "1" gives 1. Any other value, including a missing one, gives 2.
                splashVo.splashType = "1".equals(Utils.getJsonString(adObject, "splash_adobj", "splash_stype")) ? 1 : 2;
                splashVo.skip = Utils.getJsonString(adObject, "splash_adobj", "skip");
                String countdown = Utils.getJsonString(adObject, "splash_adobj", "countdown");
                if (!TextUtils.isEmpty(countdown)) {
                    // Zero, negative or non-numeric values keep the existing countdown.
                    try {
                        int parseInt = Integer.parseInt(countdown);
                        if (parseInt > 0) {
                            splashVo.countdown = parseInt;
                        }
                    } catch (NumberFormatException e) {
                        // Keep the existing countdown.
                    }
                }
            } else {
                adVo.iconUrl = Utils.getJsonString(adObject, "native_adobj", "icon");
                adVo.title = Utils.getJsonString(adObject, "native_adobj", "title");
                adVo.imageUrl = Utils.getJsonString(adObject, "native_adobj", "image");
                adVo.desc = Utils.getJsonString(adObject, "native_adobj", "desc");
                adVo.buttonStr = Utils.getJsonString(adObject, "native_adobj", "button");
                adVo.rate = Utils.getJsonString(adObject, "native_adobj", "star");
                adVo.choicesLinkUrl = Utils.getJsonString(adObject, "native_adobj", "choices_link_url");
                // "1" gives 1. Any other value, including a missing one, gives 2.
                adVo.offerType = "1".equals(Utils.getJsonString(adObject, "native_adobj", "offer_type")) ? 1 : 2;
            }
            adVo.adid = Utils.getJsonString(adObject, "adid");
            adVo.impid = Utils.getJsonString(adObject, "impid");
            adVo.landingType = AdsVO.LANDING_TYPE.getLandingType(Utils.getJsonString(adObject, "landing_type"));
            // Defaults to -1 when absent, which isValidAd always rejects.
            adVo.expireTime = adObject.optLong("ad_expire_time", -1);
            adVo.preClick = "1".equals(Utils.getJsonString(adObject, "pre_click"));
            adVo.clickUrl = Utils.getJsonString(adObject, "clk_url");
            adVo.final_url = Utils.getJsonString(adObject, "final_url");
            adVo.url_schema = Utils.getJsonString(adObject, "url_schema");
            adVo.bak_clk_tk_url = Utils.getJsonStringList(adObject, "clk_tk_url");
            adVo.bak_imp_tk_url = Utils.getJsonStringList(adObject, "imp_tk_url");
            adVo.dlSuccTrackUrl = Utils.getJsonStringList(adObject, "deep_clk_tk_url");
            adVo.bak_img_url = Utils.getJsonString(adObject, "bak_creative", "img", "img_url");
            // Each clk_tks entry must be an object. A missing url becomes "" and a missing type
            // becomes 0.
            JSONArray clickTrackers = adObject.optJSONArray("clk_tks");
            if (clickTrackers != null && clickTrackers.length() > 0) {
                for (int j = 0; j < clickTrackers.length(); j++) {
                    AdsVO.QuickClickHelper quickClickHelper = new AdsVO.QuickClickHelper();
                    JSONObject trackerObject = (JSONObject) clickTrackers.get(j);
                    quickClickHelper.url = trackerObject.optString("url");
                    quickClickHelper.type = trackerObject.optInt("type");
                    adVo.quickClickHelpers.add(quickClickHelper);
                }
            }
            ((JSONObject) adArray.get(index)).put("createTime", adVo.createTime);
            this.parsedAds.add(adVo);
            index++;
        }
    }

    /**
     * Serialises splash ads into the response shape. pre_click is written as 1 or 2 and
     * landing_type as an ordinal. url_schema, final deep-link trackers, bak_creative and
     * createTime are not written. Returns null on JSONException.
     */
    public static String toJson(List<AdsSplashVO> list) {
        try {
            JSONArray result = new JSONArray();
            for (AdsSplashVO splashVo : list) {
                JSONObject adObject = new JSONObject();
                adObject.put("adid", splashVo.adid);
                adObject.put("impid", splashVo.impid);
                adObject.put("landing_type", splashVo.landingType.ordinal());
                adObject.put("ad_expire_time", splashVo.expireTime);
                adObject.put("pre_click", splashVo.preClick ? 1 : 2);
                adObject.put("clk_url", splashVo.clickUrl);
                adObject.put("final_url", splashVo.final_url);
                JSONArray clickTrackers = new JSONArray();
                for (AdsVO.QuickClickHelper quickClickHelper : splashVo.quickClickHelpers) {
                    JSONObject trackerObject = new JSONObject();
                    trackerObject.put("url", quickClickHelper.url);
                    trackerObject.put("type", quickClickHelper.type);
                    clickTrackers.put(trackerObject);
                }
                adObject.put("clk_tks", clickTrackers);
                adObject.put("imp_tk_url", new JSONArray(splashVo.bak_imp_tk_url));
                adObject.put("clk_tk_url", new JSONArray(splashVo.bak_clk_tk_url));
                JSONObject creative = new JSONObject();
                creative.put("icon", splashVo.iconUrl);
                creative.put("title", splashVo.title);
                creative.put("image", splashVo.imageUrl);
                creative.put("desc", splashVo.desc);
                creative.put("button", splashVo.buttonStr);
                creative.put("star", splashVo.rate);
                creative.put("choices_link_url", splashVo.choicesLinkUrl);
                creative.put("splash_stype", splashVo.splashType);
                creative.put("skip", splashVo.skip);
                creative.put("countdown", splashVo.countdown);
                adObject.put("splash_adobj", creative);
                result.put(adObject);
            }
            return result.toString();
        } catch (JSONException e) {
            SLog.e(e);
            return null;
        }
    }
}
