/*
 * Uploads an offer app list event at most once per configured number of hours. preCheck combines a
 * remote enable flag with the time since the success stored under "applist_post_success_t".
 * postSuccess refreshes that time. The payload is one newly created AppOfferListEvent, and the
 * Boolean data value is unused.
 */
package app.analytics;

import com.ralriren.api.offer.Temp_event_open;

import app.offer.event.AppOfferListEvent;
import app.prefs.AppPreferences;
import app.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppOfferListPoster extends EventPoster<Boolean> {

    @Override
    public void postFailure() {
        super.postFailure();
    }

    @Override
    public void postSuccess() {
        super.postSuccess();
        // Only success moves this mark, so after a failure the next preCheck still sees the old,
        // longer elapsed time and allows a retry.
        AppPreferences.putLong("applist_post_success_t", System.currentTimeMillis());
    }

    @Override
    public boolean preCheck() {
        boolean canPushOfferAppList = Temp_event_open.App_offer_list.enabled();
        long realTimeInterval = System.currentTimeMillis() - AppPreferences.getLong("applist_post_success_t", 0L);
        // Hours are converted to milliseconds to match the elapsed value: for example, 12 hours
        // gives 43,200,000 ms.
        long shouldTimeInterval = Temp_event_open.App_offer_list.intervalHours() * 3600 * 1000;
        if (Logger.debugEnabled) {
            Logger.debug("post_event_r", "check offer app enabled:" + canPushOfferAppList + ",real interval time:" + realTimeInterval + ",rule interval time:" + shouldTimeInterval);
        }
        // The upload is allowed only when the flag is on and the elapsed time reaches the rule;
        // equal values pass.
        return canPushOfferAppList && realTimeInterval >= shouldTimeInterval;
    }

    @Override
    public void startPost() {
        super.startPost();
    }

    @Override
    public List<Map<String, Object>> changeToMapList(Boolean aVoid) {
        return Collections.singletonList(new AppOfferListEvent().createData());
    }

    @Override
    public Boolean getData() {
        return false;
    }
}
