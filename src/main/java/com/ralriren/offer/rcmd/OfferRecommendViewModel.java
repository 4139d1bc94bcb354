/*
 * Decides when to show a recommended offer app after a user action and publishes it through one
 * MediatorLiveData, wrapping each result in OneShotData. Each supported action string maps to a
 * RecommendTrigger counter. loadRecommendData checks, in order, the discover-tab preference,
 * whether the action is supported, a daily cap kept in AppPreferences, and the action's trigger.
 * Only then does it load a candidate on a background executor. When no candidate is found, a
 * native banner ad is requested and, if one arrives, published on the same LiveData.
 */
package com.ralriren.offer.rcmd;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.ads.NativeBannerAd;
import com.ralriren.api.offer.BatchOfferOpen;

import app.ads.AdLoader;
import app.download.offer.OfferApp;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DateUtils;
import app.util.Logger;
import app.util.OneShotData;
import offer.recommend.NativeBannerOffer;
import offer.recommend.RecommendAppAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OfferRecommendViewModel extends AndroidViewModel {

    /**
     * Sole output stream; each load adds a temporary source and removes it again after its first
     * value.
     */
    public final MediatorLiveData<OneShotData<OfferApp>> recommendData;
    public final RecommendAppAdapter recommendRepo;
    /**
     * Keys are the only actions loadRecommendData accepts. The counters live in memory only, so
     * they start again at zero for every new view model.
     */
    public final Map<String, RecommendTrigger> triggers;

    public OfferRecommendViewModel(@NonNull Application application) {
        super(application);
        // Runs before the fields are set; it only reads and writes preferences, so that order is
        // harmless.
        checkDay();
        recommendData = new MediatorLiveData<>();
        recommendRepo = new RecommendAppAdapter();
        triggers = new HashMap<>();
        // Threshold 2 with exact matching: the second call for this action fires, and later calls
        // do not until initAction clears the counter.
        triggers.put("i_search_down", new RecommendTrigger(2));
        triggers.put("i_new_down", new RecommendTrigger(2));
        triggers.put("i_top_down", new RecommendTrigger(2));
        triggers.put("i_best_down", new RecommendTrigger(2));
        triggers.put("i_charts_down", new RecommendTrigger(2));
        triggers.put("i_artists_down", new RecommendTrigger(2));
        triggers.put("i_songs_scroll", new RecommendTrigger(1));
        // reachAtLeast with threshold 1 fires on the first call and on every call after it.
        triggers.put("i_history_delete", new RecommendTrigger(1, true));
        triggers.put("i_youtube_down", new RecommendTrigger(1));
    }

    /**
     * 当天推荐次数
     * @return
     *          当天推荐次数
     */
    private int allRecommendTimesToday(){
        return AppPreferences.getInt("offer_recommend_times_today", 0);
    }

    /**
     * 记录新的一天的开始
     */
    private void checkDay(){
        String day = DateUtils.getLocalDate(System.currentTimeMillis(), "yyyyMMdd");
        if (Logger.debugEnabled) {
            Logger.debug("offer_rcmd", "check day today:" + day + ",saved day:" + AppPreferences.getString("mx_record_day", ""));
        }
        // On first run the saved day is "", which never equals a yyyyMMdd string, so the count is
        // reset to 0.
        if (!day.equals(AppPreferences.getString("mx_record_day", ""))) {
            AppPreferences.putString("mx_record_day", day);
            clearRecommendTimesToday();
        }
    }

    /**
     * 新一天开始时清空推荐记录
     */
    private void clearRecommendTimesToday(){
        AppPreferences.putInt("offer_recommend_times_today", 0);
    }


    /**
     * 每发生一次推荐行为
     * */
    private void recommendHappened(){
        // Called only when a repository offer is published, so ad fallbacks do not count toward
        // the daily cap.
        int allTime = allRecommendTimesToday() + 1;
        AppPreferences.putInt("offer_recommend_times_today", allTime);
        if (Logger.debugEnabled) {
            Logger.debug("offer_rcmd", "recommended times:" + allTime);
        }
    }

    private LiveData<OfferApp> load(){
        final MutableLiveData<OfferApp> livedata = new MutableLiveData<>();
        // findRecommendData runs on the localScanIo executor; postValue hands the result, possibly
        // null, back on the main thread.
        AppExecutors.getInstance().localScanIo().execute(() -> livedata.postValue(recommendRepo.findRecommendData()));
        return livedata;
    }

    private LiveData<NativeBannerOffer> loadFbOffer(){
        final MutableLiveData<NativeBannerOffer> livedata = new MutableLiveData<>();
        final MutableLiveData<NativeBannerAd> fNativeBanner = new MutableLiveData<>();
        // One-shot source: it removes itself on the first emission, and a null ad publishes
        // nothing.
        recommendData.addSource(fNativeBanner, fbNativeAd -> {
            recommendData.removeSource(fNativeBanner);
            if (fbNativeAd != null) {
                recommendData.setValue(new OneShotData<>(new NativeBannerOffer(fbNativeAd)));
            }
        });
        AdLoader adLoader = new AdLoader(AppContext.getInstance());
        adLoader.loadNotificationNativeBannerAd(fNativeBanner);
        return livedata;
    }

    /**
     * 监听着
     */
    public MediatorLiveData<OneShotData<OfferApp>> getRecommendData(){
        return recommendData;
    }

    /**
     * Restarts the counting for a supported action; unknown actions are ignored.
     */
    public void initAction(String action){
        if (triggers.containsKey(action)) {
            triggers.get(action).clear();
        }
    }

    public void loadRecommendData(String action){
        if (!AppPreferences.getShowBottomDiscoverTab()) {
            if (Logger.debugEnabled) {
                Logger.debug("offer_rcmd", "discover switcher not open,recommend skip");
            }
            return;
        }
        if (!triggers.containsKey(action)) {
            if (Logger.debugEnabled) {
                Logger.debug("offer_rcmd", "your action not support");
            }
            return;
        }
        if (Logger.debugEnabled) {
            Logger.debug("offer_rcmd", "will load rcmd data,today has loaded times:"
                        + allRecommendTimesToday() + ",one day max times:" + BatchOfferOpen.oneDayCanRecommendMaxTimes());
        }
        //超过每天最多次数
        if (allRecommendTimesToday() >= BatchOfferOpen.oneDayCanRecommendMaxTimes()) {
            return;
        }
        //达不到推荐触发点
        if (!triggers.get(action).canHappen()) {
            if (Logger.debugEnabled) {
                Logger.debug("offer_rcmd", "rcmd cannot happen");
            }
            return;
        }
        LiveData<OfferApp> offerApp = load();
        recommendData.addSource(offerApp, item -> {
            // Removing the source on its first value makes each load deliver at most one result.
            recommendData.removeSource(offerApp);
            if (item != null) {
                recommendHappened();
                // Tags the offer with the action that caused it before it reaches observers.
                item.setRcmdScene(action);
                recommendData.setValue(new OneShotData<>(item));
            } else {//fb的原生广告
                loadFbOffer();
            }
        });
    }

    public static class RecommendTrigger{
        public final int threshold;//触发阈值
        public final AtomicInteger count;
        public final boolean reachAtLeast;

        public RecommendTrigger(int threshold) {
            this(threshold, false);
        }

        /**
         * 构造器
         *
         * @param threshold    触发阈值
         * @param reachAtLeast 触达阈值时是否发生。true ：超过或等于就发生;false：等于才发生
         * */
        public RecommendTrigger(int threshold, boolean reachAtLeast){
            this.threshold = threshold;
            this.count = new AtomicInteger(0);
            this.reachAtLeast = reachAtLeast;
        }

        /**
         * 记录并判断是否可以发生
         *
         * @return true：可发生
         * */
        public boolean canHappen(){
            // Example with threshold 2 and exact matching: counts 1, 2, 3 give false, true, false.
            // With reachAtLeast they give false, true, true.
            boolean result = false;
            if (reachAtLeast) {
                result = count.addAndGet(1) >= threshold;
            }else {
                result = count.addAndGet(1) == threshold;
            }
            return result;
        }

        //clear trigger
        public void clear(){
            count.set(0);
        }
    }
}
