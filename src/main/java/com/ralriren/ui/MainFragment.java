/*
 * Hosts the main screen: a bottom navigation bar bound to a nested navigation host, a badge
 * counting unfinished downloads, an edge pendant widget and a mini player bar. onViewCreated wires
 * the views and registers observers on the main view model and on the activity's now-playing
 * LiveData; onDestroyView removes them. currentDestinationId tracks the shown destination so that
 * reselecting the current tab is ignored, and any destination change closes the downloader search.
 * Other screens switch tabs through gotoChannel and gotoCloud and look up the offline and cloud
 * item views.
 */
package com.ralriren.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralriren.af.widget.PendantViewHolder;
import com.ralriren.ui.base.BaseFragment;
import com.mx.in.R;

import attribution.install.AFPendantController;
import app.util.BitmapUtils;
import app.util.Logger;
import app.util.DisplayUtils;

public class MainFragment extends BaseFragment {

    public BottomNavigationView bottomNavigationView;
    public NavHostFragment navHostFragment;
    public PendantViewHolder pendantViewHolder;

    /**
     * 0 until the view is created. After that the destination listener updates it and the
     * item-selected listener compares against it.
     */
    public int currentDestinationId = 0;
    public MainViewModel mainViewModel;//主界面的viewModel

    /**
     * Cached so the badge colours are applied once for each badge instance rather than on every
     * count update.
     */
    public BadgeDrawable offlineBadgeDrawable;//未下载完成的任务数

    //播放器迷你小工具相关的控件
    public View miniPlayerView;
    public AppCompatImageView ivPlayerIcon, ivPlay;
    public AppCompatTextView tvPlayerName, tvPlayerArtist;

    //封面图显示尺寸
    public int playerCoverSize;

    private NavController getNavController() {
        return navHostFragment.getNavController();
    }

    /**
     * True while the downloader search is open; the toolbar stays hidden during that time.
     */
    public boolean downloaderSearchShown = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onDestroyView() {
        if (Logger.debugEnabled)
            Logger.error("MainFragment", "onDestroyView ----");
        super.onDestroyView();

        // Removes the observers added in onViewCreated. The pendant holder was added to the
        // fragment's own lifecycle, which outlives the view, so without removing it a recreated
        // view would leave the old holder observing alongside a new one.
        mainViewModel.getDownloadingLiveData().removeObservers(getViewLifecycleOwner());
        mainViewModel.getBottomDownloaderTabLiveData().removeObservers(getViewLifecycleOwner());
        mainViewModel.getBottomDiscoverTabLiveData().removeObservers(getViewLifecycleOwner());
        getMainActivity().getPlayMusic().removeObservers(getViewLifecycleOwner());

        getLifecycle().removeObserver(pendantViewHolder);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainViewModel = getMainActivity().getMainViewModel();
        playerCoverSize = getResources().getDimensionPixelSize(R.dimen.dp_45);

        bottomNavigationView = view.findViewById(R.id.bottomNavigationView);
        bottomNavigationView.inflateMenu(R.menu.main_menu);
        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.navMainFragment);

        // Seeds the current destination from the selected menu item before the navigation
        // controller is bound.
        this.currentDestinationId = bottomNavigationView.getSelectedItemId();
        NavController navController = getNavController();
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        // Runs on every destination change, including back navigation. It closes an open
        // downloader search so the toolbar returns, and only then records the new destination.
        navHostFragment.getNavController().addOnDestinationChangedListener((navController12, navDestination, bundle) -> {
            if (downloaderSearchShown)
                showDownloaderSearch(false);
            currentDestinationId = navDestination.getId();
        });

        // Replaces the listener that setupWithNavController installed. Returning false for the tab
        // already shown stops it from being navigated to again; any other tab navigates through
        // NavigationUI and returns true so the item is marked selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (currentDestinationId == item.getItemId())
                return false;

