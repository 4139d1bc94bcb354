/*
 * Shows online songs recommended from whatever is playing. When a loaded track appears in the play
 * model, a search key is derived from its artist or title. If that key differs from the last
 * recommend key stored in mainViewModel, MusicSearch runs the search through a BridgeWebView and
 * writes results into the recommend LiveData. The list observer turns a null value into the
 * loading state and submits anything else to the adapter. A second observer refreshes single rows
 * as their download state changes, and bindViewHolderData maps each state to the download icon,
 * its clickability and its animation.
 */
package com.ralriren.ui.player;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LiveData;

import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.databinding.RecommendSongsListItemBinding;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.offline.BaseSortFragment;
import com.ralriren.utils.download.WebDownloadInfo;
import com.ralriren.utils.webview.BridgeWebView;
import com.mx.in.R;

import app.music.search.MusicSearch;
import app.util.AppContext;
import app.util.EventLogger;
import app.util.Logger;
import app.download.fast.WebDownloadManager;
import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;

import java.util.List;

public class RecommendFragment
    extends BaseSortFragment<YTMusicDownloadInfo, RecommendSongsListItemBinding> {

  /**
   * Icon edge in pixels, from dp_64, used for every Glide icon load.
   */
  public int itemImageSize;
  /**
   * Created in onViewCreated and released in onDestroyView. It writes search results into the
   * recommend LiveData it is given.
   */
  public MusicSearch recommendSearcher;
  public final String logTag = "RecommendFragment";

  @Override public String getScreenName() {
    return "pageview_yt_recommend";
  }

  @Override public String getTitle() {
    return AppContext.getInstance().getString(R.string.recommend_songs);
  }

  @Override
  public void onDestroy() {
    if (Logger.debugEnabled) {
      Logger.error(logTag, "onDestroy---- " + getLifecycle().getCurrentState());
    }
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    if (Logger.debugEnabled) {
      Logger.error(logTag, "onDestroyView---");
    }
    recommendSearcher.destroyView();
    mainViewModel.getYtSearchResultItemLiveData().removeObservers(getViewLifecycleOwner());
    mainViewModel.getYtRecommendResultLiveData().removeObservers(getViewLifecycleOwner());
    super.onDestroyView();
    // Runs after the superclass teardown, passing the "i_search_down" tag to the activity.
    getMainActivity().initActionOfferRecommend("i_search_down");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (Logger.debugEnabled) {
      Logger.error(logTag, "onDetach---- ");
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (Logger.debugEnabled) {
      Logger.error(logTag, "onViewCreated---- " + getLifecycle().getCurrentState());
    }
    itemImageSize = getResources().getDimensionPixelSize(R.dimen.dp_64);

    // Results are ignored while fragmentLifecycleCanUse is false. A null list means a search is
    // pending; a list is submitted and the searcher's state is reset.
    mainViewModel.getYtRecommendResultLiveData().observe(getViewLifecycleOwner(), ytMusicDownloadInfos -> {
      if (Logger.debugEnabled) {
        Logger.error(logTag, "getYtRecommendResultLiveData fragmentLifecycleCanUse="
            + fragmentLifecycleCanUse()
            + ",ytMusicDownloadInfos="
            + (ytMusicDownloadInfos == null ? "null" : ytMusicDownloadInfos.size()));
      }
      if (fragmentLifecycleCanUse()) {
        if (ytMusicDownloadInfos == null) {
          showLoading();
        } else {
          submitList(ytMusicDownloadInfos);
          recommendSearcher.resetValue();
        }
      }
    });

    BridgeWebView mWebViewSearch = view.findViewById(R.id.yt_search_web_view);
    // This observer is registered before the searcher exists, but LiveData delivers only once the
    // view lifecycle is started, after this assignment, so resetValue never sees a null searcher.
    recommendSearcher = new MusicSearch(this, mainViewModel.getYtRecommendResultLiveData(), mWebViewSearch, true);

    //播放中的音乐引导推荐搜索
    if (getMainActivity() != null) {
      getMainActivity().getPlayMusic().observe(getViewLifecycleOwner(), musicPlayModel -> {
        if (musicPlayModel != null) {
          if (Logger.debugEnabled) {
            Logger.error(logTag, "model getDuration="
                + musicPlayModel.getDuration()
                + ",getProgress="
                + musicPlayModel.getProgress()
                + ",getTitle="
                + musicPlayModel.getTitle());
          }

          // A non-zero duration marks the track as loaded, so no search starts while it is still
          // preparing.
          if (musicPlayModel.getCurrentEntity() != null
              && musicPlayModel.getDuration() != 0
          ) {
            if (Logger.debugEnabled) {
              Logger.error(logTag, "getArtist=" + musicPlayModel.getArtist()
                  + ",model.getTitle()="
                  + musicPlayModel.getTitle()
                  + ",getLastSearchKey="
                  + mainViewModel.getYtLastRecommendSearchKey());
            }

            //当前播放歌手不为空，且不包含有unknown的信息情况下
            String key;
            // The key is the artist unless it is empty or contains "unknown" (case-sensitive).
            // Otherwise it is the title cut at its first dot, so "Song.mp3" becomes "Song", or the
            // whole title when there is no dot.
            if (!TextUtils.isEmpty(musicPlayModel.getArtist())
                && !musicPlayModel.getArtist()
                .contains("unknown")
            ) {
              key = musicPlayModel.getArtist();
            } else if (musicPlayModel.getTitle().contains(".")) {
              key = musicPlayModel.getTitle()
                  .substring(0, musicPlayModel.getTitle().indexOf("."));
            } else {
              key = musicPlayModel.getTitle();
            }

            LiveData<List<YTMusicDownloadInfo>> mediatorLiveData =
                mainViewModel.getYtRecommendResultLiveData();
            if (Logger.debugEnabled) {
              Logger.error(logTag, "mediatorLiveData="
                  + (mediatorLiveData.getValue() == null
                  ? "-1"
                  : mediatorLiveData.getValue().size())
                  + ",getYtLastRecommendSearchKey="
                  + mainViewModel.getYtLastRecommendSearchKey()
                  + ",key="
                  + key
                  + ",getDuration="
                  + musicPlayModel.getDuration()
                  + ",getProgress="
                  + musicPlayModel.getProgress());
            }

            // An unchanged key does nothing, so the many progress updates for one track start at
            // most one search.
            if (TextUtils.equals(mainViewModel.getYtLastRecommendSearchKey(), key)) {
            } else {
              startSearch(key);
            }
          }
        }
      });
    }

    //单个下载的item element
    mainViewModel.getYtSearchResultItemLiveData()
        .observe(getViewLifecycleOwner(), ytMusicDownloadInfoQueue -> {
          // Entries flagged by isGeted are skipped. The row is found with indexOf, which relies on
          // YTMusicDownloadInfo's equals; items not in the current list (-1) are ignored.
          if (ytMusicDownloadInfoQueue != null && !ytMusicDownloadInfoQueue.isGeted()) {
            YTMusicDownloadInfo ytMusicDownloadInfo = ytMusicDownloadInfoQueue.getData();
            if (ytMusicDownloadInfo != null) {
              int position = adapter.getCurrentList().indexOf(ytMusicDownloadInfo);
              if (Logger.debugEnabled) {
                Logger.debug(logTag, "getYtSearchResultItemLiveData getTitle="
                    + ytMusicDownloadInfo.getTitle()
                    + ",position="
                    + position
                    + ",getDownload_state="
                    + ytMusicDownloadInfo.getDownload_state());
              }
              if (position != -1) {
                // The finished task is dropped from the manager's map, and the row is rebound with
                // the item as payload so only its download state changes.
                WebDownloadManager.getInstance().removeDownloadedTaskMap(ytMusicDownloadInfo);
                notifyItemPayload(position, ytMusicDownloadInfo);
              }
            }
          }
        });
    // Loading stays visible until the first non-null result list arrives.
    showLoading();

    if (Logger.debugEnabled) {
      Logger.debug(logTag,
          "getSearchTabData getUrl=" + mWebViewSearch.getUrl() + ",getYtLastSearchKey=" + mainViewModel.getYtLastSearchKey());
    }
  }

  @Override
  public void onVisibilityChangedToUser(boolean isVisibleToUser) {
    super.onVisibilityChangedToUser(isVisibleToUser);
    if (isVisibleToUser) {
      EventLogger.logEvent("click_recommend_tab");
    }
  }

  private void startSearch(String key) {
    // The key is stored before searching, so emissions that arrive while the search runs don't
    // start it again.
    mainViewModel.setYtLastRecommendSearchKey(key);
    EventLogger.logEvent("recommend_search");
    recommendSearcher.startSearch(key);
    showLoading();
  }

  @Override public void bindViewHolderData(BaseViewHolder<RecommendSongsListItemBinding> holder,
      YTMusicDownloadInfo ytMusicDownloadInfo, List<Object> payLoad) {
    AppCompatImageView downloadHint = holder.getViewDataBinding().downloadButton;
    holder.getViewDataBinding().setItem(ytMusicDownloadInfo);
    if (Logger.debugEnabled) {
      Logger.debug(logTag, "NotificationActionBroadcast----bindViewHolderData-----getDownload_state="
          + ytMusicDownloadInfo.getDownload_state()
          + ",getName="
          + ytMusicDownloadInfo.getName()
          + ",payLoad="
          + payLoad);
    }

    // Without network only a toast is shown. Otherwise the tapped song plays with the whole
    // current list as its queue, then the parent's playSong runs.
    holder.getViewDataBinding().getRoot().setOnClickListener(v -> {
      // check network
      if (NetworkTypeHelper.isNetWorkNotAvailable()) {
        toastMsg(R.string.download_pre_check_no_internet);
        return;
      }
      getMainActivity().playOnlineMusic(ytMusicDownloadInfo, adapter.getCurrentList(), "recommend");

      // 播放按钮点击
      if (getParentFragment() != null) {
        ((MusicPlayerFragment) getParentFragment()).playSong();
      }
    });

    downloadHint.setOnClickListener(v -> {
      if (Logger.debugEnabled) {
        Logger.debug(logTag, "setOnClickListener getDownloadUrl=" + ytMusicDownloadInfo.getDownloadUrl());
      }
      String downloadUrl = ytMusicDownloadInfo.getDownloadUrl();
      EventLogger.logEvent("click_recommend_music_download");
      // An empty download URL only shows a toast. After preCheckCanDownload passes, the dialog's
      // callback marks the item as waiting and starts the rotating loading icon.
      if (TextUtils.isEmpty(downloadUrl)) {
        toastMsg("url is null");
        return;
      }
      if (preCheckCanDownload()) {
        showDownloadSelectDialog(downloadUrl, ytMusicDownloadInfo.getTitle(),
            ytMusicDownloadInfo.getFile_id(), "", "", downloadHint, "recommend", this,"i_search_down", () -> {
              ytMusicDownloadInfo.setDownload_state(WebDownloadInfo.STATE_WAITING);
              downloadHint.setImageResource(R.mipmap.m_downloads_loading);
              downloadHint.startAnimation(rotateAnimation);
            });
      }
    });

    if (!TextUtils.isEmpty(ytMusicDownloadInfo.getIcon())) {
      GlideUtil.loadIconFromNet(getMainActivity(), ytMusicDownloadInfo.getIcon(),
          holder.getViewDataBinding().icon, 0, itemImageSize,
          itemImageSize);
    }

    int downState;
    boolean starLoading = false;
    int drawableId;
    // A payload carries the latest copy of the item; its download state is copied onto the bound
    // item before the icon is chosen.
    if (!payLoad.isEmpty()) {
      WebDownloadInfo webDownloadInfo = (YTMusicDownloadInfo) payLoad.get(0);
      if (Logger.debugEnabled) {
        Logger.debug(logTag, "DownloaderSearchFragmentNotificationActionBroadcast----bindViewHolderData-----getDownload_state="
            + ytMusicDownloadInfo.getDownload_state()
            + ",getName="
            + ytMusicDownloadInfo.getTitle()
            + ",payLoad getDownload_state="
            + webDownloadInfo.getDownload_state());
      }
      ytMusicDownloadInfo.setDownload_state(webDownloadInfo.getDownload_state());
    }
    drawableId = R.mipmap.x_download_icon;
    downState = ytMusicDownloadInfo.getDownload_state();
    // Tapping is disabled while a download is waiting or running, or after it has succeeded.
    downloadHint.setClickable(
        downState != WebDownloadInfo.STATE_WAITING && downState != WebDownloadInfo.STATE_DOWNLOADING
            && downState != WebDownloadInfo.STATE_DOWNLOAD_SUCCESS);
    // Success shows the done icon and waiting shows the loading icon. Downloading shows an
    // animated drawable, started below if it is not already running. Every other state keeps the
    // plain download icon.
    switch (downState) {
      case WebDownloadInfo.STATE_DOWNLOAD_SUCCESS:
        drawableId = R.mipmap.x_download_suc;
        break;
      case WebDownloadInfo.STATE_WAITING:
        drawableId = R.mipmap.m_downloads_loading;
        break;
      case WebDownloadInfo.STATE_DOWNLOADING:
        drawableId = R.drawable.downloading_music_ic;
        starLoading = true;
        break;
    }
    downloadHint.setImageResource(drawableId);
    //start animation
    if (starLoading) {
      AnimationDrawable animationDrawable = (AnimationDrawable) downloadHint.getDrawable();
      if (animationDrawable != null && !animationDrawable.isRunning()) {
        animationDrawable.start();
      }
    }
    // clearAnimation stops a rotation left over from an earlier waiting state when the holder is
    // rebound.
    if (downState == WebDownloadInfo.STATE_WAITING) {
      downloadHint.startAnimation(rotateAnimation);
    } else {
      downloadHint.clearAnimation();
    }
  }

  @Override public boolean sameContent(YTMusicDownloadInfo ytMusicDownloadInfo,
      YTMusicDownloadInfo t1) {
    // This check compares file id and download state, while sameItem compares only the file id,
    // so an item whose state changed is the same item with changed content.
    return ytMusicDownloadInfo.getFile_id().equals(t1.getFile_id())
        && ytMusicDownloadInfo.getDownload_state() == t1.getDownload_state();
  }

  @Override public boolean sameItem(YTMusicDownloadInfo ytMusicDownloadInfo,
      YTMusicDownloadInfo t1) {
    // Rows are matched only by file id, so an item keeps its row across list updates.
    return ytMusicDownloadInfo.getFile_id().equals(t1.getFile_id());
  }

  @Override
  public int getItemLayout() {
    return R.layout.recommend_songs_list_item;
  }

  @Override
  public int getLayout() {
    // This layout must contain yt_search_web_view, which onViewCreated looks up for the searcher.
    return R.layout.fragment_yt_recommend;
  }
}
