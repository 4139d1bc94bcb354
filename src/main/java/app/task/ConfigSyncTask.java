/*
 * Fetches remote configuration in one blocking request and spreads it across preferences and app
 * components. doRun calls getConfigWorker, which posts the section keys, parses the body into a
 * MergedUnionMessage, stores the geo part through CountryCodeChecker, then hands the getconf part
 * to handleConfigInfo. handleConfigInfo applies the musix map (tab flags, share host, limits via
 * saveLimitCount, and per-component settings) and then the three other sections. Every write goes
 * straight to storage as it runs, so an exception part way through leaves the earlier settings
 * applied and the later ones unchanged.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralriren.MusiXApp;
import com.ralriren.api.ApiFactory;
import com.ralriren.api.data.MergedUnionMessage;
import com.ralriren.api.data.UnionConfigMessage;
import com.ralriren.api.data.UnionRecommendAppInfo;
import com.ralriren.api.offer.BatchOfferOpen;
import com.ralriren.api.offer.Temp_event_open;
import com.ralriren.api.param.ConfigParam;
import com.ralriren.ui.downloader.YFragment;
import com.ralriren.ui.player.MusicPlayerFragment;

import app.ads.AdLoader;
import app.ads.SplashAdProvider;
import app.crypto.intercept.DecryptInterceptor;
import app.util.download.fast.ConfigStore;
import app.music.search.MusicSearch;
import app.prefs.AppPreferences;
import app.update.UpgradeDelegator;
import app.util.AppContext;
import app.util.Logger;
import app.util.RequestBodyFactory;
import app.file.util.CountryCodeChecker;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.util.Map;

public class ConfigSyncTask extends BackgroundTask {
    public final String tag;

    public ConfigSyncTask(@NonNull Context context) {
        super(context);
        tag = "ConfigTask";
    }

    private void getConfigWorker () {
        try {
            final ConfigParam request = new ConfigParam();
            // The comma-separated names pick the sections read back later through getMusix,
            // getBatch_offer_open, getTemp_event_open3 and getUnion_rcmd.
            request.setKey("musix,batch_offer_open,temp_event_open3,union_rcmd");

            final Response<ResponseBody> response = ApiFactory.configService(new DecryptInterceptor()).requestConfig(RequestBodyFactory.createRequestBody(request)).execute();

            // A failed status or a missing body leaves every stored setting as it was.
            if (!response.isSuccessful()) {
                return;
            }

            ResponseBody br = response.body();
            if (br == null) {
                return;
            }

            String responseBody = br.string();
            if (Logger.debugEnabled) {
                Logger.debug(tag, "responseBody:" + responseBody);
            }

            // Gson returns null for an empty body, so the getGeo call then throws and is caught
            // below. Geo data is saved before getconf is applied.
            MergedUnionMessage config = new Gson().fromJson(responseBody, MergedUnionMessage.class);
            CountryCodeChecker.saveGeoInfoFromServer(config.getGeo());

            handleConfigInfo(config.getGetconf());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers in a map parsed from JSON may arrive as Double, so each value goes through its text
     * form: 50.0 becomes "50.0" and then 50, and 12.9 is truncated to 12. A non-numeric value
     * throws, and the single catch skips every key after it.
     */
    private void saveLimitCount( Map<String, Object> configInfo) {
        try {
            if (configInfo.containsKey("max_list_cnt")) {
                AppPreferences.putIntNeedReturn("max_playlist_count",
                        Double.valueOf(String.valueOf(configInfo.get("max_list_cnt"))).intValue());
            }


            if (configInfo.containsKey("list_max_size")) {
                AppPreferences.putIntNeedReturn("max_songs_in_playlist_count",
                        Double.valueOf(String.valueOf(configInfo.get("list_max_size"))).intValue());
            }

            if (configInfo.containsKey("song_max_size")) {
                AppPreferences.putIntNeedReturn("max_songs_favorite_count",
                        Double.valueOf(String.valueOf(configInfo.get("song_max_size"))).intValue());
            }

            if (configInfo.containsKey("dl_pull_cnt")) {
                AppPreferences.setDayClickDownloadLimitCount(Double.valueOf(String.valueOf(configInfo.get("dl_pull_cnt"))).intValue());
            }

            if (configInfo.containsKey("dl_pull_times_day")) {
                AppPreferences.setTodayShowForceShareLimitCount(Double.valueOf(String.valueOf(configInfo.get("dl_pull_times_day"))).intValue());
            }

        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.debug(tag, "saveLimitCount e:" + e);
            }
        }
    }

    @Override
    public void doRun() {
        getConfigWorker();
    }

    public void handleConfigInfo(UnionConfigMessage config) {
        if (Logger.debugEnabled) {
            Logger.debug(tag, "config info:" + config);
        }

        if (config == null) {
            return;
        }

        try {
            Map<String, Object> configInfo = config.getResult().getMusix();

            if (Logger.debugEnabled) {
                Logger.debug(tag, "config configInfo:" + configInfo);
            }

            if (configInfo != null) {
                ConfigStore.saveConfigFromServer(configInfo);

                SplashAdProvider.setAdRate(configInfo);
                {
                    // A missing key turns the tab off rather than keeping the old value.
                    // parseBoolean gives true only for the text true, in any case.
                    if (configInfo.containsKey("show_download")) {
                        AppPreferences.putBooleanNeedReturn("show_bottom_downloader_tab",
                                Boolean.parseBoolean(String.valueOf(configInfo.get("show_download"))));
                    } else {
                        AppPreferences.putBooleanNeedReturn("show_bottom_downloader_tab", false);
                    }
                }

                {
                    if (configInfo.containsKey("shareUrl")) {
                        String shareUrl = String.valueOf(configInfo.get("shareUrl"));
                        // The share host is only overwritten by a present, non-empty value, so an
                        // absent key keeps the previous host.
                        if (!TextUtils.isEmpty(shareUrl)) {
                            AppPreferences.putStringV2("share_mx_http_host", shareUrl);
                        }
                    }

                }

                {
                    if (configInfo.containsKey("show_discover")) {
                        AppPreferences.putBooleanNeedReturn("show_bottom_discover_tab",
                                Boolean.parseBoolean(String.valueOf(configInfo.get("show_discover"))));
                    } else {
                        AppPreferences.putBooleanNeedReturn("show_bottom_discover_tab", false);
                    }
                }

                saveLimitCount(configInfo);

                // The flags are read back from preferences after the writes above and sent with
                // postValue, which may be called from this worker thread. A context that is not a
                // MusiXApp throws here and skips every step below.
                final MusiXApp application = (MusiXApp) AppContext.getInstance().getApplicationContext();
                if (application != null) {
                    application.showBottomDownloaderTabLiveData.postValue(AppPreferences.getShowBottomDownloaderTab());
                    application.showBottomDiscoverTabLiveData.postValue(AppPreferences.getShowBottomDiscoverTab());
                }

                // Each component receives the whole musix map and picks its own keys.
                MusicSearch.setDownloadSearchTimeOut(configInfo);
                MusicPlayerFragment.setPlayTimeShowAnimation(configInfo);
                YFragment.setShow429Dlg(configInfo);
                AdLoader.saveAdConfig(configInfo);
                UpgradeDelegator.saveShowUpgradeTipsCount(configInfo);
            }

            {
                // These run even when the musix map is null. They share the outer catch, so a
                // failure in one skips those after it.
                BatchOfferOpen.toLocal(config.getResult().getBatch_offer_open());
            }

            {
                Temp_event_open.toLocal(config.getResult().getTemp_event_open3());
            }

            {
                UnionRecommendAppInfo.toLocal(config.getResult().getUnion_rcmd());
            }
        } catch (Exception e){
            if (Logger.debugEnabled) {
                Logger.debug(tag, "config e:" + e);
            }
        }
    }
}
