/*
 * Caches native and splash ad creatives on disk and keeps parsed splash ads in memory. Cache
 * requests share three concurrent slots through acquireRequest and releaseRequest, and
 * ForwardingAdListener releases a slot on either outcome before preloadNativeAd fetches any
 * missing image and icon files. Cached files sit in per-kind folders and are named by the MD5 hex
 * of their URL, so checkMaterialExists and restoreCachedFiles find them again by hashing the same
 * URL. Splash JSON stored by saveSplashJson is parsed back by loadSplashAd once the in-memory list
 * is empty after invalid entries are dropped.
 */
package ad.splash.landing;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdType;
import com.bralaro.ad.splash.AdsNativeVO;
import com.bralaro.ad.splash.AdsSplashVO;
import com.bralaro.ad.splash.AdsVO;
import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

import app.splash.net.DownloadQueue;
import app.splash.net.DownloadTask;
import ad.splash.util.DownloadExecutor;
import app.crypto.CipherUtils;

public class SplashAdCache {
    /**
     * Non-splash native ads keyed by real ad unit id; a later preload for the same id replaces the
     * earlier entry, and iteration follows insertion order.
     */
    public static Map<String, AdsNativeVO> nativeAdCache = new LinkedHashMap<>();
    /**
     * Takes one of at most three request slots. With requestCount at 2 it returns true and leaves
     * 3; at 3 it logs and returns false without changing the count. Each true result needs one
     * matching releaseRequest.
     */
    public static synchronized boolean acquireRequest(){
        if (requestCount < 3){
            requestCount++;
            return true;
        }else {
            SLog.e("incrementRequestCount Cache ad concurrency exceeded limit. requestCount="+requestCount);
            return false;
        }
    }

    /**
     * An unmatched release is ignored, so the count never drops below zero.
     */
    public static synchronized void releaseRequest(){
        if (requestCount <=0)
            return;
        requestCount--;
    }

    /**
     * Applies the same limit of three as acquireRequest, but only checks and takes no slot.
     */
    public static synchronized boolean canRequest(){
        if (requestCount >= 3) {
            SLog.e("requestCount Cache ad concurrency exceeded limit. requestCount="+requestCount);
            return false;
        }else {
            return true;
        }
    }


    /**
     * Returns base/suib/subPath and creates it when missing. From API 21 the base is the code
     * cache dir; below that it is a private app dir named cache. A plain file at that path is
     * deleted and replaced by a directory, and any failure to delete or create throws.
     */
    public static File getCacheSubDir(Context context, String subPath) throws Exception {
        Objects.requireNonNull(context, "context is null");
        File cacheDir;
        File file1;
        if (Build.VERSION.SDK_INT >= 21) {
            cacheDir = context.getCodeCacheDir();

        } else {
            cacheDir = context.getDir("cache", 0);
        }

        file1 = new File(cacheDir, "suib" + File.separator + subPath);

        if (!file1.exists()) {
            if (!file1.mkdirs())
                throw new Exception("create folder error.");
        } else if (!file1.isDirectory()) {

            if (file1.delete()) {
                if (!file1.mkdirs()) {
                    throw new Exception("file already exist,but not folders!");
                }
            } else {
                throw new Exception("create folder error.");
            }


        }

        return file1;
    }

    /**
     * Images and icons use separate folders, so the same hashed name can exist once in each.
     */
    public static File getImageCacheFile(Context context, String hashUrl) throws Exception {
        File imageDir = getCacheSubDir(context, "image");
        return new File(imageDir, hashUrl);
    }

    public static File getIconCacheFile(Context context, String hashUrl) throws Exception {
        File imageDir = getCacheSubDir(context, "icon");
        return new File(imageDir, hashUrl);
    }


