package com.ralriren.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.model.MusicPlayModel;
import com.ralriren.service.BoundPlayer;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.MainActivity;

import app.media.FileUtils;
import app.media.TestMediaStore;
import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A song placed on the device's storage shows in the Offline tab's Songs list after the scan;
 * tapping it plays it: the service reports it playing, its notification and, back on the main
 * screen, the mini player show its name.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTabTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    @Test
    public void scannedSongShowsInSongsAndPlaysOnTap() throws Exception {
        MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();
        TestMediaStore.install().place("Music/Morning Light.mp3", "audio/mpeg", "Morning Light", "Ann", 64);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlayerService service = BoundPlayer.serve(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bottom = activity.findViewById(R.id.bottomNavigationView);
        bottom.setSelectedItemId(R.id.navOffline);
        View[] row = new View[1];
        MainLooperWait.until(() -> (row[0] = rowWithText(activity.getWindow().getDecorView(), "Morning Light")) != null);

        row[0].performClick();
        MainLooperWait.until(() -> {
            MusicPlayModel model = service.getPlayModel().getValue();
            return model != null && "Morning Light".equals(model.getTitle()) && service.mMediaPlayer != null
                    && service.mMediaPlayer.isPlaying();
        });
        View notification = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new android.widget.FrameLayout(app));
        assertEquals("Morning Light", ((TextView) notification.findViewById(R.id.tvPlayerName)).getText().toString());

        activity.onBackPressed();
        MainLooperWait.until(() -> {
            TextView mini = activity.findViewById(R.id.tvPlayerName);
            return mini != null && mini.isShown() && "Morning Light".contentEquals(mini.getText());
        });
    }

    /**
     * Downloads are saved as "Title.m4a.mxx" and "Title.mp4.mvx" rows of the media store (as the
     * download engine's saveAudio does): while the app runs, the songs show in Songs and the video
     * in MV, with no reopening.
     */
    @Test
    public void savedDownloadsShowInSongsAndMvAtOnce() throws Exception {
        MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();
        TestMediaStore.install();
        MainActivity activity = LocalSongJobsTest.offlineTab();
        MainLooperWait.until(() -> activity.findViewById(R.id.viewpager) != null);

        for (String name : new String[]{"Blue Road.m4a.mxx", "Red Sky.m4a.mxx", "Clip.mp4.mvx"}) {
            File download = new File(app.getCacheDir(), name + ".temp");
            Files.write(download.toPath(), new byte[64]);
            assertNotNull(AppExecutors.getInstance().networkIo().submit(() -> FileUtils.saveAudio(download, name)).get());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the media store listener's debounce
        View screen = activity.getWindow().getDecorView();
        MainLooperWait.until(() -> rowWithText(screen, "Blue Road.m4a") != null && rowWithText(screen, "Red Sky.m4a") != null);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        MainLooperWait.until(() -> rowWithText(screen, "Clip.mp4") != null);
    }

    /** The list row (a RecyclerView child) that shows text, or null. */
    static View rowWithText(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
