package com.ralriren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import backend.StandInServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.FreshDatabase;
import com.ralriren.dao.OfferDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.databinding.DiscoverAppsListBigImageItemBinding;
import com.ralriren.databinding.DownloadListItemBinding;
import com.ralriren.databinding.FragmentMusicPlayerBinding;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.offer.ui.AppsFragment;
import com.ralriren.service.BoundPlayer;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.offline.DownloadFragment;
import com.ralriren.ui.offline.OfflineFragment;
import com.xx.videoplayer.Controller;
import com.xx.videoplayer.VideoPlayerActivity;

import app.activate.OfferListFetcher;
import app.media.TestMediaStore;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The screens a user taps through, drawn at a phone's size (target/screens/*.png): the Songs list,
 * the player while a song plays, the Download tab with a running and a finished download, the Apps
 * page and the video player with its bar up. Each control shows, inside the screen, with its own
 * place (none overlaps another), and each icon has an image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenLayoutTest {

    @Rule
    public FreshDatabase freshDatabase = new FreshDatabase();

    private final MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();

    @Test
    public void songsPlayerAndDownloadTab() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        store.place("Music/Morning Light.mp3", "audio/mpeg", "Morning Light", "Ann", 64);
        store.place("Music/River Song.mp3", "audio/mpeg", "River Song", "Ben", 2048);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicPlayerService service = BoundPlayer.serve(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navOffline);
        MainLooperWait.until(() -> bindings(screen, NameSortListItemBinding.class).size() == 2);

        List<View> controls = new ArrayList<>();
        for (NameSortListItemBinding row : bindings(screen, NameSortListItemBinding.class)) {
            row.executePendingBindings();
            controls.addAll(List.of(row.icon, row.titleText, row.artistName, row.sizeText, row.durationText,
                    row.addPlaylistIcon, row.shareIcon, row.menuIcon));
        }
        check(screen, "songs", controls);

        bindings(screen, NameSortListItemBinding.class).get(0).getRoot().performClick();
        MainLooperWait.until(() -> service.mMediaPlayer != null && service.mMediaPlayer.isPlaying()
                && bindings(screen, FragmentMusicPlayerBinding.class).size() == 1);
        FragmentMusicPlayerBinding player = bindings(screen, FragmentMusicPlayerBinding.class).get(0);
        player.executePendingBindings();
        // Fields as the binding names them: tvSubtitle is the title, tvCurrentTime the artist,
        // tvTotalTime the elapsed time, tvHeader the length; ivRepeat is previous, ivCover repeat,
        // ivPrevious the list.
        check(screen, "player", List.of(player.ivAlbum, player.tvSubtitle, player.tvCurrentTime, player.tvTotalTime,
                player.seekProgress, player.tvHeader, player.ivRepeat, player.ivPlayPause, player.ivNext,
                player.ivCover, player.ivPrevious));

        activity.onBackPressed();
        MainLooperWait.until(() -> fragment(activity.getSupportFragmentManager(), OfflineFragment.class) != null);
        OfflineFragment offline = fragment(activity.getSupportFragmentManager(), OfflineFragment.class);
        offline.tabLayout.getTabAt(4).select();
        DownloadFragment downloads = offline.downloadFragment;
        MainLooperWait.until(() -> downloads.viewModel != null);
        DownloadHistoryEntity running = download("Evening Rain.mp4", "video", 0, null);
        running.setProgress(40);
        DownloadHistoryEntity done = download("Morning Light.m4a", "music", 1,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Music/Morning Light.mp3")));
        done.setCdnUrl("https://cdn.example/1");
        downloads.viewModel.downloadingLiveData.setValue(List.of(running, done));
        MainLooperWait.until(() -> bindings(screen, DownloadListItemBinding.class).size() == 2);
        DownloadListItemBinding first = bindings(screen, DownloadListItemBinding.class).get(0);
        DownloadListItemBinding second = bindings(screen, DownloadListItemBinding.class).get(1);
        first.executePendingBindings();
        second.executePendingBindings();
        // Running: cover, name, MV, size, bar and percent, Pause and cancel (ivMenu); finished:
        // cover, server mark (divider), name, size and the file's menu (ivAction).
        check(screen, "download", List.of(first.ivCover, first.tvProgress, first.tvName, first.tvTime, first.progressBar,
                first.tvExtra, first.btnPause, first.ivMenu, second.ivCover, second.divider, second.tvProgress,
                second.tvTime, second.ivAction));
    }

    @Test
    public void appsPage() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        try {
            OfferDatabase.instance = null;
            AppContext.initContext(app);
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            AppExecutors.getInstance().networkIo().submit(() -> new OfferListFetcher().fetchFromCloud()).get();
            BoundPlayer.serve(app);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppsFragment apps = new AppsFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, apps).commitNow();
            MainLooperWait.until(() -> bindings(apps.getView(), DiscoverAppsListBigImageItemBinding.class).size() >= 2);

            List<View> controls = new ArrayList<>();
            for (DiscoverAppsListBigImageItemBinding row : bindings(apps.getView(), DiscoverAppsListBigImageItemBinding.class)) {
                row.executePendingBindings();
                controls.addAll(List.of(row.bigIcon, row.icon, row.appName, row.cbExtend, row.pbDownload, row.description));
                // The button's word sits on its bar.
                assertTrue(rect(row.getRoot(), row.pbDownload).contains(rect(row.getRoot(), row.tvButton)));
            }
            check(apps.getView(), "apps", controls);
        } finally {
            System.clearProperty(BackendSetting.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void videoPlayerBar() throws Exception {
        File clip = new File(Environment.getExternalStorageDirectory(), "MusiX/video/Clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(95000, 0));
        // The activity's own MediaPlayer has no source: like a real one, it refuses calls then.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("path", clip.getPath()).putExtra("name", "Clip");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The decoder finds a video track in the file.
        MediaPlayer media = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return new TrackInfo[]{ReflectionHelpers.callConstructor(TrackInfo.class,
                        ClassParameter.from(int.class, TrackInfo.MEDIA_TRACK_TYPE_VIDEO), ClassParameter.from(MediaFormat.class, new MediaFormat()))};
            }
        };
        media.setDataSource(clip.getPath());
        media.prepare();
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(media);
        activity.onInfo(media, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Controller bar = activity.controller;
        assertTrue(bar.isShowing());
        assertFalse(activity.isFinishing());
        check(activity.getWindow().getDecorView(), "video", List.of(bar.pauseButton, bar.currentTime, bar.progressBar, bar.endTime,
                activity.findViewById(R.id.video_play_pause), activity.findViewById(R.id.surface_view_clock),
                activity.findViewById(R.id.video_screen_rotate_change)));
        // The times are light on the black video.
        assertEquals(Color.WHITE, bar.currentTime.getCurrentTextColor());
        assertEquals(Color.WHITE, bar.endTime.getCurrentTextColor());
    }

    private static DownloadHistoryEntity download(String name, String category, int status, Uri uri) {
        DownloadHistoryEntity entity = new DownloadHistoryEntity();
        entity.setName(name);
        entity.setCategory(category);
        entity.setStatus(status);
        entity.setUri(uri);
        entity.setUrl("https://example/" + name);
        entity.setTotalSize(3_200_000);
        return entity;
    }

    /**
     * Lays the screen out at the display's size and writes it to target/screens/NAME.png; then each
     * control is shown with a size inside it, no two overlap, and each image view has its image.
     */
    private static void check(View screen, String name, List<View> controls) throws Exception {
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Rect> placed = new ArrayList<>();
        for (View view : controls) {
            String what = name + " control " + placed.size();
            Rect rect = rect(screen, view);
            assertTrue(what + " shown", view.isShown());
            assertTrue(what + " " + rect, !rect.isEmpty() && new Rect(0, 0, width, height).contains(rect));
            for (Rect other : placed) {
                assertFalse(what + " " + rect + " overlaps " + other, Rect.intersects(rect, other));
            }
            placed.add(rect);
            if (view instanceof ImageView) {
                assertNotNull(what + " image", ((ImageView) view).getDrawable());
            }
        }
    }

    /** The view's bounds in root's coordinates. */
    private static Rect rect(View root, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != root; v = (View) v.getParent()) {
            rect.offset(v.getLeft() - ((View) v.getParent()).getScrollX(), v.getTop() - ((View) v.getParent()).getScrollY());
        }
        return rect;
    }

    /** The bindings of the shown layouts of that type under view, in order. */
    private static <T> List<T> bindings(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view == null || !view.isShown()) return found;
        Object binding = view.getTag(R.id.dataBinding);
        if (type.isInstance(binding)) found.add(type.cast(binding));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(bindings(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