    /**
     * Returns silently when the VO or either URL is null. Because each file is named by the MD5
     * hex of its URL, a creative already on disk is reused instead of being fetched again.
     */
    public static void preloadNativeAd(final AdsNativeVO adsNativeVO, final String realAdUnitId, final AdEventListener outterListener) throws Exception {

        if (adsNativeVO == null || adsNativeVO.imageUrl == null || adsNativeVO.iconUrl == null)
            return;


        // Splash VOs are not kept in nativeAdCache; only other native ads are remembered per ad
        // unit.
        if (!(adsNativeVO instanceof AdsSplashVO)) {
            nativeAdCache.put(realAdUnitId, adsNativeVO);
        }

        final Context context = LandingManager.getContext();
        final String imageUrl = adsNativeVO.imageUrl;
        final String iconUrl = adsNativeVO.iconUrl;
        String imageHashUrl = hashUrl(imageUrl);
        String iconHashUrl = hashUrl(iconUrl);
        final File imageFile = getImageCacheFile(context, imageHashUrl);
        final File iconFile = getIconCacheFile(context, iconHashUrl);


        // These are one-element arrays so the download callbacks can read and set the flags after
        // this method returns. Each callback gets both arrays, its own first.
        final boolean[] imageCacheStatus = {false};
        final boolean[] iconCacheStatus = {false};

        if (!imageFile.exists()) {
            downloadFile(adsNativeVO.imageUrl, imageFile, new ImageCacheCallback(imageFile, outterListener, imageCacheStatus, iconCacheStatus, adsNativeVO));
        } else {
            SLog.d(" imageFile is exists=true");
            imageCacheStatus[0] = true;
        }

        if (!iconFile.exists()) {
            downloadFile(adsNativeVO.iconUrl, iconFile, new IconCacheCallback(iconFile, outterListener, iconCacheStatus, imageCacheStatus, adsNativeVO));
        } else {
            SLog.d(" iconFile is exists=true");
            iconCacheStatus[0] = true;
        }

        // Success is reported here only when both flags are already true, which holds when both
        // files were on disk. In that case onReceiveAdSucceed(null) fires first, then
        // onReceiveAdVoSucceed, both on this thread.
        if (imageCacheStatus[0] && iconCacheStatus[0]) {
            if (outterListener != null) {
                outterListener.onReceiveAdSucceed(null);
                outterListener.onReceiveAdVoSucceed(adsNativeVO);
            }
        }
    }

    public interface DownloadCallback {
        void onResult(boolean success);
    }

