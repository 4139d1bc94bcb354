package ad.splash.landing;

import android.text.TextUtils;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdType;
import com.bralaro.ad.splash.AdsVO;
import com.bralaro.ad.splash.MultiAdsEventListener;
import com.bralaro.ad.splash.PAError;
import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

import app.splash.NativeAdList;
import ad.splash.sdk.core.net.AdRequestCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求完成 ，广告数据解析和操作类
 */
public class AdResponseHandler implements AdRequestCallback {
    public AdHolder mLoader;

    public AdResponseHandler(AdHolder adHolder) {
        this.mLoader = adHolder;
    }

    @Override
    public void onSuccess(byte[] bytes, String info) {
        // Decodes with the platform default charset. An empty body fails as invalid data before
        // any parsing.
        String response = new String(bytes);
        if (TextUtils.isEmpty(response)) {
            this.mLoader.addError(PAError.ERR_INVALID_DATA, null);
            LandingManager.notifyAdFailed(this.mLoader);
            return;
        }
        byte[] responseBytes = response.getBytes();
        AdType type = this.mLoader.adType;
        AdResponseParser parser = new AdResponseParser(type);
        try {
            String json = new String(responseBytes);
            SLog.i(PlainAdSDK.TAG, "AdResponse==" + json);
            JSONObject jsonObject = new JSONObject(json);
            // If parsing fails before err_no is read, errCode stays unset and is reported as a
            // server error below.
            parser.errCode = Utils.getJsonString(jsonObject, "err_no");
            parser.errMsg = Utils.getJsonString(jsonObject, "err_msg");
            if ("0".equals(parser.errCode)) {
                JSONArray adList = jsonObject.getJSONArray("ad_list");
                int length = adList.length();
                parser.parseAds(adList, length);
                if (length > 0 && type == AdType.SPLASH) {
                    // Only non-empty splash lists are cached. The cached JSON includes createTime,
                    // which parseAds wrote into each element.
                    SplashAdCache.saveSplashJson(adList.toString());
                }
            }
        } catch (JSONException e) {
            SLog.e(e);
        }
        // Server errors go straight to the listener with the accumulated error text, not through
        // LandingManager.notifyAdFailed.
        if (!"0".equals(parser.errCode)) {
            this.mLoader.addError(PAError.ERR_OTHEHR, "ADServer: ErrCode= " + parser.errCode + "::ErrMsg=" + parser.errMsg);
            this.mLoader.listener.onReceiveAdFailed(this.mLoader.errors.toString());
            return;
        }
        List<AdsVO> validAds = parser.getValidAds();
        if (validAds.size() == 0) {
            this.mLoader.addError(PAError.ERR_INVALID_DATA, null);
            LandingManager.notifyAdFailed(this.mLoader);
            return;
        }
        // Reported holders get every valid ad as one list, so their listener must be a
        // MultiAdsEventListener or the cast fails.
        if (this.mLoader.reported) {
            ArrayList<PANative> arrayList = new ArrayList<>();
            for (int i = 0; i < validAds.size(); i++) {
                AdsVO adsVO = validAds.get(i);
                if (adsVO != null && adsVO.isDataValid()) {
                    PANative nativeAd = new PANative(LandingManager.getContext());
                    nativeAd.setNativeVO(adsVO);
                    SplashAdCache.restoreCachedFiles(nativeAd);
                    arrayList.add(nativeAd);
                }
            }
            // Ads that pass the expiry test can still fail isDataValid, so the list may end up
            // empty.
            if (arrayList.size() == 0) {
                this.mLoader.addError(PAError.ERR_INVALID_DATA, null);
                LandingManager.notifyAdFailed(this.mLoader);
                return;
            }
            MultiAdsEventListener multiListener = (MultiAdsEventListener) this.mLoader.listener;
            NativeAdList nativeAdList = new NativeAdList();
            nativeAdList.ads = arrayList;
            multiListener.onSuccess(nativeAdList);
            return;
        }
        // Pick the first parsed ad that has not expired yet
        AdsVO firstValidAd = null;
        // Uses the same expiry test as getValidAds, but keeps only the first match, which must
        // also pass isDataValid.
        if (parser.parsedAds.size() > 0) {
            Iterator<AdsVO> it = parser.parsedAds.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AdsVO next = it.next();
                if (AdResponseParser.isValidAd(next)) {
                    firstValidAd = next;
                    break;
                }
            }
        }
        if (firstValidAd == null || !firstValidAd.isDataValid()) {
            this.mLoader.addError(PAError.ERR_INVALID_DATA, null);
            LandingManager.notifyAdFailed(this.mLoader);
            return;
        }
        SLog.i(PlainAdSDK.TAG, "AdResponse::" + firstValidAd.toString());
        this.mLoader.adVo = firstValidAd;
        // The ad is copied in and marked loaded before any callback fires.
        PANative targetAd = this.mLoader.nativeAd;
        if (targetAd != null) {
            targetAd.copyValueFromAdsVO(firstValidAd);
        }
        AdHolder adHolder = this.mLoader;
        PANative loadedAd = adHolder.nativeAd;
        if (loadedAd != null) {
            loadedAd.setLoaded();
        }
        AdHolder holder = this.mLoader;
        AdEventListener adEventListener = holder.listener;
        // Both success callbacks fire only when a listener is set.
        if (adEventListener != null) {
            adEventListener.onReceiveAdVoSucceed(holder.adVo);
            this.mLoader.listener.onReceiveAdSucceed(this.mLoader.nativeAd);
        }
    }

    @Override
    public void onFailure(String error, String info) {
        // Every transport failure is reported as ERR_NETWORK; error and info are not recorded.
        this.mLoader.addError(PAError.ERR_NETWORK, null);
        LandingManager.notifyAdFailed(this.mLoader);
    }
}
