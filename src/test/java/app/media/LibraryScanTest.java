package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.dao.entity.MusicEntity;

import app.music.repository.MusicDataRepository;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Songs placed on the device's storage reach the library the Offline tab lists (tb_music through
 * MusicDataRepository.getLocalOnlyMusicList) by the scan FileManager starts; offline search finds
 * them by a word of the title; the rescan FileManager runs on a MediaStore change adds new songs
 * and drops one whose file is gone. (FileManager itself waits on the offer classes it also
 * starts, so the scans are started here as it starts them.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryScanTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    @Before
    public void freshLibrary() {
        AppContext.initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void placedSongsAreScannedFoundBySearchAndDroppedOnceGone() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        File morning = media.place("Music/Morning Light.mp3", "audio/mpeg", "Morning Light", "Ann", 2048);
        media.place("MusiX/audio/Night Drive.mxx", "application/octet-stream", "Night Drive", null, 1024);
        media.place("DCIM/photo.jpg", "image/jpeg", "photo", null, 16);

        LocalMusicScanner.getInstance().startWork();
        MusicDataRepository repository = MusicDataRepository.getInstance(AppDatabase.getInstance(AppContext.getInstance()));
        LiveData<List<MusicEntity>> library = repository.getLocalOnlyMusicList();

        List<MusicEntity> songs = MainLooperWait.value(library, list -> list.size() == 2);
        MusicEntity song = byTitle(songs, "Morning Light");
        assertEquals("Ann", song.getArtist());
        assertEquals(morning.getAbsolutePath(), song.getFilePath());
        assertEquals("Music", song.getDir());
        assertEquals("unknown", byTitle(songs, "Night Drive").getArtist());

        List<MusicEntity> found = AppExecutors.getInstance().diskIo().submit(() -> repository.searchMusic("light")).get();
        assertEquals(1, found.size());
        assertEquals("Morning Light", found.get(0).getTitle());

        // The file goes away behind the scanner's back, a new one arrives, and the rescan adds the
        // new song and drops the vanished one.
        assertTrue(morning.delete());
        media.place("Music/Rain.mp3", "audio/mpeg", "Rain", "Bo", 512);
        AppExecutors.getInstance().localScanIo().submit(LocalMusicScanner.getInstance()::updateLocalMusic).get();

        songs = MainLooperWait.value(library, list -> list.size() == 2 && list.stream().anyMatch(m -> "Rain".equals(m.getTitle())));
        assertFalse(songs.stream().anyMatch(m -> "Morning Light".equals(m.getTitle())));
    }

    private static MusicEntity byTitle(List<MusicEntity> songs, String title) {
        return songs.stream().filter(m -> title.equals(m.getTitle())).findFirst().orElseThrow(AssertionError::new);
    }
}
