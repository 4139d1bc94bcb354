/*
 * Offline screen that hosts five tabs in a ViewPager: songs, videos, folders, artists and
 * downloads, in that order. onViewCreated builds the pager, moves to the tab position saved in
 * MainViewModel and observes the downloading list. Page selections made while the fragment is
 * visible are written back to that saved position. The download count is shown as a badge on the
 * last tab and hidden when zero.
 */
package com.ralriren.ui.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.MyViewPagerAdapter;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.ui.views.MyViewPager;
import com.mx.in.R;

import app.util.Logger;

public class OfflineFragment extends BaseFragment {
    public TabLayout tabLayout;
    public MyViewPager viewPager;
    public MyViewPagerAdapter pagerAdapter;
    public NameSortFragment nameSortFragment;
    public MvSortFragment mvSortFragment;
    public FolderSortFragment folderSortFragment;
    public ArtistSortFragment artistSortFragment;
    public DownloadFragment downloadFragment;

    public MainViewModel viewModel;
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Add order sets the tab order; downloads has to stay last because updateDownloadingCount
     * badges the last tab.
     */
    private void addViewPager() {
        initFragments();
        pagerAdapter.add(nameSortFragment);
        pagerAdapter.add(mvSortFragment);
        pagerAdapter.add(folderSortFragment);
        pagerAdapter.add(artistSortFragment);
        pagerAdapter.add(downloadFragment);

        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 记录tab的位置
                if (Logger.debugEnabled) {
                    Logger.d("OfflineFragment", "onPageSelected position=" + position);
                }
                // Selections reported while the fragment is not visible do not overwrite the saved
                // position.
                if (isVisible()) {
                    viewModel.setOfferLineTabPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Tabs are created from the adapter's pages and titles, so this runs after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void changeFragment(int currentPosition) {
        // The position is saved explicitly because ViewPager does not report a selection when the
        // requested item is already current, such as position 0 on a new pager.
        viewModel.setOfferLineTabPosition(currentPosition);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void initFragments() {
        // Existing instances are reused when the view is recreated, since these fields live on the
        // fragment object.
        if (nameSortFragment == null) {
            nameSortFragment = NameSortFragment.newInstance();
        }

        if (mvSortFragment == null) {
            mvSortFragment = MvSortFragment.newInstance();
        }

        if (folderSortFragment == null) {
            folderSortFragment = FolderSortFragment.newInstance();
        }

        if (artistSortFragment == null) {
            artistSortFragment = ArtistSortFragment.newInstance();
        }

        if (downloadFragment == null) {
            downloadFragment = DownloadFragment.newInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        showToolbar(true);
        getMainActivity().setToolBarTitle(getString(R.string.mx_offline));
        getMainActivity().setMenuVisible(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is detached and dropped before the base teardown.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        super.onDestroyView();
        if (Logger.debugEnabled) {
            Logger.e("OfflineFragment", "onDestroyView------");
        }
        viewModel.getDownloadingLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = getMainActivity().getMainViewModel();
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        addViewPager();

        // 获取最后的位置
        int currentPosition = viewModel.getOfferLineTabPosition();
        if (Logger.debugEnabled) {
            Logger.d("OfflineFragment", "onViewCreated currentPosition=" + currentPosition);
        }
        changeFragment(currentPosition);

        // 监听下载数据变化
        viewModel.getDownloadingLiveData().observe(getViewLifecycleOwner(), downloadHistoryEntities -> {
            if (Logger.debugEnabled) {
                Logger.d("OfflineFragment", "downloadHistoryEntities=" + downloadHistoryEntities);
            }
            // Only the list size is passed to the badge.
            updateDownloadingCount(downloadHistoryEntities.size());
        });
    }

    public void updateDownloadingCount(int downloadCount) {
        if (tabLayout != null) {
            int count = tabLayout.getTabCount();
            // The last tab is the download tab; with no tabs the index is -1, getTabAt returns
            // null and nothing is drawn.
            TabLayout.Tab tabAt = tabLayout.getTabAt(count - 1);
            if (tabAt != null) {
                BadgeDrawable orCreateBadge = tabAt.getOrCreateBadge();
                orCreateBadge.setBackgroundColor(accentColor);
                orCreateBadge.setBadgeTextColor(whiteColor);
                orCreateBadge.setNumber(downloadCount);
                // A count of 3 shows "3" on the badge; a count of 0 hides it.
                orCreateBadge.setVisible(downloadCount > 0);
            }
        }
    }
}
