/*
 * Uploads an offer APK list event no more often than a configured interval. preCheck needs a
 * remote enable flag and enough time since the last stored success. changeToMapList wraps one
 * freshly built ApkOfferListEvent. postSuccess saves the timestamp that the next preCheck reads.
 * The Boolean data carries nothing: getData returns false and the converter ignores it.
 */
package app.analytics;

import com.ralriren.api.offer.Temp_event_open;

import app.offer.event.ApkOfferListEvent;
import app.prefs.AppPreferences;
import app.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ApkOfferListPoster extends EventPoster<Boolean> {

    @Override
    public void postFailure() {
        super.postFailure();
    }

    @Override
    public void postSuccess() {
        super.postSuccess();
        // preCheck's elapsed-time test reads only this timestamp, and postFailure leaves it
        // unchanged, so a failed upload can be retried at the next check.
        AppPreferences.putLong("apklist_post_success_t", System.currentTimeMillis());
    }

    @Override
    public boolean preCheck() {
        boolean canPushOfferApkList = Temp_event_open.Apk_offer_list.enabled();
        long realTimeInterval = System.currentTimeMillis() - AppPreferences.getLong("apklist_post_success_t", 0L);
        long shouldTimeInterval = Temp_event_open.Apk_offer_list.intervalHours() * 3600 * 1000;
        if (Logger.debugEnabled) {
            Logger.debug("post_event_r", "check offer apk enabled:" + canPushOfferApkList + ",real interval time:" + realTimeInterval + ",rule interval time:" + shouldTimeInterval);
        }
        // Example: intervalHours 6 gives 21,600,000 ms. With no stored success the default 0 makes
        // the elapsed time the full current epoch time, so the first check passes whenever the
        // flag is on.
        return canPushOfferApkList && realTimeInterval >= shouldTimeInterval;
    }

    @Override
    public void startPost() {
        super.startPost();
    }

    @Override
    public List<Map<String, Object>> changeToMapList(Boolean aVoid) {
        // The argument is ignored; the event builds its own data.
        return Collections.singletonList(new ApkOfferListEvent().createData());
    }

    @Override
    public Boolean getData() {
        return false;
    }
}
