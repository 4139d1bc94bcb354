package com.ralriren.ui.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import backend.StandInServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mx.in.R;
import com.ralriren.MusiXApp;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.databinding.ThirdVideoListItemBinding;
import com.ralriren.service.BoundPlayer;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.service.WebDownloadService;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.utils.download.WebDownloadInfo;
import com.ralriren.utils.webview.BridgeWebView;

import app.work.WorkScheduler;
import app.bridge.webview.BridgeWebViewClient;
import app.download.fast.WebDownloadManager;
import app.music.repository.MusicDataRepository;
import app.music.repository.TabDataRepository;
import app.net.NetworkTypeHelper;
import app.task.TabAndJsTask;
import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The Downloader tab with the backend stand-in's tabs (fetched as the start-up sync does): a page
 * per tab, the YouTube page's download button, the search entry, and the search results the
 * Search tab's script hands over (Robolectric's WebView runs no script: the test answers as the
 * page would).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTabTest {

    private MusiXApp app;
    private StandInServer standIn;
    private MainActivity activity;
    private MusicPlayerService service;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, standIn.url());
        AppDatabase.instance = null;
        NetApiDatabase.instance = null;
        TabDataRepository.instance = null;
        MusicDataRepository.instance = null;
        WebDownloadManager.instance = null;
        WorkScheduler.instance = null;
        app = (MusiXApp) RuntimeEnvironment.getApplication();
        // Robolectric's active network has no capabilities; the app reads them (API 23+) for the type.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooperWait.until(() -> !NetworkTypeHelper.isNetWorkNotAvailable());
        AppExecutors.getInstance().diskIo().submit(() -> new TabAndJsTask(app).startRunTask()).get();
        // MainActivity binds the player service at start; the bind is answered by the service.
        service = BoundPlayer.serve(app);
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        standIn.stop();
    }

    @Test
    public void onePagePerTabAndTheYouTubePageDownloadsTheWatchedVideo() throws Exception {
        DownloaderFragment tab = openDownloaderTab();
        MainLooperWait.until(() -> tab.currentFragment instanceof YFragment);
        YFragment youtube = (YFragment) tab.currentFragment;
        assertEquals("https://m.youtube.com/", shadowOf(youtube.webView).getLastLoadedUrl());

        // The next page is SoundCloud's; Search gets none, so a later position stays there.
        activity.getMainViewModel().setDownloaderTabPosition(1);
        tab.backFromDownloaderSearch();
        MainLooperWait.until(() -> tab.currentFragment instanceof UniversalFragment && tab.currentFragment.getView() != null);
        UniversalFragment soundCloud = (UniversalFragment) tab.currentFragment;
        assertEquals("https://m.soundcloud.com/", shadowOf(soundCloud.webView).getLastLoadedUrl());
        assertEquals("https://m.soundcloud.com/", shadowOf(soundCloud.webView).getLastAdditionalHttpHeaders().get("Referer"));
        activity.getMainViewModel().setDownloaderTabPosition(4);
        tab.backFromDownloaderSearch();
        MainLooperWait.until(() -> activity.getMainViewModel().getDownloaderTabPosition() == 1);
        assertSame(soundCloud, tab.currentFragment);

        // A watch page on the YouTube page: its button downloads that video's audio.
        activity.getMainViewModel().setDownloaderTabPosition(0);
        tab.backFromDownloaderSearch();
        MainLooperWait.until(() -> tab.currentFragment == youtube);
        youtube.webView.loadUrl("https://m.youtube.com/watch?v=abc123&list=PL7");
        shadowOf(youtube.webView).getWebChromeClient().onReceivedTitle(youtube.webView, "Morning Light");
        MainLooperWait.until(() -> youtube.downloadFab.getVisibility() == View.VISIBLE);
        youtube.downloadFab.performClick();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!WebDownloadService.class.getName().equals(started.getComponent().getClassName()));
        WebDownloadInfo info = (WebDownloadInfo) started.getSerializableExtra("downloadInfo");
        assertEquals("https://m.youtube.com/watch?v=abc123", info.getUrl());
        assertEquals("abc123", info.getFile_id());
        assertEquals("Morning Light.m4a", info.getName());
        assertEquals("ytb_web", info.getDownloadFrom());
    }

    @Test
    public void aPageWhoseVideoIdComesLastMakesThatVideoDownloadable() throws Exception {
        DownloaderFragment tab = openDownloaderTab();
        MainLooperWait.until(() -> tab.currentFragment instanceof YFragment);
        YFragment youtube = (YFragment) tab.currentFragment;
        youtube.webView.loadUrl("https://m.youtube.com/?app=m&pltype=content&video_id=abc123");
        shadowOf(youtube.webView).getWebChromeClient().onReceivedTitle(youtube.webView, "Morning Light");
        assertEquals("https://m.youtube.com/watch?v=abc123", youtube.currentVideoUrl);
    }

    @Test
    public void searchEntryShowsTheStandInsLabelsAndSuggestionsAndKeepsTheSearchesMade() throws Exception {
        DownloaderLabelFragment label = openSearch();
        MainLooperWait.until(() -> label.hotLabelsLayout.getChildCount() == 5);
        assertEquals("ada rivers", ((TextView) label.hotLabelsLayout.getChildAt(0)).getText().toString());

        label.searchInput.setText("mor");
        MainLooperWait.until(() -> label.suggestionsPanel.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Morning Light", "Morning Rain", "morning songs", "Hana Mori"), label.suggestionAdapter.getCurrentList());

        label.searchInput.setText("");
        label.requireView().findViewById(R.id.tvSearch).performClick();
        assertEquals(app.getString(R.string.please_input_search_key), ShadowToast.getTextOfLatestToast());

        label.searchInput.setText("lofi");
        label.requireView().findViewById(R.id.tvSearch).performClick();
        DownloaderSearchFragment[] search = new DownloaderSearchFragment[1];
        MainLooperWait.until(() -> (search[0] = find(activity.getSupportFragmentManager(), DownloaderSearchFragment.class)) != null
                && search[0].getView() != null);
        search[0].requireView().findViewById(R.id.ivBack).performClick();
        DownloaderLabelFragment[] again = new DownloaderLabelFragment[1];
        MainLooperWait.until(() -> (again[0] = find(activity.getSupportFragmentManager(), DownloaderLabelFragment.class)) != null
                && again[0].getView() != null && again[0].localLabelsLayout.getChildCount() == 1);
        assertEquals("lofi", ((TextView) again[0].localLabelsLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void resultsOfTheSearchScriptAreListedAndATapPlaysOneThroughExtraction() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

        DownloaderLabelFragment label = openSearch();
        label.searchInput.setText("lofi");
        label.requireView().findViewById(R.id.tvSearch).performClick();
        DownloaderSearchFragment[] search = new DownloaderSearchFragment[1];
        MainLooperWait.until(() -> (search[0] = find(activity.getSupportFragmentManager(), DownloaderSearchFragment.class)) != null
                && search[0].getView() != null);
        BridgeWebView page = search[0].requireView().findViewById(R.id.yt_search_web_view);
        MainLooperWait.until(() -> "https://m.youtube.com/results?search_query=lofi".equals(shadowOf(page).getLastLoadedUrl()));
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(page).getWebViewClient();
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The Search tab's script (the stand-in's youtube_search.js, as the start-up sync stored it) runs after the bridge.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("youtube_search"));

        String results = "[{\"handlerName\":\"searchResult\",\"data\":{\"param\":{\"key\":\"lofi\",\"page\":1,\"list\":["
                + "{\"id\":\"abc123\",\"title\":\"Lofi Morning\",\"author\":\"Ada Rivers\",\"duration\":\"3:41\",\"viewCount\":\"1.2K\"},"
                + "{\"id\":\"def456\",\"title\":\"Lofi Night\",\"author\":\"Chen Li\",\"duration\":\"4:02\",\"viewCount\":\"800\"}]}}}]";
        client.shouldOverrideUrlLoading(page, "musix://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(page, "musix://return/_fetchQueue/" + Uri.encode(results));
        MainLooperWait.until(() -> search[0].recyclerView.getChildCount() == 2);
        View first = search[0].recyclerView.getChildAt(0);
        @SuppressWarnings("unchecked")
        BaseViewHolder<ThirdVideoListItemBinding> row = (BaseViewHolder<ThirdVideoListItemBinding>) search[0].recyclerView.getChildViewHolder(first);
        assertEquals("Lofi Morning", row.getViewDataBinding().titleText.getText().toString());

        // The stand-in's tabs hold no extractor tab: the tap extracts through NewPipe's path.
        first.performClick();
        MainLooperWait.until(() -> service.currentEntity != null && service.currentEntity.getMusicEntity().getUri() != null
                && service.mMediaPlayer != null && service.mMediaPlayer.isPlaying());
        assertEquals("abc123", service.currentEntity.getMusicEntity().getYtFileId());
        assertTrue(service.currentEntity.getMusicEntity().getUri().startsWith(standIn.url() + "/files/yt/abc123/a/"));
    }

    private DownloaderFragment openDownloaderTab() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooperWait.until(() -> activity.getYtSearchItem() != null);
        BottomNavigationView bottom = activity.findViewById(R.id.bottomNavigationView);
        bottom.setSelectedItemId(R.id.navDownloader);
        DownloaderFragment[] tab = new DownloaderFragment[1];
        MainLooperWait.until(() -> (tab[0] = find(activity.getSupportFragmentManager(), DownloaderFragment.class)) != null
                && tab[0].currentFragment != null);
        return tab[0];
    }

    /** The toolbar's online search, as a tap on it opens it from the Downloader tab. */
    private DownloaderLabelFragment openSearch() throws InterruptedException {
        openDownloaderTab();
        activity.getYtSearchItem().getActionView().findViewById(R.id.search_layout).performClick();
        DownloaderLabelFragment[] label = new DownloaderLabelFragment[1];
        MainLooperWait.until(() -> (label[0] = find(activity.getSupportFragmentManager(), DownloaderLabelFragment.class)) != null
                && label[0].getView() != null);
        return label[0];
    }

    /** The first fragment of the type, searched through every nested fragment manager. */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
