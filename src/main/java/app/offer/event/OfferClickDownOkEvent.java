/*
 * Posts the same five OfferApp fields as OfferClickDownEvent under the id "offer_click_down_ok",
 * with an immediate post requested.
 */
package app.offer.event;

import com.ralriren.api.offer.Temp_event_open;

import app.analytics.PostableEvent;
import app.download.offer.OfferApp;

import java.util.Map;

public class OfferClickDownOkEvent extends PostableEvent<OfferApp> {

    public OfferClickDownOkEvent(OfferApp offerApp) {
        super(offerApp);
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        map.put("pn", data.getPkgName());
        map.put("md5", data.getMd5());
        map.put("vc", data.getVersionCode());
        map.put("vn", data.getVersionName());
        map.put("appname", data.getAppName());
    }

    @Override
    public boolean isOpen() {
        // Gated by the Offer_click_down switch, the same one OfferClickDownEvent uses, so one
        // toggle turns both events on or off.
        return Temp_event_open.Offer_click_down.enabled();
    }

    @Override
    public String getEventId() {
        return "offer_click_down_ok";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
