/*
 * Builds the Discover screen as a tabbed ViewPager of seven child list fragments. A
 * DownloaderParentFragment, held in the same child fragment manager, replaces the pager when the
 * toolbar search box is tapped. onViewCreated wires the views and a new adapter and fills the
 * pager through addViewPager. It then either restores the stored tab with setDefaultTab or reopens
 * search, depending on the activity-scoped MainViewModel. currentFragment is shared:
 * gotoDownloadSearchFragment points it at the search fragment, hideDownloadSearchFragment clears
 * it only in that case, and changeFragment refills it from the pager while it is null.
 */
package com.ralriren.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.ralriren.offer.ui.AppsFragment;
import com.ralriren.ui.MainFragment;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.MyViewPagerAdapter;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.ui.downloader.DownloaderParentFragment;
import com.ralriren.ui.views.MyViewPager;
import com.mx.in.R;

import app.util.EventLogger;
import app.util.Logger;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment {
    public MainFragment mainFragment;
    public MyViewPagerAdapter pagerAdapter;
    public MainViewModel mainViewModel;
    public MyViewPager viewPager;
    public TabLayout tabLayout;
    public NewFragment newFragment;
    public AppsFragment appsFragment;
    public TopFragment topFragment;
    public BestFragment bestFragment;
    public ChartsFragment chartsFragment;
    public ArtistsFragment artistsFragment;
    public RadioFragment radioFragment;
    /**
     * Created on the first search tap or when search is restored, then reused, so
     * gotoDownloadSearchFragment only has to add or show it.
     */
    public DownloaderParentFragment downloaderFragment;
    /**
     * Either a pager page or the search fragment; hideDownloadSearchFragment relies on an
     * instanceof check against it.
     */
    public Fragment currentFragment;
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Each child fragment is created only while its field is null, so the same instances are
     * reused when the view is rebuilt and a fresh adapter is filled.
     */
    @Override
    public void initFragments() {
        if (newFragment == null) {
            newFragment = new NewFragment();
        }

        if (appsFragment == null) {
            appsFragment = new AppsFragment();
        }

        if (topFragment == null) {
            topFragment = new TopFragment();
        }

        if (bestFragment == null) {
            bestFragment = new BestFragment();
        }

        if (chartsFragment == null) {
            chartsFragment = new ChartsFragment();
        }

        if (artistsFragment == null) {
            artistsFragment = new ArtistsFragment();
        }

        if (radioFragment == null) {
            radioFragment = new RadioFragment();
        }
    }

    /**
     * The order of the add calls fixes the page indices: 0 new, 1 apps, 2 top, 3 best, 4 charts, 5
     * artists, 6 radio. The switch in changeFragment and the stored tab position depend on this
     * order. Must run after onViewCreated has assigned pagerAdapter, viewPager and tabLayout.
     */
    private void addViewPager() {
        initFragments();
        pagerAdapter.add(newFragment);
        pagerAdapter.add(appsFragment);
        pagerAdapter.add(topFragment);
        pagerAdapter.add(bestFragment);
        pagerAdapter.add(chartsFragment);
        pagerAdapter.add(artistsFragment);
        pagerAdapter.add(radioFragment);

        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one, so with tab 2 selected, tabs 1 and 3
        // stay alive and farther pages may drop their views.
        viewPager.setOffscreenPageLimit(1);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (Logger.debugEnabled) {
                    Logger.debug("DiscoverFragment", "onPageSelected position=" + position + ",isVisible=" + DiscoverFragment.this.isVisible() +  ",,isVisible=" +isVisible());
                }
                // Selections made while this fragment is hidden are ignored, so they neither
                // overwrite the stored tab position nor log a page event.
                if (isVisible()) {
                    changeFragment(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Tabs are built from the pager's adapter, so this has to follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Leaves search by showing the tabs and emptying the results and last search key.
     * setDefaultTab then removes the search fragment and returns to the stored tab, and only after
     * that is the search position reset.
     */
    public void backFromDownloaderSearch() {
        tabLayout.setVisibility(View.VISIBLE);
        mainFragment.showDownloaderSearch(false);
        mainViewModel.getYtSearchResultLiveData().setValue(new ArrayList<>());
        mainViewModel.setYtLastSearchKey("");
        setDefaultTab();
        mainViewModel.resetDiscoverSearchPosition();
        if (Logger.debugEnabled) {
            Logger.debug("DiscoverFragment", "backFromDownloaderSearch currentFragment=" + currentFragment + ",isVisible=" + currentFragment.isVisible());
        }
        // The page chosen by setDefaultTab is told it is visible again after search covered it.
        if (currentFragment != null){
            currentFragment.setUserVisibleHint(true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle) {
        showToolbar(true);
        View inflate = layoutInflater.inflate(R.layout.fragment_tab, viewGroup, false);
        getMainActivity().setToolBarTitle(getString(R.string.mx_discover));
        getMainActivity().setMenuVisible(false, true);
        // Logged each time the view is created, so coming back after the view was destroyed counts
        // again.
        EventLogger.logEvent("click_discover_tab");
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener added in addViewPager so the old pager stops calling into this
        // fragment; a new one is attached when the view is recreated.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        if(Logger.debugEnabled){
            Logger.error("DiscoverFragment","onDestroyView------");
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        mainFragment = getMainFragment(this);
        mainViewModel = getMainActivity().getMainViewModel();
        mainViewModel.setDiscoverOrDownloadValue(0);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        // A new adapter per view, on the child fragment manager, so pages are nested under this
        // fragment.
        pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        if (getMainActivity().getYtSearchItem() != null) {
            // The search box belongs to the activity toolbar and can outlive this fragment's view,
            // so the handler returns early when getView() is null.
            getMainActivity().getYtSearchItem().getActionView().findViewById(R.id.search_layout).setOnClickListener(view2 -> {
                if (getView() == null) {
                    return;
                }
                if (downloaderFragment == null) {
                    downloaderFragment = new DownloaderParentFragment();
                }
                //更新搜索结果状态
                mainViewModel.cleanYtSearchResultValue();
                gotoDownloadSearchFragment();
                tabLayout.setVisibility(View.GONE);
                mainFragment.showDownloaderSearch(true);
            });
        }
        addViewPager();

        // A stored search position of -1 means the tabs were showing; any other value reopens the
        // search screen, for example when the view is rebuilt during a search.
        if(mainViewModel.getDiscoverSearchPosition() == -1){
            setDefaultTab();
        } else {
            if(downloaderFragment == null){
                downloaderFragment =  new DownloaderParentFragment();
            }
            gotoDownloadSearchFragment();
            tabLayout.setVisibility(View.GONE);
            mainFragment.showDownloaderSearch(true);
        }
    }

    /**
     * changeFragment is called before setCurrentItem so the position is stored and currentFragment
     * set even when onPageSelected does not run, as when this fragment is not visible. Afterwards
     * every tab's badge is hidden.
     */
    private void setDefaultTab() {
        hideDownloadSearchFragment();
        int currentPosition = mainViewModel.getDiscoverLineTabPosition();
        if (Logger.debugEnabled) {
            Logger.debug("DiscoverFragment", "setDefaultTab currentFragment=" + currentFragment + ",currentPosition=" + currentPosition);
        }
        changeFragment(currentPosition);
        viewPager.setCurrentItem(currentPosition);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null){
                BadgeDrawable badge = tab.getBadge();
                if (badge != null) {
                    badge.setVisible(false);
                }
            }
        }
    }

    /**
     * Does nothing unless search is current. The search fragment is removed rather than hidden, so
     * the next gotoDownloadSearchFragment adds it again; clearing currentFragment lets
     * changeFragment pick the pager page.
     */
    private void hideDownloadSearchFragment() {
        if (currentFragment instanceof DownloaderParentFragment) {
            viewPager.setVisibility(View.VISIBLE);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.remove(currentFragment);
            beginTransaction.commit();
            currentFragment = null;
            getMainActivity().setMenuVisible(false, true);
        }
    }

    /**
     * Needs downloaderFragment to be non-null, and both callers create it first. The fragment is
     * added into fragmentContainerView when not yet added, otherwise shown, and then becomes
     * currentFragment.
     */
    private void gotoDownloadSearchFragment() {
        viewPager.setVisibility(View.GONE);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        mainViewModel.resetDownloadSearchPosition();
        if(!downloaderFragment.isAdded()){
            beginTransaction.add(R.id.fragmentContainerView, downloaderFragment,downloaderFragment.getClass().getName());
        }else{
            beginTransaction.show(downloaderFragment);
        }
        currentFragment = downloaderFragment;
        beginTransaction.commit();
    }

    /**
     * Stores the position and logs a per-tab event; 0 and any unmatched value log the new-tab
     * event. currentFragment is filled only while null and for an index from 0 to count-1: with
     * seven pages, position 7 is skipped, and a non-null value is never replaced here.
     */
    private void changeFragment(int position) {
        mainViewModel.setDiscoverLineTabPosition(position);
        switch (position) {
            case 1:
                EventLogger.logEvent("show_app_pg");
                break;
            case 2:
                EventLogger.logEvent("show_toptrack_pg");
                break;
            case 3:
                EventLogger.logEvent("show_besttrack_pg");
                break;
            case 4:
                EventLogger.logEvent("show_chart_pg");
                break;
            case 5:
                EventLogger.logEvent("show_artist_pg");
                break;
            case 6:
                EventLogger.logEvent("show_radio_pg");
                break;
            default:
                EventLogger.logEvent("show_new_tab");
                break;
        }
        if (currentFragment == null && position < pagerAdapter.getCount() && position >= 0) {
            currentFragment = pagerAdapter.get(position);
        }
    }
}
