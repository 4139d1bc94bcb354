/*
 * Collects the offers that AppActivateManager marks as activated within a configurable number of
 * recent days and posts them as "app_active_event", one map per offer. It refreshes activation
 * state with checkActivateSync before filtering. Unlike the other offer events, it does not ask
 * for an immediate post.
 */
package app.offer.event;

import com.ralriren.api.offer.Temp_event_open;

import app.activate.AppActivateManager;
import app.analytics.PostableEvent;
import app.download.offer.ActiveOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User active offer.
 */
public class AppActiveEvent extends PostableEvent<String> {

    public AppActiveEvent() {
        super("");
    }


    private List<Map<String, Object>> getList() {
        List<Map<String, Object>> list = new ArrayList<>();
        AppActivateManager manager = AppActivateManager.getInstance();
        List<ActiveOffer> offers = manager.getAllData();
        // Runs before the filter, so isHasActivate reflects the refreshed state of these same
        // offer objects.
        manager.checkActivateSync(offers);
        // Start of the window in milliseconds. With 3 valid days it is now minus 3*24*3600*1000 =
        // 259,200,000 ms; the trailing 1000L makes the final product a long.
        long validTimeSinceNow = System.currentTimeMillis() - Temp_event_open.App_active_event.getAppActivateValidDays() * 24 * 3600 * 1000L;
        for (ActiveOffer offer : offers) {
            // Either timestamp inside the window is enough; an activated offer whose two times are
            // both older is dropped.
            if (offer.isHasActivate() &&
                    (offer.getClickActiveTime() >= validTimeSinceNow || offer.getPrivateDirCreateTime() >= validTimeSinceNow)) {
                Map<String, Object> map = new HashMap<>();
                map.put("app_path_ct", offer.getPrivateDirCreateTime());
                map.put("ac_click_t", offer.getClickActiveTime());
                map.put("apk_path", offer.getPath());
                map.put("pn", offer.getPkgName());
                map.put("vc", offer.getVersionCode());
                map.put("vn", offer.getVersionName());
                map.put("install_t", offer.getInstalledTime());
                map.put("update_t", offer.getUpdateTime());
                map.put("pn_type", offer.isBundle() ? "bundle" : "apk");
                map.put("md5", offer.getMd5());
                map.put("ac_scene", offer.getActivateScene());
                map.put("install_scene", offer.getInstallScene());
                // A null activation type is sent as an empty string.
                map.put("active_type", offer.getActivateType() == null ? "" : offer.getActivateType());
                list.add(map);
            }
        }
        return list;
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        // getList runs again on the next line, so the activation check and the filtering happen
        // twice and the posted list is the second result.
        if (getList().isEmpty()) {
            throwExceptionForInterruption();
        } else {
            map.put("list",  getList());
        }
    }

    @Override
    public boolean isOpen() {
        return Temp_event_open.App_active_event.enabled();
    }

    @Override
    public String getEventId() {
        return "app_active_event";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return false;
    }
}
