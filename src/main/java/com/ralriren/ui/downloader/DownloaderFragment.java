/*
 * Hosts the downloader screen by watching the downloader tab list in the activity's MainViewModel.
 * Each time the number of tabs changes, it sets the toolbar title and menu, wires the search
 * action, and shows either the saved tab page or the search page. Tab pages are created lazily and
 * cached by their filtered position, while search uses one DownloaderParentFragment.
 * switchFragment hides and shows the pages, but removes the search page when it is left. Tab and
 * search positions are kept in MainViewModel, so they outlast view re-creation.
 */
package com.ralriren.ui.downloader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.ui.MainFragment;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.utils.http.HttpProxyUtil;
import com.mx.in.R;

import app.util.Logger;
import app.util.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloaderFragment extends BaseFragment {

    /**
     * Keyed by index in the filtered list built by changeFragment, not by tab entity, so a cached
     * page stays bound to its index.
     */
    public Map<Integer, BaseFragment> fragmentCache = new HashMap<>();
    public TabLayout tabLayout;
    public Fragment currentFragment;
    public MainViewModel mainViewModel;

    /**
     * Size of the last tab list handled; reset in onDestroyView so that a new view handles its
     * first emission even if the count is unchanged.
     */
    public int lastTabCount = 0;
    public boolean isInterceptNet = false;
    public boolean menuVisible = false;
    public MainFragment mainFragment;
    public DownloaderParentFragment parentFragment;

    public DownloaderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastTabCount = 0;
        mainViewModel.getDownloaderTabLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showToolbar(true);
        getMainActivity().setMenuVisible(false);
        mainFragment = getMainFragment(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.GONE);
        // Read once per view. When true, type 1 tabs are skipped and a type 3 tab leaves the menu
        // off.
        isInterceptNet = HttpProxyUtil.isInterceptNet(false);

        mainViewModel = getMainActivity().getMainViewModel();
        mainViewModel.setDiscoverOrDownloadValue(1);
        mainViewModel.getDownloaderTabLiveData().observe(getViewLifecycleOwner(), downloaderTabEntities -> {
            // A list with the same size as the previous one is ignored, so a change of content
            // alone does not rebuild the screen.
            if (lastTabCount != downloaderTabEntities.size()) {
                lastTabCount = downloaderTabEntities.size();

                menuVisible = false;
                // Uses the same filter as changeFragment except that type 3 tabs only decide menu
                // visibility here. The toolbar ends up with the title of the last type 1 tab that
                // passes the filter.
                for (TabEntity entity : downloaderTabEntities) {
                    if (entity.getType() == 1 && isInterceptNet ||
                            entity.getType() == 2 && (TextUtils.equals(entity.getTitle(), "YouTube2") || TextUtils.equals(entity.getTitle(), "YouTube3"))
                    ) {
                        continue;
                    }
                    if (entity.getType() == 3) {
                        menuVisible = !isInterceptNet;
                        continue;
                    }
                    if (entity.getType() == 1) {
                        getMainActivity().setToolBarTitle(entity.getTitle());
                    }
                }
                getMainActivity().setMenuVisible(true, menuVisible, false);

                // Created once and reused for every later switch to search.
                if (parentFragment == null) {
                    parentFragment = new DownloaderParentFragment();
                }
                if (getMainActivity().getYtSearchItem() != null) {

                    getMainActivity().getYtSearchItem().getActionView().findViewById(R.id.search_layout).setOnClickListener(v -> {
                        mainViewModel.cleanYtSearchResultValue();
                        switchFragment(parentFragment);
                        mainFragment.showDownloaderSearch(true);
                    });
                }

                // A value of -1 means no search is open, so the saved tab page is shown; otherwise
                // the search page is restored.
                if (mainViewModel.getDownloadSearchPosition() == -1) {
                    setDefaultTab();
                } else {
                    switchFragment(parentFragment);
                    mainFragment.showDownloaderSearch(true);
                }

                if (Logger.debugEnabled) {
                    Logger.debug("DownloaderFragment", "currentFragment="+currentFragment+",getDownloaderTabPosition="+mainViewModel.getDownloaderTabPosition() + ",getYtLastSearchKey="+mainViewModel.getYtLastSearchKey());
                }
            }
        });
    }



    /**
     * Filters the tab list, clamps the requested index to the last filtered entry, stores the
     * index back, and then shows the cached or newly created page. Example: if 2 of 5 tabs are
     * filtered out and position 4 is requested, 3 entries remain, so position 2 is used and saved.
     */
    private void changeFragment(int tabPosition) {

        List<TabEntity> downloaderTabEntities = mainViewModel.getDownloaderTabLiveData().getValue();
        if (downloaderTabEntities == null || downloaderTabEntities.size() < 1) {
            return;
        }

        // type 3 tabs, the extra YouTube mirror tabs and, behind a proxy, the YouTube tab get no
        // downloader page
        List<TabEntity> entities = new ArrayList<>();
        for (TabEntity entity : downloaderTabEntities) {
            if (entity.getType() == 3 || entity.getType() == 1 && isInterceptNet || entity.getType() == 2 && (
                    TextUtils.equals(entity.getTitle(), "YouTube2") || TextUtils.equals(entity.getTitle(), "YouTube3")
            )
            ) {
                continue;
            }
            entities.add(entity);
        }

        if (entities.size() < 1) {
            return;
        }

        if (tabPosition >= entities.size()) {
            tabPosition = entities.size() - 1;
        }

        mainViewModel.setDownloaderTabPosition(tabPosition);

        BaseFragment fragment = fragmentCache.get(tabPosition);
        TabEntity tabEntity = entities.get(tabPosition);
        if (fragment == null) {
            if (tabEntity.getType() == 1) {
                fragment = YFragment.newInstance(tabEntity);
            } else {
                fragment = UniversalFragment.newInstance(tabEntity);
            }
            fragmentCache.put(tabPosition, fragment);
        }
        if (tabEntity.getType() == 1) {
            EventLogger.screenDownloaderPage("youtube");
        } else {
            EventLogger.screenDownloaderPage(tabEntity.getTitle());
        }
        switchFragment(fragment);
    }

    /**
     * Resets the search results, key and position before showing the tab page, so the next
     * tab-count change restores the tab page instead of search.
     */
    public void backFromDownloaderSearch() {
        mainFragment.showDownloaderSearch(false);
        mainViewModel.getYtSearchResultLiveData().setValue(new ArrayList<>());
        mainViewModel.setYtLastSearchKey("");
        mainViewModel.resetDownloadSearchPosition();
        setDefaultTab();
    }

    private void setDefaultTab() {
        changeFragment(mainViewModel.getDownloaderTabPosition());
    }

    /**
     * Does nothing when the target is already shown. The search page is removed rather than
     * hidden, so the next switch to it adds a fresh instance; leaving it also hides the tab layout
     * and resets the menu. Other pages are only hidden, which keeps their state.
     */
    private void switchFragment(Fragment target) {

        if (Logger.debugEnabled) {
            Logger.debug("DownloaderFragment", "switchFragment currentFragment="+currentFragment + ",targetFragment=" + target);
        }
        if (currentFragment == target) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (currentFragment instanceof DownloaderParentFragment) {
            transaction.remove(currentFragment);
            currentFragment = null;
            tabLayout.setVisibility(View.GONE);
            getMainActivity().setMenuVisible(false, menuVisible);
        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        if (target instanceof DownloaderParentFragment) {
            // Opening the downloader search clears the discover search position.
            mainViewModel.resetDiscoverSearchPosition();
        }

        if (!target.isAdded()) {
            // Each page is added once, tagged with its class name, and only shown on later
            // switches.
            transaction.add(R.id.fragmentContainerView, target, target.getClass().getName());
        } else {
            transaction.show(target);
        }
        currentFragment = target;
        // The commit runs asynchronously, but currentFragment is already updated, so repeated
        // calls compare against the intended page.
        transaction.commit();
    }
}
