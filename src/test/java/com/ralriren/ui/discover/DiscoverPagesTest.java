package com.ralriren.ui.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.mx.in.R;
import com.ralriren.discover.dao.entity.ArtistNetEntity;
import com.ralriren.service.WebDownloadService;
import com.ralriren.ui.player.PlayerFragment;
import com.ralriren.views.DownloadSelectDialog;

import app.media.FileStorage;
import app.util.AppContext;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The discover pages against the backend stand-in (stubs/server/data). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscoverPagesTest extends DiscoverHarness {

    private static final List<String> NEWEST = List.of("Lantern Song", "Morning Rain", "Paper Boats");

    @Test
    public void newTopBestShowTheSongsPlayOnTapAndStayCachedOffline() {
        startMain();
        NewFragment news = show(new NewFragment());
        assertEquals(NEWEST, rowsOnceShown(news.recyclerView, NEWEST));
        rowsOnceShown(show(new TopFragment()).recyclerView, List.of("Morning Light", "Dust Road", "Lantern Song"));
        rowsOnceShown(show(new BestFragment()).recyclerView, List.of("Harbour Lights", "Paper Boats"));

        // Each song's watch URL is extracted through NewPipe from the stand-in's player path.
        for (String[] song : new String[][]{{"Morning Rain", "th107"}, {"Lantern Song", "th109"}}) {
            row(news.recyclerView, song[0]).performClick();
            waitUntil(song[0] + " playing", () -> playing(song[0]));
            assertTrue(service.currentEntity.getMusicEntity().getUri().startsWith(server.url() + "/files/yt/" + song[1] + "/a/"));
            PlayerFragment[] player = new PlayerFragment[1];
            waitUntil("the player shows " + song[0], () -> (player[0] = find(main.get().getSupportFragmentManager(), PlayerFragment.class)) != null
                    && player[0].binding != null && song[0].contentEquals(player[0].binding.tvSubtitle.getText()));
        }
        waitUntil("cb_url reported", () -> callbacks().contains("song:107"));

        stopServer();
        restartMain();
        assertEquals(NEWEST, rowsOnceShown(show(new NewFragment()).recyclerView, NEWEST));
    }

    @Test
    public void aSongsDownloadSavesTheStreamExtractedFromItsWatchUrl() throws Exception {
        // A device where the app keeps legacy storage: the file is moved to <root>/MusiX/audio.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        AppContext.initContext(app);
        List<Intent> done = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        }, new IntentFilter("com.mx.indownload.STATE_SUCCESS"));
        startMain();
        NewFragment news = show(new NewFragment());
        rowsOnceShown(news.recyclerView, NEWEST);
        row(news.recyclerView, "Paper Boats").findViewById(R.id.download).performClick();
        ((DownloadSelectDialog) ShadowDialog.getLatestDialog()).musicLayout.performClick();
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!WebDownloadService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildService(WebDownloadService.class, start).create().startCommand(0, 1);
        waitUntil("download saved", () -> !done.isEmpty());
        String stream = done.get(0).getStringExtra("url");
        assertTrue(stream, stream.startsWith(server.url() + "/files/yt/th105/a/"));
        File saved = new File(FileStorage.getInstance().getSavePathByCategory("audio"), "Paper Boats.m4a.mxx");
        assertEquals(saved.getPath(), done.get(0).getStringExtra("path"));
        try (InputStream in = new URL(stream).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aChartOpensItsSongsAndPlaysOne() {
        startMain();
        ChartsFragment charts = show(new ChartsFragment());
        rowsOnceShown(charts.recyclerView, List.of("City Nights", "Rainy Days"));
        charts.setUserVisibleHint(true); // as the pager does for the page shown
        row(charts.recyclerView, "Rainy Days").performClick();
        assertEquals(List.of("Morning Rain", "Slow River"), rowsOnceShown(charts.recyclerView, List.of("Morning Rain", "Slow River")));
        main.get().onBackPressed();
        rowsOnceShown(charts.recyclerView, List.of("City Nights", "Rainy Days"));

        row(charts.recyclerView, "Rainy Days").performClick();
        rowsOnceShown(charts.recyclerView, List.of("Morning Rain", "Slow River"));
        row(charts.recyclerView, "Slow River").performClick();
        waitUntil("Slow River playing", () -> playing("Slow River"));
    }

    @Test
    public void artistsPageOnAndFollowSurvivesANewViewModel() {
        startMain();
        ArtistsFragment artists = show(new ArtistsFragment());
        rowsOnceShown(artists.recyclerView, List.of("Followed artists", "Ada Rivers", "Ben Okafor"));
        // the title row and the first 20 artists, then the next page once a fling reaches the end
        assertEquals(21, artists.adapter.getItemCount());
        artists.recyclerView.fling(0, 20000);
        waitUntil("second page", () -> artists.adapter.getItemCount() == 26);
        assertEquals("Zane Miller", ((ArtistNetEntity) artists.adapter.getCurrentList().get(25)).getName());

        artists.recyclerView.scrollToPosition(0);
        rowsOnceShown(artists.recyclerView, List.of("Followed artists", "Ada Rivers", "Ben Okafor"));
        row(artists.recyclerView, "Ben Okafor").findViewById(R.id.follow).performClick();
        waitUntil("followed", () -> row(artists.recyclerView, "Ben Okafor").findViewById(R.id.unFollow).getVisibility() == View.VISIBLE);
        waitUntil("cb_url reported", () -> callbacks().contains("artist:2"));

        restartMain();
        ArtistsFragment again = show(new ArtistsFragment());
        rowsOnceShown(again.recyclerView, List.of("Followed artists", "Ada Rivers", "Ben Okafor"));
        waitUntil("still followed", () -> row(again.recyclerView, "Ben Okafor").findViewById(R.id.unFollow).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(again.recyclerView, "Ada Rivers").findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void aRadioTapPlaysItsStream() {
        startMain();
        RadioFragment radio = show(new RadioFragment());
        rowsOnceShown(radio.recyclerView, List.of("Coast FM", "Jazz Corner", "Highlife Live"));
        row(radio.recyclerView, "Jazz Corner").performClick();
        waitUntil("radio play", () -> playing("Jazz Corner"));
        assertTrue(service.currentEntity.getMusicEntity().isRadio());
        assertEquals(server.url() + "/files/radio2/16384.bin", service.currentEntity.getOnlineUrl());
        waitUntil("cb_url reported", () -> callbacks().contains("radio:2"));
    }
}
