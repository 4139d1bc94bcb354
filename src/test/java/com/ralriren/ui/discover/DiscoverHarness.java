package com.ralriren.ui.discover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.service.BoundPlayer;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.MainActivity;

import app.net.NetworkTypeHelper;
import app.work.WorkScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * What the discover tests share: the backend stand-in with app.backend pointing at it, a Wi-Fi
 * network as the system reports it, streams that play, MainActivity with MusicPlayerService bound,
 * a page shown in it, and the main looper run while the app's own threads work.
 */
abstract class DiscoverHarness {

    final Application app = RuntimeEnvironment.getApplication();
    StandInServer server;
    MusicPlayerService service;
    ActivityController<MainActivity> main;
    private String before;
    private boolean serverStopped;

    @Before
    public void startBackend() throws Exception {
        server = StandInServer.start();
        StandInServer.clearReceived();
        before = System.getProperty(BackendSetting.PROPERTY);
        System.setProperty(BackendSetting.PROPERTY, server.url());
        // Each test has a fresh application, so the singletons must open their files anew.
        NetApiDatabase.instance = null;
        WorkScheduler.instance = null;
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Every stream plays for three minutes and prepares at once; a call made in a state that
        // doesn't allow it is refused as a device's player does (an error, or an exception).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void stopBackend() {
        if (before == null) System.clearProperty(BackendSetting.PROPERTY); else System.setProperty(BackendSetting.PROPERTY, before);
        stopServer();
        NetApiDatabase.instance = null;
    }

    void stopServer() {
        if (!serverStopped) server.stop();
        serverStopped = true;
    }

    /** MainActivity as the launcher starts it, its bind to MusicPlayerService answered by the service. */
    MainActivity startMain() {
        service = BoundPlayer.serve(app);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("network known", () -> !NetworkTypeHelper.isNetWorkNotAvailable());
        return main.get();
    }

    /** A new MainActivity (new view models), the old one closed. */
    MainActivity restartMain() {
        main.pause().stop().destroy();
        return startMain();
    }

    <T extends Fragment> T show(T page) {
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    void waitUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10); // the app's disk and network threads run in real time
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for: " + what, done.getAsBoolean());
    }

    /** The first text of each row the list shows (the title of a song, chart, artist or radio). */
    static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(firstText(list.getChildAt(i)));
        }
        return titles;
    }

    /** Waits until the list's first rows read as expected, and returns them. */
    List<String> rowsOnceShown(RecyclerView list, List<String> expected) {
        waitUntil("rows " + expected, () -> rows(list).size() >= expected.size()
                && rows(list).subList(0, expected.size()).equals(expected));
        return rows(list).subList(0, expected.size());
    }

    View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(firstText(list.getChildAt(i)))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + rows(list));
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The service plays the song of that title: its MediaPlayer has started. */
    boolean playing(String title) {
        return service.currentEntity != null && title.equals(service.currentEntity.getMusicEntity().getTitle())
                && service.mMediaPlayer != null && service.mMediaPlayer.isPlaying();
    }

    /** The first fragment of the type, searched through every nested fragment manager. */
    static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The cb_url hits the stand-in received, as "type:id". */
    static List<String> callbacks() {
        List<String> hits = new ArrayList<>();
        for (JsonObject track : StandInServer.received("tracks")) {
            if (track.has("type")) hits.add(track.get("type").getAsString() + ":" + track.get("id").getAsString());
        }
        return hits;
    }
}
