package com.bralaro.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import ad.splash.SplashSdkSwitcher;
import ad.splash.landing.SplashAdCache;

import backend.StandInServer;

import com.bralaro.ad.splash.view.SplashAdActivity;
import com.bralaro.ad.splash.view.SplashView;
import com.google.gson.JsonObject;
import com.ralriren.api.BackendSetting;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The own SDK's splash as SplashYmAdProvider and YmSplashController join it (Play services'
 * check aside): SplashSdkSwitcher.start, preloadSplashAd and showSplashAd for their slot id.
 * The device has an advertising ID service, a battery and a browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlainAdSDKSplashTest {
    private static final String SLOT = "YOUR_YM_SPLASH_SLOT_ID";

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.clearReceived();
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("test-gaid");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        });
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void splashAdIsFetchedCachedShownAndClicked() throws Exception {
        assertTrue(SplashSdkSwitcher.start(app));
        AtomicReference<String> loaded = new AtomicReference<>();
        PlainAdSDK.preloadSplashAd(app, SLOT, new EmptyAdEventListener() {
            @Override
            public void onReceiveAdSucceed(PANative nativeAd) {
                loaded.set("ok");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                loaded.set(error);
            }
        });
        waitFor(() -> loaded.get() != null);
        assertEquals("ok", loaded.get());
        JsonObject request = StandInServer.received("requests").get(0);
        assertEquals("/api/v3/splash/get", request.get("path").getAsString());
        assertTrue(request.get("query").getAsString().contains("token=" + SLOT));
        assertTrue(request.get("query").getAsString().contains("gaid=test-gaid"));
        AdsSplashVO cached = SplashAdCache.loadSplashAd();
        assertEquals("s-1", cached.adid);
        assertTrue(SplashAdCache.getImageCacheFile(app, SplashAdCache.hashUrl(cached.imageUrl)).length() > 0);
        assertTrue(SplashAdCache.getIconCacheFile(app, SplashAdCache.hashUrl(cached.iconUrl)).length() > 0);

        AtomicReference<String> events = new AtomicReference<>("");
        PlainAdSDK.showSplashAd(SLOT, new EmptyAdEventListener() {
            @Override
            public void onAdClicked(PANative nativeAd) {
                events.set(events.get() + "clicked;");
            }
        });
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(SplashAdActivity.class.getName(), started.get().getComponent().getClassName());
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class, started.get()).setup().get();
        SplashView splashView = activity.splashView;
        assertNotNull(splashView.imageView.getDrawable());
        waitFor(() -> tracks("imp").size() == 1);

        splashView.imageView.performClick();
        waitFor(() -> tracks("clk").size() == 1);
        assertTrue(tracks("clk").get(0).has("screen_w"));
        assertEquals("clicked;", events.get());
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals(server.url() + "/track?ev=click&adid=s-1", landing.getDataString());
    }

    private static List<JsonObject> tracks(String event) {
        List<JsonObject> list = StandInServer.received("tracks");
        list.removeIf(t -> !event.equals(t.get("ev").getAsString()));
        return list;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
