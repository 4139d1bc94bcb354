package ad.splash.util.reflect;

import android.content.Context;

import ad.splash.landing.LandingManager;

import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.gp.GpsHelper;

/**
 * Runs on a worker thread: reads the advertising ID from Play services, saves it through GpsHelper
 * (which reads the result reflectively) and then reports done, also when the read failed.
 */
public class GoogleIdFetcher implements Runnable {
    public final Context context;
    public final GpsHelper.DoneCallback done;

    public GoogleIdFetcher(Context context, GpsHelper.DoneCallback done) {
        this.context = context;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            Object adInfo = LandingManager.fetchAdvertisingId(context);
            GpsHelper.saveAdvertisingInfo(context, adInfo);
        } catch (Throwable t) {
            SLog.e("GoogleIdFetcher failed: " + t.getMessage());
        }
        if (done != null) {
            done.onDone();
        }
    }
}
