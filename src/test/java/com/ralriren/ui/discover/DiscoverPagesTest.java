package com.ralriren.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mx.in.R;
import com.ralriren.discover.dao.entity.ArtistNetEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

        row(news.recyclerView, "Morning Rain").performClick();
        waitUntil("online play", () -> service.currentEntity != null);
        assertEquals("Morning Rain", service.currentEntity.getMusicEntity().getTitle());
        assertTrue(service.currentEntity.getMusicEntity().isOnline());
        waitUntil("cb_url reported", () -> callbacks().contains("song:107"));

        stopServer();
        restartMain();
        assertEquals(NEWEST, rowsOnceShown(show(new NewFragment()).recyclerView, NEWEST));
    }

    @Test
    public void aChartOpensItsSongs() {
        startMain();
        ChartsFragment charts = show(new ChartsFragment());
        rowsOnceShown(charts.recyclerView, List.of("City Nights", "Rainy Days"));
        charts.setUserVisibleHint(true); // as the pager does for the page shown
        row(charts.recyclerView, "Rainy Days").performClick();
        assertEquals(List.of("Morning Rain", "Slow River"), rowsOnceShown(charts.recyclerView, List.of("Morning Rain", "Slow River")));
        main.get().onBackPressed();
        rowsOnceShown(charts.recyclerView, List.of("City Nights", "Rainy Days"));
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
        waitUntil("radio play", () -> service.currentEntity != null);
        assertEquals("Jazz Corner", service.currentEntity.getMusicEntity().getTitle());
        assertTrue(service.currentEntity.getMusicEntity().isRadio());
        assertEquals(server.url() + "/files/radio2/16384.bin", service.currentEntity.getOnlineUrl());
        waitUntil("cb_url reported", () -> callbacks().contains("radio:2"));
    }
}
