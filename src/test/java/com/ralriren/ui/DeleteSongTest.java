package com.ralriren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.provider.MediaStore;

import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.service.BoundPlayer;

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
import org.robolectric.shadows.ShadowToast;


/**
 * A song deleted from its menu (MainActivity.deleteFile) is gone from the Offline list, from the
 * disk and from MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteSongTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    @Test
    public void deletedSongLeavesTheListTheDiskAndMediaStore() throws Exception {
        MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();
        TestMediaStore media = TestMediaStore.install();
        File kept = media.place("Music/Kept.mp3", "audio/mpeg", "Kept", "Ann", 64);
        File gone = media.place("Music/Gone.mp3", "audio/mpeg", "Gone", "Ann", 64);
        BoundPlayer.serve(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainViewModel's scan fills the list the Songs tab shows.
        List<MusicEntity> songs = MainLooperWait.value(app.getLocalMusicByNameLiveData(), list -> list.size() == 2);
        MusicEntity song = songs.stream().filter(m -> "Gone".equals(m.getTitle())).findFirst().get();

        activity.deleteFile(song);
        songs = MainLooperWait.value(app.getLocalMusicByNameLiveData(), list -> list.size() == 1);
        // The list shrinks when the row leaves the database; the media store row goes after it.
        MainLooperWait.until(() -> ShadowToast.showedToast(app.getString(R.string.delete_success, "Gone")));
        assertEquals("Kept", songs.get(0).getTitle());
        assertFalse(gone.exists());
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_data"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(kept.getAbsolutePath(), cursor.getString(0));
        }
    }
}
