package com.ralriren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.file.util.MimeTypes;
import app.media.TestMediaStore;

import backend.StandInServer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README; not run with the tests). Starts the backend stand-in and points
 * app.backend at it, then runs the app as a device would: the manifest's Application, the launcher
 * activity (or, with -Dstart.open=URI, the activity the manifest picks for a VIEW of that file),
 * each activity the app starts in turn, the services it binds, the storage request answered as a
 * user tapping Allow would (-Dstart.permission=deny taps Deny), and about ten seconds of the main
 * looper; with -Dstart.launches=N, the user then closes the app's task and opens it again, N times in
 * all. Prints the resumed activity, the texts on screen and any toast, and writes the screen to
 * target/start-screen.png (-Dstart.png=FILE). The device has a media store (TestMediaStore), with
 * the files of -Dstart.music=DIR on its storage, Play services (PlayServices), a battery, Wi-Fi and
 * storage that reports its size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = StartApp.PlayServices.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    private final boolean allow = !"deny".equals(System.getProperty("start.permission"));
    private ActivityController<? extends Activity> current;
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private int denials;
    private final Map<String, Service> services = new HashMap<>();
    private int startId;
    private boolean servicesServed;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        String before = System.getProperty("app.backend");
        System.setProperty("app.backend", server.url());
        try {
            // A device decodes whatever it is given: every data source plays for three minutes,
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
            // and its players refuse calls in a state that doesn't allow them, as a device's do.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
            // A device on Wi-Fi reports its network's transport and internet capability.
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            // The system announces the network, sticky, as a device does when a receiver registers.
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // So is the battery's state, on battery power at 80%.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                    .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
            // Its storage: 64 GB in 4 KB blocks, 16 GB of them free.
            ShadowStatFs.registerStats("/", 16 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);
            placeMusic(TestMediaStore.install());
            PlayServices.install(app);
            for (int launch = Integer.getInteger("start.launches", 1); launch > 0; launch--) {
                launch(firstIntent());
                for (int step = 0; step < 100 && current != null; step++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20); // the app's own threads (disk, network) run in real time
                    followStartedActivity();
                    followFinishedActivity();
                    deliverServiceStarts();
                }
                if (launch > 1) closeTask();
            }
            report();
        } finally {
            if (before == null) System.clearProperty("app.backend"); else System.setProperty("app.backend", before);
            server.stop();
        }
    }

    /**
     * A stand-in for Play services, which a device has and Robolectric doesn't (only the start uses
     * it): their availability check answers SUCCESS, and their advertising ID service answers as for
     * a user who deleted the ID (zeros, ad tracking limited). Nothing else of Play services stands
     * here.
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        static void install(Application app) {
            Intent advertisingId = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(advertisingId,
                    new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                        @Override
                        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                            reply.writeNoException();
                            if (code == 1) reply.writeString("00000000-0000-0000-0000-000000000000"); else reply.writeInt(1);
                            return true;
                        }
                    });
        }
    }

    /** -Dstart.music=DIR: its files copied to the device's Music folder and listed, as the media scanner does. */
    private static void placeMusic(TestMediaStore media) throws Exception {
        String dir = System.getProperty("start.music");
        File[] files = dir == null ? new File[0] : new File(dir).listFiles(File::isFile);
        Arrays.sort(files);
        for (File file : files) {
            File placed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), file.getName());
            placed.getParentFile().mkdirs();
            Files.copy(file.toPath(), placed.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // no title given: the media store takes the name without its extension
            media.scan(placed, MimeTypes.getMimeType(file.getName()), null, null);
            System.out.println("on the device: " + placed);
        }
    }

    /** The launcher's intent, or a VIEW of -Dstart.open (with -Dstart.type, default audio/mpeg). */
    private Intent firstIntent() {
        String open = System.getProperty("start.open");
        if (open == null) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        Uri uri = open.contains("://") ? Uri.parse(open) : Uri.fromFile(new File(open).getAbsoluteFile());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, System.getProperty("start.type", "audio/mpeg"));
        ResolveInfo target = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        return view.setClassName(app.getPackageName(), target.activityInfo.name);
    }

    private void launch(Intent intent) throws Exception {
        serveDeclaredServices();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start: " + type.getName() + " " + intent);
        ActivityController<? extends Activity> previous = current;
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause().stop();
            below.push(previous);
        }
        current = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && previous.get().isFinishing()) {
            previous.pause().stop().destroy();
        }
    }

    /** A finished activity is destroyed and the one below it comes back, as the system does. */
    private void followFinishedActivity() {
        while (current != null && current.get().isFinishing() && !below.isEmpty()) {
            current.pause().stop().destroy();
            current = below.pop();
            if (!current.get().isFinishing()) current.restart().resume();
        }
    }

    /**
     * The user closes the app's task from the recent apps, to open it again: its activities end,
     * their windows with them; its process, services and data stay.
     */
    private void closeTask() {
        current.pause().stop().destroy();
        for (ActivityController<? extends Activity> stopped; (stopped = below.poll()) != null; ) {
            stopped.destroy();
        }
        current = null;
        ShadowDialog.reset();
        System.out.println("task closed");
    }

    /**
     * A bind creates the service the manifest declares. Robolectric connects a bind to a binder
     * only if one is registered beforehand, so each declared service is created once, before the
     * first activity that could bind it, and its binder registered for its intent.
     */
    private void serveDeclaredServices() throws Exception {
        if (servicesServed) return;
        servicesServed = true;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo declared : info.services == null ? new ServiceInfo[0] : info.services) {
            Class<?> type;
            try {
                type = Class.forName(declared.name);
            } catch (ClassNotFoundException e) {
                System.out.println("service not built: " + declared.name);
                continue;
            }
            Intent intent = new Intent().setClassName(app, declared.name);
            @SuppressWarnings("unchecked")
            Service service = Robolectric.buildService((Class<? extends Service>) type, intent).create().get();
            services.put(declared.name, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app, declared.name), service.onBind(intent));
        }
    }

    /**
     * The system's permission dialog, as the app's requestPermissions opened it: the user taps
     * Allow (or Deny), and the answer comes back the way the system returns it.
     */
    private void answerPermissionRequest(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(names);
            System.out.println("permission allowed by the user: " + Arrays.toString(names));
        } else if (++denials <= 2) {
            System.out.println("permission denied by the user (" + denials + "): " + Arrays.toString(names));
        } else {
            // From Android 11 on, after two denials the system answers further requests itself.
            System.out.println("permission denied by the system, no dialog after two denials: " + Arrays.toString(names));
        }
        shadowOf(current.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** A started service gets its onStartCommand, as the system delivers it. */
    private void deliverServiceStarts() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Service service = started.getComponent() == null ? null : services.get(started.getComponent().getClassName());
            if (service != null) service.onStartCommand(started, 0, ++startId);
        }
    }

    private void followStartedActivity() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return;
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            answerPermissionRequest(next);
            return;
        }
        ResolveInfo target = next.getComponent() == null
                ? app.getPackageManager().resolveActivity(next, 0) : null;
        String pkg = next.getComponent() != null ? next.getComponent().getPackageName()
                : target != null ? target.activityInfo.packageName : null;
        if (!app.getPackageName().equals(pkg)) {
            System.out.println("leaves the app: " + next);
            return;
        }
        if (next.getComponent() == null) next.setClassName(pkg, target.activityInfo.name);
        launch(next);
    }

    private void report() throws Exception {
        Activity activity = current.get();
        System.out.println("resumed activity: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("texts: " + texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("dialog: " + dialogTexts);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        writePng(activity);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The activity's window, with any dialog shown drawn over it where its gravity puts it. */
    private void writePng(Activity activity) throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawAt(activity.getWindow().getDecorView(), canvas, width, height, -1);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                canvas.drawColor(0x99000000);
                drawAt(dialog.getWindow().getDecorView(), canvas, width, height,
                        dialog.getWindow().getAttributes().gravity);
            }
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** gravity -1: the view fills the screen; else it is as tall as it needs, placed by gravity. */
    private static void drawAt(View view, Canvas canvas, int width, int height, int gravity) {
        boolean full = gravity == -1;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                full ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int top = full ? 0 : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? height - view.getMeasuredHeight() : (height - view.getMeasuredHeight()) / 2;
        canvas.save();
        canvas.translate(0, top);
        view.draw(canvas);
        canvas.restore();
    }
}
