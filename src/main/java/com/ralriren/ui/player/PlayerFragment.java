/*
 * Drives the now-playing screen from the main activity's play-model LiveData. Each emission
 * updates the title and artist, the loading or error overlay, the seek bar with elapsed and total
 * time, the play/pause and repeat-mode icons, and the album art. For local files the art comes
 * with a palette-tinted background. Online, non-radio tracks also get a download button that runs
 * DownloadChecker first. When an ad ID is configured, initView requests a native banner ad;
 * nativeAdLiveData delivers the result, and its observer either attaches and fills the ad view or
 * clears it. lastPlayPath ensures art is decoded only when the local file changes.
 */
package com.ralriren.ui.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.palette.graphics.Palette;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.FragmentMusicPlayerBinding;
import com.ralriren.ui.base.BaseFragment;
import com.mx.in.R;

import app.ads.AdLoader;
import app.media.DownloadStarter;
import app.media.FileUtils;
import app.util.AppContext;
import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.DownloadChecker;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends BaseFragment {

  public String logTag = "MusicPlayerFragment";
  /**
   * Path whose art is currently shown. An empty string means no local art is cached, so the next
   * local track always reloads its bitmap.
   */
  public String lastPlayPath;
  public FragmentMusicPlayerBinding binding;
  /**
   * True once adView has been added to adContainer. This stops the same view being added twice
   * when nativeAdLiveData emits again; clearAdView resets it.
   */
  public boolean adShown;
  public NativeAdLayout adContainer;
  public FrameLayout adChoicesContainer;
  public View adView;
  /**
   * AdLoader posts the loaded ad here. A null value makes the observer remove the ad.
   */
  public MutableLiveData<NativeBannerAd> nativeAdLiveData = new MutableLiveData<>();
  /**
   * Pixel edge length for decoded album art, computed from 288dp in onCreateView.
   */
  public int artSize;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    artSize = DisplayUtils.dip2px(288.0F);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_music_player, container, false);
    return binding.getRoot();
  }

  @Override public void onDestroyView() {
    if (Logger.traceEnabled) {
      Log.e(logTag, "onDestroyView----");
    }
    // Reset so that a recreated view decodes the art again instead of assuming the old bitmap is
    // still displayed.
    lastPlayPath = "";
    clearAdView();
    super.onDestroyView();
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
    // The playback second at which the parent's share animation fires. It is compared with
    // progress / 1000 on every model update.
    int value = MusicPlayerFragment.getPlayTimeShowAnimation();
    nativeAdLiveData.observe(getViewLifecycleOwner(), fbNativeAd -> {
      if (fbNativeAd != null) {
        loadedAd(fbNativeAd);
      } else {
        clearAdView();
      }
    });
    getMainActivity().getPlayMusic().observe(getViewLifecycleOwner(), musicPlayModel -> {
      if (musicPlayModel != null) {
        MusicEntity musicEntity = musicPlayModel.getCurrentEntity();
        binding.setTitle(musicPlayModel.getTitle());
        binding.setArtists(musicPlayModel.getArtist());
        // Error path: the controls overlay is shown and the spinner hidden. The message "play
        // error" selects play_error, a message accepted by isNetworkNetAvailable selects
        // internet_poor, and anything else keeps the parsing-error text.
        if (musicPlayModel.getError() != null) {
          binding.layoutControls.setVisibility(View.VISIBLE);
          binding.progressLoading.setVisibility(View.GONE);
          int tipShow = R.string.ytb_parsing_error_or_delete;
          if (TextUtils.equals(musicPlayModel.getError().getMessage(), "play error")) {
            tipShow = R.string.play_error;
          } else if (isNetworkNetAvailable(musicPlayModel.getError().getMessage())) {
            tipShow = R.string.internet_poor;
          }
          binding.tvElapsed.setText(tipShow);
        } else {
          // Duration and progress both 0 means the track has not started yet, so the spinner and
          // loading text are shown. Once either value is non-zero the overlay is hidden; the
          // visibility check avoids setting GONE on every tick.
          if (musicPlayModel.getDuration() == 0 && musicPlayModel.getProgress() == 0) {
            binding.layoutControls.setVisibility(View.VISIBLE);
            binding.progressLoading.setVisibility(View.VISIBLE);
            binding.tvElapsed.setText(R.string.loading);
          } else {
            if (binding.layoutControls.getVisibility() == View.VISIBLE) {
              binding.layoutControls.setVisibility(View.GONE);
            }
          }
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout for offline tracks and
        // radio.
        binding.fabPlay.setVisibility(musicPlayModel.isOnline() && !musicPlayModel.isRadio()
            ? View.VISIBLE : View.INVISIBLE);
        // Radio streams have no duration, so both the seek bar and the total-time header are
        // hidden.
        if (musicPlayModel.isRadio()) {
          binding.seekProgress.setVisibility(View.GONE);
          binding.tvHeader.setVisibility(View.GONE);
        } else {
          // The listener is reassigned on every emission and captures that emission's musicEntity,
          // so a click downloads whatever track was current at the last update.
          binding.fabPlay.setOnClickListener(v -> {
            if (musicEntity != null) {
              if (Logger.traceEnabled) {
                Log.e(logTag, "onlineDownload getYtTitle="
                    + musicEntity.getYtTitle()
                    + ",getYtFileId="
                    + musicEntity.getYtFileId()
                    + ",getYtUrl="
                    + musicEntity.getYtUrl());
              }
              // The click does nothing if DownloadChecker.check fails. Otherwise either the share
              // dialog is shown, or the download starts with the animation and a file name of the
              // title plus ".m4a".
              if (!DownloadChecker.check(getMainActivity())) {
                return;
              }
              if (DownloadChecker.checkNeedShowForceShareDialog()) {
                showWAShareDialog();
              } else {
                startDownloadAnimation(binding.fabPlay, this);
                new DownloadStarter(getMainActivity()).startYTBDownload(musicEntity.getYtUrl(),
                    musicEntity.getTitle() + ".m4a", 12, musicEntity.getYtFileId(),
                    musicEntity.getYtCndUrl(), "player");
              }
            }
          });
          binding.seekProgress.setVisibility(View.VISIBLE);
          // Seek values are milliseconds, since both are formatted with durationMillisToStr.
          binding.seekProgress.setMax(musicPlayModel.getDuration());
          binding.seekProgress.setProgress(musicPlayModel.getProgress());
          binding.seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
              // Fires for drags and also for the setProgress call above, so tvTotalTime always
              // shows the thumb position.
              binding.tvTotalTime.setText(CommonUtils.durationMillisToStr(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
              // Seeking happens only when the thumb is released, not on every drag step. It is
              // skipped if no play service is bound.
              if (getMusicPlayService() != null) getMusicPlayService().seekToProgress(
                  seekBar.getProgress());
            }
          });
          binding.tvHeader.setVisibility(View.VISIBLE);
          binding.tvHeader.setText(CommonUtils.durationMillisToStr(musicPlayModel.getDuration()));
        }

        // Integer division makes a whole second match. For example, with value 15, any progress
        // from 15000 to 15999 ms triggers showShareAnimation on each update in that second.
        if (musicPlayModel.getProgress() / 1000 == value && getParentFragment() != null) {
          ((MusicPlayerFragment) getParentFragment()).showShareAnimation();
        }
        binding.tvTotalTime.setText(CommonUtils.durationMillisToStr(musicPlayModel.getProgress()));
        binding.ivPlayPause.setImageResource(
            musicPlayModel.isPause() ? R.drawable.svg_play : R.drawable.svg_stop);
        // Repeat mode 2 shows the random icon, 1 shows the repeat-one icon, and any other value
        // keeps the normal icon. ivCover displays it.
        int resId = R.drawable.svg_random_normal;
        switch (musicPlayModel.getRepeatMode()) {
          case 2:
            resId = R.drawable.svg_random_random;
            break;
          case 1:
            resId = R.drawable.svg_random_one;
            break;
        }
        binding.ivCover.setImageResource(resId);

        // A local track's path comes from the entity; when only a Uri is set, it is resolved to a
        // path through FileUtils.
        if (!musicPlayModel.isOnline()) {
          if (musicEntity != null) {
            String musicPath = musicEntity.getFilePath();
            if (musicEntity.getUri() != null && musicPath == null) {
              //实际上这里是系统库中的音乐可能传uri过来，uri->path
              musicPath = FileUtils.getFilePathFromUri(
                  musicPlayModel.getCurrentEntity().parseUri());
            }
            // Decoding is skipped while the path is unchanged, so repeated progress ticks for the
            // same file don't reload the bitmap. If no bitmap comes back, the default disc image
            // and background colour are used.
            if (!TextUtils.equals(lastPlayPath, musicPath)) {
              if (Logger.traceEnabled) {
                Log.d(logTag, "lasPlayPath="
                    + lastPlayPath
                    + ",lasPlayPathUri musicPath="
                    + musicPath
                    + ",getUri="
                    + musicPlayModel.getCurrentEntity().getUri());
              }
              Bitmap bitmap = BitmapUtils.getAudioBitmapByPath(musicPath,
                  musicPlayModel.getCurrentEntity().parseUri(), artSize, artSize);
              if (bitmap == null) {
                binding.rootLayout.setBackgroundResource(R.color.mx_3E5368);
                binding.ivAlbum.setImageResource(R.mipmap.music_x_player_cd);
              } else {
                binding.ivAlbum.setImageBitmap(bitmap);
                setImageBgBlur(bitmap);
              }
              lastPlayPath = musicPath;
            }
          }
        } else {
          // Online tracks always show the default art. Clearing lastPlayPath makes a later return
          // to a local file decode its art again.
          binding.rootLayout.setBackgroundResource(R.color.mx_3E5368);
          binding.ivAlbum.setImageResource(R.mipmap.music_x_player_cd);
          lastPlayPath = "";
        }
      }
    });
  }

  /**
   * The ad layout is inflated without attaching it (false); loadedAd attaches it only after an ad
   * arrives. The close button removes it, and the request result is posted into nativeAdLiveData.
   */
  private void loadFbAdView() {
    adContainer = binding.adContainer;
    adView = getLayoutInflater().inflate(R.layout.native_banner_ad_unit, adContainer, false);
    adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
    View cancel = adView.findViewById(R.id.adCloseView);
    cancel.setOnClickListener(v -> {
      clearAdView();
    });
    new AdLoader(getMainActivity()).loadPlayNativeBannerAd(nativeAdLiveData);
  }

  @Override public String getTitle() {
    return AppContext.getInstance().getString(R.string.play_ui_new_title);
  }

  @Override public String getScreenName() {
    return "pageview_player";
  }

  /**
   * The view is added once, at index 0. unregisterView drops any earlier binding before this ad is
   * registered again on the same views. The options view is replaced rather than stacked.
   */
  private void loadedAd(NativeBannerAd nativeBannerAd) {
    if (!adShown) {
      adShown = true;
      adContainer.addView(adView, 0);
    }
    nativeBannerAd.unregisterView();
    // Create a AdOptionsView
    AdOptionsView adOptionsView =
        new AdOptionsView(getMainActivity(), nativeBannerAd, adContainer,
            AdOptionsView.Orientation.HORIZONTAL, 20);
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adOptionsView);
    inflateAd(nativeBannerAd, adView);
  }

  /**
   * Populates a {@link View} object with data from a {@link NativeBannerAd}.
   *
   * @param nativeAd the object containing the ad's assets
   * @param adView the native ad view to be populated
   */
  private void inflateAd(NativeBannerAd nativeAd, View adView) {

    // Add native ad heads
    MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

    // Setting the Text
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    // INVISIBLE keeps the title row's layout stable when the ad has no call to action.
    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdTitle.setText(nativeAd.getAdvertiserName());
    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

    // You can use the following to specify the clickable areas.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdCallToAction);
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdIcon);
    clickableViews.add(nativeAdSocialContext);
    // The whole container is registered, with the icon as the media view and only the four listed
    // views responding to clicks.
    nativeAd.registerViewForInteraction(adContainer, nativeAdIcon, clickableViews);
  }

  /**
   * Resetting adShown lets the next loaded ad re-add adView. adContainer stays null when no ad ID
   * was configured.
   */
  private void clearAdView() {
    adShown = false;
    if (adContainer != null) adContainer.removeAllViews();
  }

  private void initView() {
    binding.ivNext.setOnClickListener(v -> {
      nextPlayMusic();
    });
    binding.ivPlayPause.setOnClickListener(v -> {
      playOrPause();
    });
    binding.ivRepeat.setOnClickListener(v -> {
      prePlayMusic();
    });
    binding.ivCover.setOnClickListener(v -> {
      changeRepeatMode();
    });
    // Opens the list screen that matches the current playlist title: favourites, recent, or the
    // general play list. An empty title during offline play only shows a toast, and any exception
    // is swallowed.
    binding.ivPrevious.setOnClickListener(v -> {
      try {
        String currentPlayListTitle = getApp().getCurrentPlayListTitleLiveData().getValue();
        if (TextUtils.isEmpty(currentPlayListTitle) && !isOnlinePlay()) {
          toastMsg(R.string.play_list_only_one);
        } else if (TextUtils.equals(currentPlayListTitle, getString(R.string.favorite_title))) {
          navigation(R.id.actionFavList);
        } else if (TextUtils.equals(currentPlayListTitle, getString(R.string.recent_play_list_title))) {
          navigation(R.id.actionRecentList);
        } else {
          navigation(R.id.actionPlay2List);
        }
      } catch (Throwable e) {

      }
    });
    // Without an ad ID, the ad views are never created and nativeAdLiveData is never filled.
    if (!TextUtils.isEmpty(AdLoader.getPlayerBannerAdID())) {
      loadFbAdView();
    }
  }

  // Tints the background with the cover's vibrant (or muted) swatch.
  private void setImageBgBlur(Bitmap bitmap) {
    // The palette is generated asynchronously. Any null palette, or one with neither a vibrant nor
    // a muted swatch, falls back to the default background colour.
    Palette.from(bitmap).generate(palette -> {
      if (palette != null) {
        Palette.Swatch swatch = palette.getVibrantSwatch();
        if (swatch == null) {
          swatch = palette.getMutedSwatch();
        }
        if (swatch != null) {
          binding.rootLayout.setBackgroundColor(swatch.getRgb());
        } else {
          binding.rootLayout.setBackgroundResource(R.color.mx_3E5368);
        }
      } else {
        binding.rootLayout.setBackgroundResource(R.color.mx_3E5368);
      }
    });
  }
}
