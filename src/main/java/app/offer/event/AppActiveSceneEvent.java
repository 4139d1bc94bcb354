/*
 * Posts a single activated offer as "app_active_scene_event". It tags the offer's package,
 * version, path, timestamps, bundle flag and hash with the scene name and activation type given at
 * construction.
 */
package app.offer.event;

import com.ralriren.api.offer.Temp_event_open;

import app.analytics.PostableEvent;
import app.download.offer.ActiveOffer;

import java.util.Map;

public class AppActiveSceneEvent extends PostableEvent<ActiveOffer> {

    public final String activeType;
    /**
     * Unlike activeType this field is not final, so it can be reassigned after construction and
     * before addPrivateData reads it.
     */
    public String sceneName;

    public AppActiveSceneEvent(ActiveOffer data, String sceneName, String activeType) {
        super(data);
        this.sceneName = sceneName;
        this.activeType = activeType;
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        map.put("scene",  sceneName);
        map.put("pn",     data.getPkgName());
        map.put("vc",     data.getVersionCode());
        map.put("vn",     data.getVersionName());
        map.put("apk_path",  data.getPath());
        map.put("install_t", data.getInstalledTime());
        map.put("update_t", data.getUpdateTime());
        map.put("pn_type", data.isBundle() ? "bundle" : "apk");
        map.put("md5",     data.getMd5());
        // A null activeType becomes an empty string, while sceneName is sent as it is, even when
        // null.
        map.put("active_type", activeType == null ? "" : activeType);
    }

    @Override
    public boolean isOpen() {
        return Temp_event_open.App_active_scene_event.enabled();
    }

    @Override
    public String getEventId() {
        return "app_active_scene_event";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
