package com.ralriren.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.service.BoundPlayer;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.cloud.CloudViewModel;

import app.media.TestMediaStore;
import app.util.MainLooperWait;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's own songs as a user reaches them from the Offline tab: added to a new playlist
 * through the add-to-playlist dialog (its file checked through the media store first), and found
 * by the local search from part of a title.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSongJobsTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    @Test
    public void songAddedToANewPlaylistKeepsItsFileAndTheCloudTabCountsIt() throws Exception {
        File file = TestMediaStore.install().place("Music/Morning Light.mp3", "audio/mpeg", "Morning Light", "Ann", 64);
        MainActivity activity = offlineTab();
        View[] row = new View[1];
        MainLooperWait.until(() -> (row[0] = OfflineTabTest.rowWithText(activity.getWindow().getDecorView(), "Morning Light")) != null);

        row[0].findViewById(R.id.ivAddPlayList).performClick();
        Dialog addTo = ShadowDialog.getLatestDialog();
        tapPlaylist(addTo, activity.getString(R.string.create_new_playlist));
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.new_playlist_et)).setText("Road");
        create.findViewById(R.id.ok_btn).performClick();
        tapPlaylist(addTo, "Road");
        MainLooperWait.until(() -> !addTo.isShowing());

        CloudViewModel cloud = new CloudViewModel.Factory((MusiXApp) activity.getApplication()).create(CloudViewModel.class);
        List<PlayListEntity> lists = MainLooperWait.value(cloud.getAddedPlayListLiveData(), l -> !l.isEmpty() && l.get(0).getListCount() > 0);
        assertEquals("Road", lists.get(0).getList_title());
        assertEquals(1, lists.get(0).getListCount());
        assertTrue(file.exists());
    }

    @Test
    public void localSearchFindsASongByPartOfItsTitle() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        media.place("Music/Morning Light.mp3", "audio/mpeg", "Morning Light", "Ann", 64);
        media.place("Music/Evening Tide.mp3", "audio/mpeg", "Evening Tide", "Bo", 64);
        MainActivity activity = offlineTab();
        MainLooperWait.until(() -> OfflineTabTest.rowWithText(activity.getWindow().getDecorView(), "Evening Tide") != null);

        shadowOf(activity).clickMenuItem(R.id.action_search);
        MainLooperWait.until(() -> activity.findViewById(R.id.etInput) != null);
        ((EditText) activity.findViewById(R.id.etInput)).setText("ligh");
        View screen = activity.getWindow().getDecorView();
        MainLooperWait.until(() -> OfflineTabTest.rowWithText(screen, "Morning Light") != null
                && OfflineTabTest.rowWithText(screen, "Evening Tide") == null);
    }

    /** MainActivity as the launcher starts it, its player service bound, on the Offline tab. */
    static MainActivity offlineTab() {
        BoundPlayer.serve(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navOffline);
        return activity;
    }

    /** Taps the dialog's playlist row of that title once the list shows it. */
    private static void tapPlaylist(Dialog dialog, String title) throws InterruptedException {
        RecyclerView list = dialog.findViewById(R.id.playlist_recycler);
        View[] row = new View[1];
        MainLooperWait.until(() -> (row[0] = OfflineTabTest.rowWithText(list, title)) != null);
        row[0].findViewById(R.id.select_playlist_layout).performClick();
    }
}