            NavigationUI.onNavDestinationSelected(item, navController);
            return true;
        });

        initMiniPlayerUI(view);

        mainViewModel.getDownloadingLiveData().observe(getViewLifecycleOwner(), list -> hasDownloadTaskUi(list.size()));
        // These rely on the menu order in main_menu: index 1 is the downloader tab shown or hidden
        // here, and index 0 is the discover tab.
        mainViewModel.getBottomDownloaderTabLiveData().observe(getViewLifecycleOwner(), aBoolean -> bottomNavigationView.getMenu().getItem(1).setVisible(aBoolean));
        mainViewModel.getBottomDiscoverTabLiveData().observe(getViewLifecycleOwner(), aBoolean -> bottomNavigationView.getMenu().getItem(0).setVisible(aBoolean));

        //挂边控件
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtils.dip2px(getMainActivity(), 5.0f), 0, DisplayUtils.dip2px(getMainActivity(), 5.0f), DisplayUtils.dip2px(getMainActivity(), 80.0f));
        params.gravity = Gravity.START | Gravity.BOTTOM;

        pendantViewHolder = new PendantViewHolder(getMainActivity(), getMainActivity(), AFPendantController.pendantLiveData, view.findViewById(R.id.pendant_area), params);
        getLifecycle().addObserver(pendantViewHolder);

        // 播放
        getMainActivity().getPlayMusic().observe(getViewLifecycleOwner(), musicPlayModel -> {
            if (Logger.debugEnabled)
                Logger.error("MainFragment", "getPlayMusic model=" + musicPlayModel);
            // A null model hides the bar. Otherwise the title and artist are filled in, and the
            // cover and play icon are refreshed.
            showMiniPlayer(musicPlayModel != null);
            if (musicPlayModel != null) {
                tvPlayerName.setText(musicPlayModel.getTitle());
                tvPlayerArtist.setText(musicPlayModel.getArtist());
                if (musicPlayModel.getCurrentEntity() != null) {
                    // Online entries always show the CD placeholder. Local entries decode a cover
                    // at playerCoverSize square from their path or URI, and fall back to the
                    // placeholder when decoding returns null.
                    if (musicPlayModel.getCurrentEntity().isOnline()) {
                        ivPlayerIcon.setImageResource(R.mipmap.music_x_player_cd);
                    } else {
                        String path = musicPlayModel.getCurrentEntity().getFilePath();
                        Uri uri = musicPlayModel.getCurrentEntity().parseUri();
                        Bitmap bitmap = BitmapUtils.getAudioBitmapByPath(path, uri, playerCoverSize, playerCoverSize);
                        if (bitmap == null) {
                            ivPlayerIcon.setImageResource(R.mipmap.music_x_player_cd);
                        } else {
                            ivPlayerIcon.setImageBitmap(bitmap);
                        }
                    }
                }
                // Paused shows the play icon, and playing shows the stop icon.
                ivPlay.setImageResource(musicPlayModel.isPause() ? R.drawable.svg_play : R.drawable.svg_stop);
            }
        });
    }

    public BottomNavigationItemView getOfflineItemView() {
        // The menu view is the bar's first child, and its children follow the menu order. The loop
        // returns the child at the index whose menu item id is navOffline, or index 2 if no item
        // has that id.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        Menu menu = bottomNavigationView.getMenu();

        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            if (menu.getItem(i).getItemId() == R.id.navOffline) {
                return (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            }
        }
        return (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(2);
    }

    public BottomNavigationItemView getPlayListItemView() {
        // Same lookup as getOfflineItemView, but for navCloud, with index 3 as the fallback.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        Menu menu = bottomNavigationView.getMenu();

        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            if (menu.getItem(i).getItemId() == R.id.navCloud) {
                return (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            }
        }
        return (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
    }

    public void gotoChannel() {
        // Selecting the item goes through the item-selected listener above, so calling this while
        // the downloader tab is already shown does nothing.
        bottomNavigationView.setSelectedItemId(R.id.navDownloader);
    }

    public void gotoCloud() {
        bottomNavigationView.setSelectedItemId(R.id.navCloud);
    }

    public boolean isInDownloadTab() {
        return currentDestinationId == R.id.navDownloader;
    }

    public void showDownloaderSearch(boolean isShow) {
        downloaderSearchShown = isShow;
        // The toolbar is shown exactly when the search is not.
        showToolbar(!isShow);
    }

    private void hasDownloadTaskUi(int size) {
        // getOrCreateBadge returns the existing badge while it exists. When a different instance
        // comes back, for example after the view is recreated, the colours are applied again.
        BadgeDrawable drawable = bottomNavigationView.getOrCreateBadge(R.id.navOffline);

        if (Logger.debugEnabled) {
            Logger.error("MainFragment", "getOfflineItemView offlineBadgeDrawable=" + offlineBadgeDrawable + ",getOrCreateBadge=" + drawable);
        }

        if (offlineBadgeDrawable == null || offlineBadgeDrawable != drawable) {
            offlineBadgeDrawable = drawable;
            offlineBadgeDrawable.setBackgroundColor(accentColor);
            offlineBadgeDrawable.setBadgeTextColor(whiteColor);
        }
        // For example, 3 unfinished downloads show a visible badge reading 3 and set the offline
        // tab position to 4. A count of 0 hides the badge and leaves the position unchanged.
        if (size > 0) {
            offlineBadgeDrawable.setNumber(size);
            offlineBadgeDrawable.setVisible(true);
            mainViewModel.setOfferLineTabPosition(4);
        } else {
            offlineBadgeDrawable.setVisible(false);
        }
    }

    /**
     * Binds the mini player controls to the playback actions inherited from the base fragment. The
     * bar starts hidden until the now-playing LiveData supplies a model, and the close button
     * hides the bar before closing playback.
     */
    private void initMiniPlayerUI(View view) {
        ivPlayerIcon = view.findViewById(R.id.ivPlayerIcon);
        tvPlayerName = view.findViewById(R.id.tvPlayerName);
        tvPlayerArtist = view.findViewById(R.id.tvPlayerArtistName);
        miniPlayerView = view.findViewById(R.id.vPlayerBg);
        miniPlayerView.setOnClickListener(view1 -> navigation(R.id.actionToPlayer));
        AppCompatImageView ivIconClose = view.findViewById(R.id.ivPlayerClose);
        ivIconClose.setOnClickListener(view12 -> {
            showMiniPlayer(false);
            closePlayMusic();
        });
        AppCompatImageView ivPrevious = view.findViewById(R.id.ivPrevious);
        ivPrevious.setOnClickListener(view13 -> prePlayMusic());
        ivPlay = view.findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(view14 -> playOrPause());
        AppCompatImageView ivNext = view.findViewById(R.id.ivNext);
        ivNext.setOnClickListener(view15 -> nextPlayMusic());
        showMiniPlayer(false);
    }

    private void showMiniPlayer(boolean isShow) {
        if (isShow) {
            // Showing only touches visibility when it changes. Hiding always sets GONE so the bar
            // takes no layout space.
            if (miniPlayerView.getVisibility() != View.VISIBLE) {
                miniPlayerView.setVisibility(View.VISIBLE);
            }
        } else {
            miniPlayerView.setVisibility(View.GONE);
        }
    }
}