    /**
     * A finished download goes to callback.onResult(true); failures, including the two
     * rejections below, to callback.onResult(false). A rejection calls it synchronously on the
     * caller's thread.
     */
    public static void downloadFile(final String url, File outputFile, final DownloadCallback callback) {
        // Turns the queue's success and failure calls into a single boolean; a null callback
        // simply drops the result.
        DownloadQueue.DownloadFailureListener downloadListener = new DownloadQueue.DownloadFailureListener() {
            @Override
            public void onFailure(String url) {
                SLog.i("onFailure url=" + url);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onSuccess(String url) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        };
        // At most ten URLs may be in downloadingUrls at once; an eleventh is refused and reported
        // as a failure straight away.
        if (DownloadQueue.downloadingUrls.size() >= 10) {
            SLog.e("downloadAsync download task is over quantity");
            downloadListener.onFailure(url);
            return;
        }
        // A URL already in the set is refused, so one creative is not fetched twice in parallel.
        if (DownloadQueue.downloadingUrls.contains(url)) {
            SLog.e("downloadAsync this download connection is already under download. Please do not download again");
            downloadListener.onFailure(url);
            return;
        }
        // The URL is registered before the task is queued, so a repeat call made while the
        // download runs is refused.
        DownloadQueue.downloadingUrls.add(url);
        String ua = Utils.getUserAgent(LandingManager.getContext(), false);
        DownloadExecutor downloadExecutor = DownloadExecutor.getInstance();
        DownloadTask downloadTask = new DownloadTask(url, outputFile, downloadListener, ua);
        // ensureExecutor must run before the executor field is read.
        downloadExecutor.ensureExecutor();
        downloadExecutor.executor.execute(downloadTask);
    }

    /**
     * Wraps an outer listener for one cache request. Display events pass straight through, while
     * load results free the request slot and turn a received ad into a preload of its creatives.
     */
    public static class ForwardingAdListener extends AdEventListener {
        public AdEventListener delegate;
        public String cacheKey;

        public ForwardingAdListener(String realAdUnitId, AdEventListener outterListener) {
            this.cacheKey = realAdUnitId;
            this.delegate = outterListener;
        }

        @Override
        public void onLandPageShown(PANative paNative) {
            if (delegate != null) delegate.onLandPageShown(paNative);
        }

        @Override
        public void onAdSkip(PANative paNative) {
            if (delegate != null) delegate.onAdSkip(paNative);
        }

        @Override
        public void onAdClosed(PANative paNative) {
            if (delegate != null) delegate.onAdClosed(paNative);
        }

        @Override
        public void onAdClicked(PANative paNative) {
            if (delegate != null) delegate.onAdClicked(paNative);
        }

        @Override
        public void onShowSucceed(PANative paNative) {
            if (delegate != null) delegate.onShowSucceed(paNative);
        }

        /**
         * Not forwarded, because the delegate learns of success from preloadNativeAd once the
         * creatives are cached.
         */
        @Override
        public void onReceiveAdSucceed(PANative paNative) {
            SLog.i("onReceiveAdSucceed");
        }

        @Override
        public void onReceiveAdVoSucceed(AdsVO adsVO) {

            // The slot is freed before preloading, so a preload that throws cannot keep it held.
            releaseRequest();

            try {
                // A VO that is not an AdsNativeVO fails this cast. That exception, like any thrown
                // by the preload, reaches the delegate as onReceiveAdFailed with its message.
                SplashAdCache.preloadNativeAd((AdsNativeVO) adsVO, cacheKey, delegate);
            } catch (Exception e) {
                SLog.e(e);
                if (delegate != null) delegate.onReceiveAdFailed(e.getMessage());
            }
        }

        @Override
        public void onReceiveAdFailed(String s) {
            // Failure frees the slot too, so the request gives up its slot whichever way it ends.
            releaseRequest();

            if (delegate != null) delegate.onReceiveAdFailed(s);
        }
    }

    /**
     * Attaches whichever of the image and icon files already exist, found by hashing the native
     * ad's URLs. If the cache folders cannot be made, it logs the error and attaches nothing.
     */
    public static void restoreCachedFiles(PANative paNative) {
        Context paContext = LandingManager.getContext();
        File imageFile;
        File iconFile;
        try {
            imageFile = getImageCacheFile(paContext, hashUrl(paNative.getImageUrl()));
            iconFile = getIconCacheFile(paContext, hashUrl(paNative.getIconUrl()));
        } catch (Exception e) {
            SLog.e(e);
            return;
        }
        if (imageFile.exists()) {
            paNative.setImageFile(imageFile);
        }
        if (iconFile.exists()) {
            paNative.setIconFile(iconFile);
        }
    }

    /**
     * Hex-encoded MD5 of the URL's bytes in the platform default charset; returns null if MD5 is
     * unavailable.
     */
    public static String hashUrl(String url) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            hash = CipherUtils.byte2HexStr(digest.digest());

        } catch (NoSuchAlgorithmException e) {
            SLog.e(e);
        }
        return hash;
    }

    /**
     * Stores the raw JSON array under SPLASH_AD_KEY for loadSplashAd to parse later.
     */
    public static void saveSplashJson(String json) {
        LandingManager.putPersistedString(SPLASH_AD_KEY, json);
    }

    private static final String SPLASH_AD_KEY = "SPLASH_AD";
    /**
     * Number of request slots in use; it stays between 0 and 3 while only acquireRequest and
     * releaseRequest change it.
     */
    public static int requestCount = 0;

    /**
     * In-memory splash ads, filled from persisted JSON by loadSplashAd and pruned of entries that
     * fail AdResponseParser.isValidAd.
     */
    public static LinkedList<AdsSplashVO> splashAds = new LinkedList<>();






    /**
     * Picks the splash ad to show, checking memory first. Invalid ads are removed, and the first
     * ad with both files on disk is returned. If none has its files, the first remaining ad is
     * returned without them. Persisted JSON is read only when the list is empty, and any exception
     * yields null.
     */
    public static AdsSplashVO loadSplashAd() {
                try {
                    // 1. 优先检查内存中的广告列表
                    if (splashAds.size() > 0) {
                        for (Iterator<AdsSplashVO> it = splashAds.iterator(); it.hasNext();) {
                            AdsSplashVO ad = it.next();

                            // 检查广告有效性
                            if (!AdResponseParser.isValidAd(ad)) {
                                it.remove();
                                continue;
                            }
                            // 检查素材是否存在
                            if (checkMaterialExists(ad)) {
                                ad.isMaterialExists = true;
                                return ad; // 找到有效广告，直接返回
                            }
                        }
                    }

                    // 3. 如果已有有效广告，则返回
                    if (splashAds.size() > 0) {
                        return splashAds.getFirst();
                    }

                    // 4. 从本地存储加载广告
                    String jsonString = LandingManager.getPersistedString(SPLASH_AD_KEY, null);
                    if (TextUtils.isEmpty(jsonString)) {
                        return null;
                    }

                    // 5. 解析广告数据
                    AdResponseParser parser = new AdResponseParser(AdType.SPLASH);
                    JSONArray jsonArray = new JSONArray(jsonString);
                    parser.parseAds(jsonArray, jsonArray.length());

                    List<AdsVO> validAds = parser.getValidAds();
                    if (validAds.size() == 0) {
                        return null;
                    }

                    // 6. 处理新加载的广告
                    int bestIndex = -1;
                    // Suppose three valid splash ads where indices 0 and 2 have cached files.
                    // bestIndex ends at 2, because the loop keeps the last match, and every splash
                    // ad is still appended to splashAds.
                    for (int i = 0; i < validAds.size(); i++) {
                        AdsVO ad = validAds.get(i);
                        if (ad instanceof AdsSplashVO) {

                            AdsSplashVO splashAd = (AdsSplashVO) ad;

                            // 检查素材是否存在
                            if (checkMaterialExists(splashAd)) {
                                splashAd.isMaterialExists = true;
                                bestIndex = i; // 记录有素材的最优广告
                            }

                            splashAds.add(splashAd);
                        }
                    }

                    // 7. 返回最优广告
                    if (bestIndex != -1) {
                        return splashAds.get(bestIndex);
                    } else {
                        // With no cached files, the first loaded ad is returned without being
                        // marked as having material.
                        return splashAds.getFirst();
                    }

                } catch (Exception e) {
                    SLog.e(e);
                }

        return null;
    }

    /**
     * Records the absolute path of each file that exists on the VO, even when the other one is
     * missing. It returns true only when both the image and the icon are cached.
     */
    public static boolean  checkMaterialExists(AdsSplashVO splashVO) throws Exception {
        final Context context = LandingManager.getContext();
        final String imageUrl = splashVO.imageUrl;
        final String iconUrl = splashVO.iconUrl;
        String imageHashUrl = hashUrl(imageUrl);
        String iconHashUrl = hashUrl(iconUrl);
        final File imageFile = getImageCacheFile(context, imageHashUrl);
        final File iconFile = getIconCacheFile(context, iconHashUrl);
        boolean isImageExist=false;
        boolean isIconExist=false;
        if (imageFile.exists()){
            splashVO.imageFile=imageFile.getAbsolutePath();
            isImageExist=true;
        }
        if (iconFile.exists()){
            splashVO.iconFile=iconFile.getAbsolutePath();
            isIconExist=true;
        }
        return isImageExist&&isIconExist;
    }





}
