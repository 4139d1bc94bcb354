package com.ralriren.ui.cloud;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.ralriren.MusiXApp;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;

import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the Cloud tab and the favourites list show (CloudViewModel): a playlist created and filled
 * as the playlist dialogs do it is listed once with its song count, and a song marked favourite
 * from its menu is in the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudListsTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    @Test
    public void filledPlaylistShowsWithItsCountAndAFavouriteInTheFavourites() throws Exception {
        MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();
        AppDatabase db = app.getDatabase();
        MusicEntity a = song(1, "A");
        MusicEntity b = song(2, "B");
        AppExecutors.getInstance().diskIo().submit(() -> db.musicDao().insert(Arrays.asList(a, b))).get();

        PlayListEntity created = new PlayListEntity();
        created.setList_title("Road");
        created.setAddTime(1);
        onDisk(() -> db.playListDao().add(created));
        for (MusicEntity song : Arrays.asList(a, b)) {
            PlayListEntity row = PlayListEntity.convert(song);
            row.setList_title("Road");
            onDisk(() -> db.playListDao().add(row));
        }

        CloudViewModel viewModel = new CloudViewModel.Factory(app).create(CloudViewModel.class);
        List<PlayListEntity> lists = MainLooperWait.value(viewModel.getAddedPlayListLiveData(), list -> !list.isEmpty());
        assertEquals(1, lists.size());
        assertEquals("Road", lists.get(0).getList_title());
        assertEquals(2, lists.get(0).getListCount());

        // The song menu's favourite: the flag flips, then the repository saves it.
        b.setFavorites(true);
        app.getCloudDataRepository().updateFavoriteStatus(b);
        List<MusicEntity> favourites = MainLooperWait.value(viewModel.getFavoriteListLiveData(), list -> !list.isEmpty());
        assertEquals(1, favourites.size());
        assertEquals("B", favourites.get(0).getTitle());
    }

    @Test
    public void playlistsShowNewestFirst() throws Exception {
        MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();
        AppDatabase db = app.getDatabase();
        String[] titles = {"Alps", "Beach", "Road"};
        for (int i = 0; i < titles.length; i++) {
            PlayListEntity created = new PlayListEntity();
            created.setList_title(titles[i]);
            created.setAddTime(i + 1);
            onDisk(() -> db.playListDao().add(created));
        }

        CloudViewModel viewModel = new CloudViewModel.Factory(app).create(CloudViewModel.class);
        List<PlayListEntity> lists = MainLooperWait.value(viewModel.getAddedPlayListLiveData(), list -> list.size() == 3);
        assertEquals("Road", lists.get(0).getList_title());
        assertEquals("Beach", lists.get(1).getList_title());
        assertEquals("Alps", lists.get(2).getList_title());
    }

    private static MusicEntity song(long id, String title) {
        MusicEntity song = new MusicEntity();
        song.setSysId(id);
        song.setTitle(title);
        song.setFilePath("/sdcard/Music/" + title + ".mp3");
        song.setUri(Uri.parse("content://media/external/audio/media/" + id).toString());
        return song;
    }

    private static void onDisk(Runnable write) throws Exception {
        AppExecutors.getInstance().diskIo().submit(write).get();
    }
}
