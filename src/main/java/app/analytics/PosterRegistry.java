/*
 * Lists the event posters for one upload run, in the order their events are batched.
 */
package app.analytics;

import com.ralriren.utils.http.HttpProxyUtil;

import java.util.ArrayList;
import java.util.List;

public class PosterRegistry {
    public static List<EventPoster<?>> getPosters() {
        List<EventPoster<?>> posters = new ArrayList<>();

        // When HttpProxyUtil.isInterceptNet(false) returns true, the list stays empty, so the
        // uploader finds nothing to post.
        if (!HttpProxyUtil.isInterceptNet(false)) {
            posters.add(new PushEventPoster());
            posters.add(new AppActiveStatusPoster());
            posters.add(new AppOfferListPoster());
            posters.add(new ApkOfferListPoster());
        }
        return posters;
    }
}
