/*
 * Hosts a two-page pager inside the main activity: the WhatsApp share list at position 0 and the
 * nearby share page at position 1. The selected position is stored in the activity's
 * MainViewModel, so a rebuilt view reopens on the last tab. Each change of position also toggles
 * the activity's share-mode menu item, which is shown only for position 0. A page-view event is
 * logged when the view is built and again whenever the user moves to a different tab.
 */
package com.ralriren.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.MyViewPagerAdapter;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.ui.views.MyViewPager;
import com.mx.in.R;

import app.util.Logger;
import app.util.EventLogger;

public class ShareFragment extends BaseFragment {

    public TabLayout tabLayout;
    public MainViewModel mainViewModel;
    public MyViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The child fragments are kept in fields so that initFragments reuses the same instances when
     * the view is rebuilt.
     */
    public WhatsAppShareFragment whatsAppFragment;
    public NearByShareFragment nearByFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        showToolbar(true);
        getMainActivity().setToolBarTitle(getString(R.string.mx_share));
        EventLogger.logEvent("click_share");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model belongs to the activity, so the tab position survives this fragment's
        // view being destroyed and recreated.
        mainViewModel = getMainActivity().getMainViewModel();
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        addViewPager();
    }

    private void addViewPager() {
        initFragments();
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager());
        adapter.add(whatsAppFragment);
        adapter.add(nearByFragment);

        // Only page selection is handled; scrolling callbacks are left empty.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (Logger.debugEnabled) {
                    Logger.d("ShareFragment", "onPageSelected position=" + position);
                }

                // Selections fired while the fragment is not visible neither log an event nor
                // change the stored position.
                if (isVisible()) {
                    // This must run before setShareTabPosition. statistics logs only when the new
                    // position differs from the stored one, so updating first would suppress every
                    // event.
                    statistics(position);

                    mainViewModel.setShareTabPosition(position);
                    getMainActivity().setShareModeVisible(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // The listener is attached before the adapter and the initial setCurrentItem, so it can
        // see that first selection. The isVisible guard decides whether the selection counts.
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setAdapter(adapter);

        if (Logger.debugEnabled) {
            Logger.d("ShareFragment", "getShareTabPosition position=" + mainViewModel.getShareTabPosition());
        }
        // The stored tab is applied before the TabLayout is linked to the pager.
        changeFragment(mainViewModel.getShareTabPosition());
        // The tabs are linked after the adapter is set, so TabLayout builds them from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position 0 shows the share-mode menu item and logs the WhatsApp page event. Any other
     * position hides the item and logs the nearby page event.
     */
    private void changeFragment(int position) {
        getMainActivity().setShareModeVisible(position == 0);
        mainViewModel.setShareTabPosition(position);
        viewPager.setCurrentItem(position);
        EventLogger.logEvent(position == 0 ? "show_whatsapp_share_pg" : "show_nearby_share_pg");
    }

    /**
     * Positions other than 0 and 1 log nothing. Reselecting the stored position also logs nothing.
     */
    private void statistics(int position) {
        if (mainViewModel.getShareTabPosition() == position) {
            return;
        }
        if (position == 0) {
            EventLogger.logEvent("show_whatsapp_share_pg");
        } else if (position == 1) {
            EventLogger.logEvent("show_nearby_share_pg");
        }
    }

    /**
     * Each child fragment is created lazily, at most once per instance of this fragment.
     */
    @Override
    public void initFragments() {
        if (whatsAppFragment == null) {
            whatsAppFragment = new WhatsAppShareFragment();
        }
        if (nearByFragment == null) {
            nearByFragment = new NearByShareFragment();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is detached before super, so the old pager no longer calls back into this
        // fragment after the view goes away.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        super.onDestroyView();
        if (Logger.debugEnabled) {
            Logger.e("ShareFragment", "onDestroyView------");
        }
    }
}
