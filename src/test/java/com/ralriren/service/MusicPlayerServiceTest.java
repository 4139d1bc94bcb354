package com.ralriren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;
import com.ralriren.discover.dao.entity.RadioEntity;
import com.ralriren.model.MusicPlayModel;

import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Playback as the screens drive the service: a row of a playlist is tapped (PlayListFragment),
 * the service plays it with MediaPlayer, reports it in its play model and its notification, and
 * next (notification button), previous, repeat and seek change what plays; each prepared song
 * gets a recent-play row; close ends it all.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    private MusiXApp app;
    private MusicPlayerService service;
    private final List<MusicEntity> songs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (MusiXApp) RuntimeEnvironment.getApplication();
        // Every file plays for three minutes and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

        // The playlist "Road" as CreatePlayListDialog makes it and AddToPlaylistDialog fills it;
        // the list shows newest first, so A, B, C.
        AppDatabase db = AppDatabase.getInstance(app);
        PlayListEntity created = new PlayListEntity();
        created.setList_title("Road");
        created.setAddTime(1);
        onDisk(() -> db.playListDao().add(created));
        String[] titles = {"A", "B", "C"};
        for (int i = 0; i < titles.length; i++) {
            MusicEntity song = song(i + 1, titles[i]);
            songs.add(song);
            PlayListEntity row = PlayListEntity.convert(song);
            row.setList_title("Road");
            row.setAddTime(1000 - i);
            onDisk(() -> db.playListDao().add(row));
        }
        // Started and bound, as MainActivity does.
        service = Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1).bind().get();
    }

    @Test
    public void playlistSongPlaysAndNextPreviousRepeatSeekChangeWhatPlays() throws Exception {
        playRoadFromA();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(MusicPlayerService.CHANNEL_ID, notification.getChannelId());
        assertEquals("A", text(notification, R.id.tvPlayerName));
        assertEquals("Artist 1", text(notification, R.id.tvArtistName));

        // The notification's next button.
        app.sendBroadcast(new Intent(MusicPlayerService.ACTION_NEXT));
        playing("B");
        service.preMusic(true);
        playing("A");
        // Previous from the first song wraps to the last.
        service.preMusic(true);
        playing("C");

        // Loop: a finished song starts again instead of moving on.
        service.changeRepeatMode();
        assertEquals(MusicPlayerService.MODE_LOOP, service.getRepeatMode());
        shadowOf(service.mMediaPlayer).invokeCompletionListener();
        playing("C");
        service.changeRepeatMode();
        assertEquals(MusicPlayerService.MODE_RANDOM, service.getRepeatMode());
        service.changeRepeatMode();
        assertEquals(MusicPlayerService.MODE_ORDER, service.getRepeatMode());
        // Order: a finished song moves on, the last one to the first.
        shadowOf(service.mMediaPlayer).invokeCompletionListener();
        playing("A");

        service.seekToProgress(60000);
        MainLooperWait.until(() -> service.getPlayModel().getValue().getProgress() >= 60000);

        service.playOrPause();
        assertTrue(service.getPlayModel().getValue().isPause());
        assertFalse(service.mMediaPlayer.isPlaying());
        service.playOrPause();
        playing("A");

        List<RecentPlayListEntity> recent = MainLooperWait.value(app.getMainDataRepository().getRecentPlayList(), list -> list.size() == 3);
        assertEquals(3, recent.size());

        app.sendBroadcast(new Intent(MusicPlayerService.ACTION_CLOSE));
        MainLooperWait.until(() -> service.getPlayModel().getValue() == null);
        assertNull(service.mMediaPlayer);
    }

    @Test
    public void replayedRadioAloneMovesToTheTopOfRecent() throws Exception {
        // Radios carry sysId 0 and their stream url as uri, as startPlayOnlineRadio makes them.
        AppDatabase db = AppDatabase.getInstance(app);
        long now = System.currentTimeMillis();
        RecentPlayListEntity played = recentRadio("http://radio.example/one", now - 3600000L);
        onDisk(() -> db.recentPlayListDao().add(played));
        onDisk(() -> db.recentPlayListDao().add(recentRadio("http://radio.example/two", now - 8 * 86400000L)));

        app.getMainDataRepository().updatePlaylistPlayTime(PlayListEntity.convert(played.getMusicEntity()), "Road");
        onDisk(() -> { });

        List<RecentPlayListEntity> recent = MainLooperWait.value(app.getMainDataRepository().getRecentPlayList(), list -> !list.isEmpty());
        assertEquals(1, recent.size());
        assertTrue(recent.get(0).getPlayTime() >= now);
    }

    private static RecentPlayListEntity recentRadio(String url, long playTime) {
        MusicEntity radio = new MusicEntity();
        radio.setOnline(true);
        radio.setRadio(true);
        radio.setUri(url);
        RecentPlayListEntity row = new RecentPlayListEntity();
        row.setMusicEntity(radio);
        row.setPlayTime(playTime);
        return row;
    }

    @Test
    public void loopModeMovesOnFromASongThatFailsToPlay() throws Exception {
        playRoadFromA();
        service.changeRepeatMode();
        assertEquals(MusicPlayerService.MODE_LOOP, service.getRepeatMode());
        shadowOf(service.mMediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        playing("B");
    }

    @Test
    public void radioStationThatFailsToPrepareLetsTheQueueMoveOn() throws Exception {
        // The second station never prepares; its player reports an error instead.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000,
                source.equals(DataSource.toDataSource("http://radio.example/R2")) ? -1 : 0));
        List<RadioEntity> stations = new ArrayList<>();
        for (String title : new String[]{"R1", "R2", "R3"}) {
            RadioEntity station = new RadioEntity();
            station.setTitle(title);
            station.setUrl("http://radio.example/" + title);
            station.setCreate_time(stations.size() + 1);
            stations.add(station);
        }
        service.startPlayOnlineRadio(stations.get(0), stations);
        playing("R1");
        service.nextMusic(true);
        shadowOf(service.mMediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        playing("R3");
    }

    /** PlayListFragment: title set, queue refreshed, tapped row played. */
    private void playRoadFromA() throws InterruptedException {
        app.setPlayListTitle("Road");
        service.startPlay();
        service.refreshPlayList(0);
        service.playClickPositionEntity(songs.get(0), 0);
        playing("A");
    }

    private void playing(String title) throws InterruptedException {
        MainLooperWait.until(() -> {
            MusicPlayModel model = service.getPlayModel().getValue();
            return model != null && title.equals(model.getTitle()) && !model.isPause()
                    && service.mMediaPlayer != null && service.mMediaPlayer.isPlaying();
        });
    }

    private String text(Notification notification, int id) {
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MusicEntity song(long id, String title) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        MusicEntity song = new MusicEntity();
        song.setSysId(id);
        song.setTitle(title);
        song.setArtist("Artist " + id);
        song.setFilePath(file.getPath());
        song.setSize(file.length());
        song.setUri(Uri.fromFile(file).toString());
        return song;
    }

    private static void onDisk(Runnable write) throws Exception {
        AppExecutors.getInstance().diskIo().submit(write).get();
    }
}
