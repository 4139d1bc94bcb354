package com.ralriren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import backend.StandInServer;

import com.mx.in.R;
import com.ralriren.api.BackendSetting;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher: after the splash the app asks for storage; allowed, it goes on to MainActivity;
 * refused twice (the system refuses the third request itself), it stays and offers the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
    }

    @After
    public void stopStandIn() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void storageAllowedGoesOnToMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        answer(splash, nextPermissionRequest(), PackageManager.PERMISSION_GRANTED);
        Intent next = nextStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storageRefusedStaysOnTheSplashAndOffersTheSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        answer(splash, nextPermissionRequest(), PackageManager.PERMISSION_DENIED);
        assertNull(ShadowDialog.getLatestDialog());
        answer(splash, nextPermissionRequest(), PackageManager.PERMISSION_DENIED);
        answer(splash, nextPermissionRequest(), PackageManager.PERMISSION_DENIED); // the system's own refusal
        idle(500);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.need_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Runs the main looper until the app opens the system's permission dialog (the splash takes a few seconds). */
    private Intent nextPermissionRequest() {
        for (int i = 0; i < 100; i++) {
            idle(100);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                return started;
            }
        }
        throw new AssertionError("no storage permission request");
    }

    private Intent nextStartedActivity() {
        for (int i = 0; i < 20; i++) {
            idle(100);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
        }
        throw new AssertionError("no activity started");
    }

    /** The user's answer, returned to the activity the way the system returns it. */
    private void answer(Activity activity, Intent request, int result) {
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
