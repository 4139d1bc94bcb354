/*
 * Posts the package, hash, version and name of an OfferApp the user clicked to download, as
 * "offer_click_down", with an immediate post requested.
 */
package app.offer.event;

import com.ralriren.api.offer.Temp_event_open;

import app.analytics.PostableEvent;
import app.download.offer.OfferApp;

import java.util.Map;

public class OfferClickDownEvent extends PostableEvent<OfferApp> {

    public OfferClickDownEvent(OfferApp offerApp) {
        super(offerApp);
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        // All five values come straight from the OfferApp getters; nothing is read from the
        // device.
        map.put("pn", data.getPkgName());
        map.put("md5", data.getMd5());
        map.put("vc", data.getVersionCode());
        map.put("vn", data.getVersionName());
        map.put("appname", data.getAppName());
    }

    @Override
    public boolean isOpen() {
        return Temp_event_open.Offer_click_down.enabled();
    }

    @Override
    public String getEventId() {
        return "offer_click_down";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
