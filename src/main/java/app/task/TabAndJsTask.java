package app.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralriren.api.ApiFactory;
import com.ralriren.api.ApiResponse;
import com.ralriren.api.data.JsConfigsMessage;
import com.ralriren.api.param.TabParam;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.JsConfigEntity;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.utils.http.HttpProxyUtil;

import app.crypto.intercept.DecryptInterceptor;
import app.dao.TabDao;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.RequestBodyFactory;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Refreshes the per-site script configs first and then the tab list, so that each tab can be
 * matched by title to its script URL, version and key.
 */
public class TabAndJsTask extends BackgroundTask {

    /**
     * Keyed by tab title after the site names are mapped below. getTabConfigWorker reads this, so
     * it is only filled when getJsConfigWorker has run before it.
     */
    public Map<String, JsConfigEntity> jsConfigs = new HashMap<>();

    public TabAndJsTask(@NonNull Context context) {
        super(context);
    }

    private void getJsConfigWorker() {
        try {
            Response<ResponseBody> execute = ApiFactory.jsConfigApi(new DecryptInterceptor()).requestConfig(RequestBodyFactory.createRequestBody(null)).execute();
            if (execute.isSuccessful()) {
                ResponseBody data = execute.body();
                if (data != null) {
                    String responseBody = data.string();
                    if (Logger.debugEnabled) {
                        Logger.debug("getTabsAndJsTask", "getJsConfigWorker responseBody:" + responseBody);
                    }
                    // A body that parses to null, or a null jsconf list, throws here. The catch
                    // then drops the whole refresh, so jsConfigs and the stored configs stay as
                    // they were.
                    JsConfigsMessage configsMessage = new Gson().fromJson(responseBody, new TypeToken<JsConfigsMessage>() {
                    }.getType());
                    List<JsConfigEntity> jsConfigEntities = new ArrayList<>();
                    jsConfigEntities.addAll(configsMessage.getJsconf());
                    for (JsConfigEntity jsConfigEntity : jsConfigEntities) {
                        String site = jsConfigEntity.getSite();
                        // map the server's site keys to tab titles
                        switch (site) {
                            case "joox_down":
                                site = "Joox";
                                break;
                            case "soundcloud_down":
                                site = "SoundCloud";
                                break;
                            case "youtube_search":
                                site = "Search";
                                break;
                            case "tp_youtube_down":
                                site = "YouTube2";
                                break;
                            case "x_youtube_down":
                                site = "YouTube3";
                                break;
                            case "mdundo":
                                site = "Mdundo";
                                break;
                            case "youtube_tab":
                                site = "YouTube";
                                break;
                            // Unknown site keys are kept as they are, so they only match a tab
                            // whose title is exactly that key.
                            default:
                                break;
                        }
                        // Only the local key is remapped, so the entity keeps the server's site
                        // name. With duplicate sites the later entry wins in the map, but both are
                        // still saved.
                        this.jsConfigs.put(site, jsConfigEntity);
                    }
                    // Runs on the disk executor and is not awaited, so the stored configs may be
                    // replaced after this method returns.
                    AppExecutors.getInstance().diskIo().execute(() -> NetApiDatabase.getInstance(AppContext.getInstance()).jsConfigDao().insertAfterDeleteAll(jsConfigEntities));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTabConfigWorker() {
        try {
            Response<ApiResponse<TabParam>> execute = ApiFactory.getIMXApi().requestTabConfig(RequestBodyFactory.createRequestBody("")).execute();
            if (execute.isSuccessful()) {
                ApiResponse<TabParam> tabParamApiResponse = execute.body();
                TabDao tabDao = NetApiDatabase.getInstance(this.getApplicationContext()).tabDao();
                // Only status code 0 counts as success. Any other code leaves the stored tabs
                // untouched.
                if (tabParamApiResponse != null && tabParamApiResponse.getStatus().getCode() == 0) {
                    List<TabEntity> tabEntities = tabParamApiResponse.getResult().getTabs();
                    // A missing or empty tab list clears every stored tab.
                    if (tabEntities == null || tabEntities.size() <= 0) {
                        tabDao.clearAll();
                    } else {
                        // The old rows are snapshotted by title before clearing, so still-current
                        // cached scripts can be carried over.
                        List<TabEntity> allTabs = tabDao.getAll();
                        Map<String, TabEntity> allTabEntityMap = new HashMap<>();
                        for (TabEntity tab : allTabs) {
                            allTabEntityMap.put(tab.getTitle(), tab);
                        }
                        tabDao.clearAll();
                        List<TabEntity> needToUpdateJsList = new ArrayList<>();
                        List<TabEntity> tabList = new ArrayList<>();
                        // Both flags are reset first, so each ends true only if this response
                        // holds a type-2 tab with that title.
                        AppPreferences.putBooleanV2("use_third_ext", false);
                        AppPreferences.putBooleanV2("use_self_ext", false);
                        for (TabEntity newItem : tabEntities) {
                            String newTitle = newItem.getTitle();
                            if (newItem.getType() == 2) {
                                if (TextUtils.equals(newTitle, "YouTube2")) {
                                    AppPreferences.putBooleanV2("use_third_ext", true);
                                }
                                if (TextUtils.equals(newTitle, "YouTube3")) {
                                    AppPreferences.putBooleanV2("use_self_ext", true);
                                }
                            }
                            if (Logger.debugEnabled) {
                                Logger.debug("getTabsAndJsTask", "getJsConfigWorker newItem:" + newTitle + ",containsKey=" + jsConfigs.containsKey(newTitle));
                            }
                            if (jsConfigs.containsKey(newTitle)) {
                                JsConfigEntity jsConfig = jsConfigs.get(newTitle);
                                newItem.setJs(jsConfig.getUrl());
                                newItem.setVer(jsConfig.getVer());
                                newItem.setKey(jsConfig.getK());
                            } else {
                                // An empty js also keeps the tab out of needToUpdateJsList.
                                newItem.setJs("");
                            }

                            TabEntity oldItem = allTabEntityMap.get(newItem.getTitle());
                            if (oldItem != null) {
                                Logger.myLongLog("getTabsAndJsTask","getJsConfigWorker oldItem getVer="+ oldItem.getVer() + ",newItem="+newTitle+",newItem="+newItem.getVer()+",oldItem.getjs="+oldItem.getJs());
                            }
                            // the stored tab is kept only while its cached script is still current
                            if (oldItem == null ||
                                    newItem.getVer() != oldItem.getVer() ||
                                    TextUtils.isEmpty(oldItem.getJs()) ||
                                    !oldItem.getJs().startsWith("javascript:") ||
                                    newItem.getType() == 1) {

                                Logger.myLongLog("getTabsAndJsTask","getJsConfigWorker newItem="+newTitle+",newItem="+newItem.getVer()+",newItem.getjs="+newItem.getJs());
                                // Such a tab is stored holding the config URL as js. A script
                                // update is requested only when that URL is non-empty.
                                tabList.add(newItem);
                                if (!TextUtils.isEmpty(newItem.getJs())) {
                                    needToUpdateJsList.add(newItem);
                                }
                            } else {
                                // The old row is kept whole, including its script, ver and key.
                                // The other fields the server sent for this tab are dropped.
                                tabList.add(oldItem);
                            }
                        }

                        // All rows are written before any script update is started.
                        tabDao.add(tabList);
                        this.updateJs(needToUpdateJsList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void needUpdateSource(TabEntity tabEntity) {
        JsUpdater.updateJS(tabEntity);
    }

    private void updateJs(List<TabEntity> jsList) {
        for (TabEntity entity : jsList) {
            needUpdateSource(entity);
        }
    }

    @Override
    public void doRun() {
        // Both steps are skipped while HttpProxyUtil reports interception. Their order matters
        // because the tab step reads jsConfigs.
        if (!HttpProxyUtil.isInterceptNet(false)) {
            getJsConfigWorker();
            getTabConfigWorker();
        }
    }

}
