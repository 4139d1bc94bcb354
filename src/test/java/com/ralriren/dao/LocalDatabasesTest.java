package com.ralriren.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.discover.dao.entity.NewEntity;

import app.library.data.LocalMusicRepository;
import app.util.AppExecutors;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rows written the way the app writes them, on its disk executor, come back through the queries its
 * screens observe. The song is saved with the DAO call MusicDataRepository.insertMusic makes and read
 * as getLocalMusicList reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDatabasesTest {

    @Test
    public void songPlaylistFavouriteAndDiscoverRowsAreReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(context);

        MusicEntity song = new MusicEntity();
        song.setSysId(42);
        song.setTitle("Song");
        song.setUri("content://media/external/audio/media/42");
        song.setFilePath("/sdcard/Music/Song.mp3");
        song.setSize(1000);
        onDisk(() -> db.musicDao().insert(Collections.singletonList(song)));
        assertEquals("Song", valueOf(db.musicDao().getAllMusic()).get(0).getTitle());

        // As AddToPlaylistDialog adds a song to a list, and PlayListFragment shows the list.
        PlayListEntity row = PlayListEntity.convert(song);
        row.setList_title("Mine");
        onDisk(() -> db.playListDao().add(row));
        List<PlayListEntity> rows = valueOf(db.playListDao().getMusicPlayListByListTitle("Mine"));
        assertEquals(1, rows.size());
        assertEquals(42, rows.get(0).getMusicEntity().getSysId());

        // As the song menu marks a favourite, and the cloud screen lists the favourites.
        LocalMusicRepository cloud = LocalMusicRepository.getInstance(db);
        song.setFavorites(true);
        cloud.updateFavoriteStatus(song);
        onDisk(() -> { });
        assertEquals("Song", valueOf(cloud.getLocalFavoriteList()).get(0).getTitle());
        assertTrue(valueOf(db.playListDao().getMusicPlayListByListTitle("Mine")).get(0).getMusicEntity().isFavorites());

        // As ChartSongsFetchTask caches the Top chart and NewSongsFetchTask the new songs; each
        // tab reads its own list back.
        NetApiDatabase net = NetApiDatabase.getInstance(context);
        NewEntity top = new NewEntity();
        top.setId(7);
        top.setTitle("Top song");
        top.setAlbum_id(17);
        onDisk(() -> net.newDao().insertAfterDeleteAllTop(Collections.singletonList(top)));
        NewEntity fresh = new NewEntity();
        fresh.setId(8);
        fresh.setTitle("New song");
        onDisk(() -> net.newDao().insertAfterDeleteAll(Collections.singletonList(fresh)));
        assertEquals("Top song", valueOf(net.newDao().getAllTop()).get(0).getTitle());
        assertEquals("New song", valueOf(net.newDao().getAllNews()).get(0).getTitle());
    }

    /** Runs on the app's disk executor, where the app writes, and waits for it. */
    private static void onDisk(Runnable write) throws Exception {
        AppExecutors.getInstance().diskIo().submit(write).get();
    }

    /** Observes as a screen does and runs the main looper until Room delivers the query result. */
    private static <T> T valueOf(LiveData<T> liveData) throws InterruptedException {
        Object[] holder = new Object[1];
        Observer<T> observer = value -> holder[0] = value;
        liveData.observeForever(observer);
        for (int i = 0; i < 500 && holder[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        liveData.removeObserver(observer);
        @SuppressWarnings("unchecked")
        T value = (T) holder[0];
        return value;
    }
}
