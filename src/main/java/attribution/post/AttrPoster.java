package attribution.post;

import com.ralriren.af.entity.AFEntity;

import app.analytics.DataEvent;
import app.analytics.LogEventPoster;

import java.util.Map;

/**
 * Reports the AF pendant to the log API: shown, clicked, and the attribution of the click (what
 * the click found on the device).
 */
public class AttrPoster {

    public static void postAFPendantShow(AFEntity entity) {
        LogEventPoster.sendEvent(new AFEvent("af_pendant_show", entity));
    }

    public static void postAFPendantClick(AFEntity entity) {
        LogEventPoster.sendEvent(new AFEvent("af_pendant_click", entity));
    }

    public static void postAttr(AFEntity entity) {
        LogEventPoster.sendEvent(new AFEvent("af_attr", entity));
    }

    public static class AFEvent extends DataEvent<AFEntity> {
        public final String eventId;

        public AFEvent(String eventId, AFEntity entity) {
            super(entity);
            this.eventId = eventId;
        }

        @Override
        public void addPrivateData(Map<String, Object> fields) {
            fields.put("pn", data.getOffer_pn());
            fields.put("name", data.getName());
            fields.put("url", data.getUrl());
            fields.put("apk_exist", data.isApkExist());
            fields.put("installed", data.isOpenApk());
        }

        @Override
        public String getEventId() {
            return eventId;
        }
    }
}
