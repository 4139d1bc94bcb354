/*
 * Shows the discover top-tracks list, reusing the NewEntity rows and item layout of the new list.
 * It is backed by a TopViewModel scoped to the main activity. onViewCreated connects three streams
 * to the list: the no-network flag, the entries and a set of positions to rebind; onDestroyView
 * removes those observers. Download clicks go to the view model through onDownloadWaiting.
 */
package com.ralriren.ui.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.databinding.DiscoverNewListItemBinding;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.discover.viewmodel.TopViewModel;
import com.mx.in.R;

import app.util.AppContext;
import app.util.EventLogger;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TopFragment extends BaseDiscoverFragment<NewEntity, DiscoverNewListItemBinding> {
    //manage data
    public TopViewModel viewModel;

    public static TopFragment newInstance() {
        TopFragment fragment = new TopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_discover_top);
    }


    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public void netWorkTryAgain() {
        showLoading();
        viewModel.netWorkTryAgain();
    }

    @Override
    public void onDestroyView() {
        // Observers are removed before super.onDestroyView, while the view lifecycle owner still
        // exists; "i_top_down" is the tag also used when binding rows.
        viewModel.getNoNetworkLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getAllTops().removeObservers(getViewLifecycleOwner());
        viewModel.getUpdateLiveData().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
        getMainActivity().initActionOfferRecommend("i_top_down");
    }

    @Override
    public int getItemLayout() {
        return R.layout.discover_new_list_item;
    }

    @Override
    public void onDownloadWaiting(String key) {
        if (Logger.debugEnabled) {
            Logger.error("downloadState", "click key " + key);
        }
        // Passes state code 11 for the clicked key to the view model and logs the top-track
        // download click.
        viewModel.changeDownloadState(key, 11);
        EventLogger.logEvent("click_download_btn_toptrack");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(getMainActivity()).get(TopViewModel.class);
        // The download state stream from the base class is handed to the view model before the
        // observers below are attached.
        viewModel.setDownloadStateLiveData(downloadStateViewModel.getDownloadStateLiveData());

        viewModel.getNoNetworkLiveData().observe(getViewLifecycleOwner(), isNetwork -> {
            if (isNetwork == null) {
                return;
            }
            // Only while the view model has no data does the flag change the screen: true shows
            // the no-network view, false submits an empty list.
            if (!viewModel.hasData()) {
                if (isNetwork) {
                    showNoNetWork();
                } else {
                    submitList(new ArrayList<>());
                }
            }
        });

        viewModel.getAllTops().observe(getViewLifecycleOwner(), data -> {
            Boolean fetchData = viewModel.getNoNetworkLiveData().getValue();
            if (Logger.debugEnabled) {
                Logger.debug("TopFragment", "update ui count=" + data.size() + ",fetchData=" + fetchData);
            }
            // An empty list before the network flag has a value is treated as not loaded yet;
            // after that, even an empty list is submitted.
            if (data.isEmpty() && fetchData == null) {
                return;
            }
            submitList(data);
        });
        // Visible rows are refreshed by hand: each non-negative position gets a payload with its
        // entity, then the set is cleared so a redelivered value rebinds nothing.
        viewModel.getUpdateLiveData().observe(getViewLifecycleOwner(), viewUpdate -> {
            //手动更新VisibleHolder
            if (viewUpdate != null) {
                Set<Integer> tmpSet = viewUpdate;
                for (Integer updatePosition : tmpSet) {
                    if (updatePosition != null && updatePosition > -1) {
                        if (Logger.debugEnabled) {
                            Logger.debug("download_state", "discover new state change update position " + updatePosition);
                        }
                        notifyItemPayload(updatePosition, getNeedUpdateEntity(updatePosition));
                    }
                }
                viewUpdate.clear();
            }
        });
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<DiscoverNewListItemBinding> viewHolder, NewEntity item, List<Object> payloads) {
        bindNewEntityListViewHolderData(viewHolder.getViewDataBinding(),item,payloads,"i_top_down",adapter.getCurrentList());
    }


    /**
     * Content is compared by th_id alone and identity by id, so changes to other fields are not
     * seen as changed content.
     */
    @Override
    public boolean sameContent(NewEntity oldItem, @NonNull NewEntity newItem) {
        return TextUtils.equals(oldItem.getTh_id(), newItem.getTh_id());
    }

    @Override
    public boolean sameItem(NewEntity oldItem, @NonNull NewEntity newItem) {
        return oldItem.getId() == newItem.getId();
    }


    @Override
    public String getScreenName() {
        return "discover_top";
    }
}
