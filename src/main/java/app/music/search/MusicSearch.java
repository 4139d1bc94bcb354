package app.music.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MediatorLiveData;

import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.ui.downloader.YFragment;
import com.ralriren.utils.webview.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.DownloaderSearchEvent;
import app.analytics.LogEventPoster;
import app.analytics.RecommendSearchEvent;
import app.music.repository.TabDataRepository;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches YouTube in a hidden BridgeWebView: the results page of the key is loaded and the
 * server's script of the tab "Search" (type 3) runs on it. The script hands each page of results
 * to the bridge handler "searchResult" as
 * {"param":{"key","page","list":[{"id","title","icon","duration","viewCount","author"}]}}; the
 * app asks for the next page by calling the page's handler "nextPage" with the key. Page 1
 * replaces the list in the LiveData, later pages are appended. A search with no answer within
 * getDownloadSearchTimeOut seconds ends with an empty list.
 */
public class MusicSearch {
    public static final String TAG = "MusicSearch";

    public final Fragment fragment;
    public final MediatorLiveData<List<YTMusicDownloadInfo>> resultLiveData;
    public final BridgeWebView webView;
    /**
     * Searches for RecommendFragment: reported as RecommendSearchEvent instead of
     * DownloaderSearchEvent.
     */
    public final boolean isRecommend;
    public String searchKey = "";
    /**
     * Page of the results handed back last; 1 for a new search.
     */
    public int jsPage = 1;
    public long startSearchTime;
    /**
     * Set while a started search has not yet been reported by pushSearchNoResponseEvent.
     */
    public boolean waitingResponse;
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask = this::onSearchTimeout;

    public MusicSearch(Fragment fragment, MediatorLiveData<List<YTMusicDownloadInfo>> resultLiveData,
                       BridgeWebView webView, boolean isRecommend) {
        this.fragment = fragment;
        this.resultLiveData = resultLiveData;
        this.webView = webView;
        this.isRecommend = isRecommend;
        webView.registerHandler("searchResult", (data, callback) -> onSearchResult(data));
        webView.registerHandler("processException", (data, callback) -> {
            if (Logger.debugEnabled) {
                Logger.error(TAG, "search script exception: " + data);
            }
            endWithoutResult("exception");
        });
    }

    /**
     * Seconds a search may take, from the config key "search_timeout" (default 10).
     */
    public static int getDownloadSearchTimeOut() {
        return AppPreferences.getIntV2("search_timeout", 10);
    }

    /**
     * A missing key leaves the stored value; a value that is not a number is ignored.
     */
    public static void setDownloadSearchTimeOut(Map<String, Object> configInfo) {
        try {
            if (configInfo.containsKey("search_timeout")) {
                AppPreferences.putIntV2("search_timeout", Double.valueOf(String.valueOf(configInfo.get("search_timeout"))).intValue());
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Reads the search tab's script off the main thread, then loads the results page of key.
     */
    public void startSearch(String key) {
        searchKey = key;
        jsPage = 1;
        startSearchTime = System.currentTimeMillis();
        waitingResponse = true;
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, getDownloadSearchTimeOut() * 1000L);
        AppExecutors.getInstance().diskIo().execute(() -> {
            TabEntity tab = TabDataRepository.getInstance(NetApiDatabase.getInstance(AppContext.getInstance())).getSearchTabData();
            AppExecutors.getInstance().mainThread().execute(() -> {
                // Dropped when another search started meanwhile or the view (and web view) is gone.
                if (!TextUtils.equals(searchKey, key) || fragment.getView() == null) {
                    return;
                }
                if (tab == null || TextUtils.isEmpty(tab.getJs()) || !tab.getJs().startsWith("javascript:")) {
                    endWithoutResult("no_script");
                    return;
                }
                webView.pageScript = tab.getJs();
                try {
                    webView.loadUrl(YFragment.homeUrl + "results?search_query=" + URLEncoder.encode(key, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    endWithoutResult("encode");
                }
            });
        });
    }

    /**
     * Asks the page for the next page of results of key, if key is the current search.
     */
    public void loadMore(String key) {
        if (TextUtils.equals(searchKey, key)) {
            webView.callHandler("nextPage", key, null);
        }
    }

    private void onSearchResult(String data) {
        try {
            JSONObject param = new JSONObject(data).getJSONObject("param");
            if (!TextUtils.equals(param.optString("key"), searchKey)) {
                return;
            }
            int page = param.optInt("page", 1);
            JSONArray items = param.getJSONArray("list");
            List<YTMusicDownloadInfo> list = new ArrayList<>();
            List<YTMusicDownloadInfo> shown = resultLiveData.getValue();
            if (page > 1 && shown != null) {
                list.addAll(shown);
            }
            for (int i = 0; i < items.length(); i++) {
                list.add(toDownloadInfo(items.getJSONObject(i)));
            }
            jsPage = page;
            resultLiveData.setValue(list);
        } catch (JSONException e) {
            if (Logger.debugEnabled) {
                Logger.error(TAG, "searchResult unreadable: " + data);
            }
        }
    }

    private static YTMusicDownloadInfo toDownloadInfo(JSONObject item) throws JSONException {
        YTMusicDownloadInfo info = new YTMusicDownloadInfo();
        String id = item.getString("id");
        info.setFile_id(id);
        info.setTitle(item.optString("title"));
        info.setName(item.optString("title"));
        info.setDownloadUrl(YFragment.homeUrl + "watch?v=" + id);
        info.setIcon(item.optString("icon"));
        info.setDurationStr(item.optString("duration"));
        info.setViewCount(item.optString("viewCount"));
        info.setTag(item.optString("author"));
        return info;
    }

    private void onSearchTimeout() {
        endWithoutResult("timeout");
    }

    /**
     * A search still waiting gets an empty list, reported with the reason.
     */
    private void endWithoutResult(String reason) {
        if (!waitingResponse) {
            return;
        }
        pushSearchNoResponseEvent(reason, 0);
        resetValue();
        resultLiveData.setValue(new ArrayList<>());
    }

    /**
     * Reports the current search once: errorAction "" with the result count when its first page
     * came, otherwise why it ended without one ("back", "changePage", "clearKey", "timeout" ...).
     */
    public void pushSearchNoResponseEvent(String errorAction, int count) {
        if (!waitingResponse) {
            return;
        }
        waitingResponse = false;
        long duration = System.currentTimeMillis() - startSearchTime;
        if (isRecommend) {
            LogEventPoster.sendEvent(new RecommendSearchEvent(searchKey, duration, errorAction, count));
        } else {
            LogEventPoster.sendEvent(new DownloaderSearchEvent(searchKey, duration, errorAction, count));
        }
    }

    /**
     * Ends the waiting of the current search: no timeout, nothing more to report.
     */
    public void resetValue() {
        waitingResponse = false;
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    public void resetDownloadSearchData() {
        resetValue();
        searchKey = "";
        jsPage = 1;
    }

    public void stopLoadBridgeWebView() {
        webView.stopLoading();
    }

    public void destroyView() {
        resetDownloadSearchData();
        webView.stopLoading();
        webView.destroy();
    }

    public int getJsPage() {
        return jsPage;
    }

    public long getStartSearchTime() {
        return startSearchTime;
    }
}
