package com.ralriren.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.model.MusicPlayModel;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.MainActivity;

import app.media.TestMediaStore;
import app.util.MainLooperWait;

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
        MusicPlayerService service = Robolectric.setupService(MusicPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.binder);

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

    /** The list row (a RecyclerView child) that shows text, or null. */
    private static View rowWithText(View view, String text) {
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
