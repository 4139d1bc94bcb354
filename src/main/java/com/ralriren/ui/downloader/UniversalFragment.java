package com.ralriren.ui.downloader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralriren.dao.entity.TabEntity;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.utils.webview.BridgeWebView;
import com.mx.in.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.LogEventPoster;
import app.analytics.OtherTaskExtractEvent;
import app.media.DownloadStarter;
import app.util.EventLogger;
import app.util.Logger;

/**
 * The page of a downloader tab that is not YouTube (type 2, such as SoundCloud): the tab's site
 * in a BridgeWebView, loaded with the tab's headers, user agent and scale; after the bridge, the
 * tab's script runs on every page. The script hands the files it finds to the handler
 * "socialDownload" ({"param":[{"id","url","title","cookie"}]}): an .m3u8 playlist becomes an HLS
 * download, anything else a plain one. "processException" reports a failed extraction.
 */
public class UniversalFragment extends BaseFragment {
    public TabEntity tabEntity;
    public BridgeWebView webView;

    public static UniversalFragment newInstance(TabEntity entity) {
        UniversalFragment fragment = new UniversalFragment();
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "pageview_" + tabEntity.getTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabEntity = requireArguments().getParcelable("entity");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_universal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setDomStorageEnabled(true);
        if (!TextUtils.isEmpty(tabEntity.getUserAgent())) {
            webView.getSettings().setUserAgentString(tabEntity.getUserAgent());
        }
        if (tabEntity.getScale() > 0) {
            webView.setInitialScale(tabEntity.getScale());
        }
        webView.registerHandler("socialDownload", (data, callback) -> startDownloads(data));
        webView.registerHandler("processException", (data, callback) -> {
            if (Logger.debugEnabled) {
                Logger.error("UniversalFragment", tabEntity.getTitle() + " script exception: " + data);
            }
            LogEventPoster.sendEvent(new OtherTaskExtractEvent("", tabEntity.getTitle(), true));
        });
        if (!TextUtils.isEmpty(tabEntity.getJs()) && tabEntity.getJs().startsWith("javascript:")) {
            webView.pageScript = tabEntity.getJs();
        }
        // Back steps through the page history first.
        getMainActivity().setOnBack(() -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return false;
            }
            return true;
        });
        webView.loadUrl(tabEntity.getUrl(), tabEntity.getHeader());
    }

    private void startDownloads(String data) {
        EventLogger.clickDownloaderPageDownloadBtn(tabEntity.getTitle());
        try {
            JSONArray files = new JSONObject(data).getJSONArray("param");
            DownloadStarter starter = new DownloadStarter(getMainActivity());
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                String url = file.getString("url");
                String title = file.optString("title", tabEntity.getTitle());
                String cookie = file.optString("cookie");
                if (url.contains(".m3u8")) {
                    starter.startAudioM3u8Download(tabEntity.getTitle(), url, title, cookie, 12);
                } else {
                    starter.startAudioMusicDownload(tabEntity.getTitle(), i, url, title, cookie, 12);
                }
                LogEventPoster.sendEvent(new OtherTaskExtractEvent(file.optString("id"), tabEntity.getTitle(), false));
            }
        } catch (JSONException e) {
            LogEventPoster.sendEvent(new OtherTaskExtractEvent("", tabEntity.getTitle(), true));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
    }
}
