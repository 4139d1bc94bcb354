/*
 * Hosts the downloader search navigation container and routes back presses to whichever fragment
 * embeds it. While its view exists it installs back() as the activity's back handler, and it
 * clears that handler in onDestroyView. Child fragments reach it through two getParentFragment
 * calls to use back() or getNavController().
 */
package com.ralriren.ui.downloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.ralriren.ui.base.BaseFragment;
import com.ralriren.ui.discover.DiscoverFragment;
import com.mx.in.R;

import app.util.Logger;

public class DownloaderParentFragment extends BaseFragment {
    /**
     * Picks the embedding fragment by the current tab value: 0 expects a DiscoverFragment parent
     * and 1 expects a DownloaderFragment parent. It calls that parent's backFromDownloaderSearch
     * and returns false. A null tab, any other value or a null parent returns true.
     */
    public boolean back() {
        Integer position = getMainActivity().getMainViewModel().getDiscoverOrDownloadLiveDataValue();
        if (position == null) {
            return true;
        }
        if (position == 0) {
            DiscoverFragment discoverFragment = (DiscoverFragment) getParentFragment();
            if (discoverFragment != null) {
                discoverFragment.backFromDownloaderSearch();
                return false;
            }
        } else if (position == 1) {
            DownloaderFragment downloaderFragment = (DownloaderFragment) getParentFragment();
            if (downloaderFragment != null) {
                downloaderFragment.backFromDownloaderSearch();
                return false;
            }
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (Logger.debugEnabled) {
            Logger.debug("DownloaderParentFragment", "onCreateView");
        }
        return inflater.inflate(R.layout.fragment_download_parent, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Logger.debugEnabled) {
            Logger.debug("DownloaderParentFragment", "onDestroy");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMainActivity().setOnBack(null);
        if (Logger.debugEnabled) {
            Logger.debug("DownloaderParentFragment", "onDestroyView");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivity().setOnBack(() -> {
            return back();
        });
    }

    /**
     * Finds the controller from the activity and the container id. Navigation.findNavController
     * throws if no controller is attached there; safeNavigate catches that.
     */
    @NonNull
    public NavController getNavController() {
        return Navigation.findNavController(getMainActivity(), R.id.fragment_download_container);
    }
}
