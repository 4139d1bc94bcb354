/*
 * Shows the "new" discover list of NewEntity rows with per-row download state, using the list and
 * adapter from BaseDiscoverFragment. Data comes from a NewViewModel scoped to the main activity,
 * so it outlives this fragment's view. onViewCreated hooks three LiveData streams to the list: the
 * no-network flag, the entries and a set of positions to rebind. onDestroyView detaches them.
 * Download clicks reach the view model through onDownloadWaiting.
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
import com.ralriren.ui.discover.viewmodel.NewViewModel;
import com.mx.in.R;

import app.util.AppContext;
import app.util.EventLogger;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NewFragment extends BaseDiscoverFragment<NewEntity, DiscoverNewListItemBinding> {
    //manage data
    public NewViewModel viewModel;
    public String logTag = "NewFragment";

    public static NewFragment newInstance() {
        NewFragment fragment = new NewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_discover_new);
    }

    @Override
    public void netWorkTryAgain() {
        showLoading();
        viewModel.netWorkTryAgain();
    }

    @Override
    public void onDestroyView() {
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onDestroyView hashCode=" + this.hashCode());
        }
        // Observers are removed before super.onDestroyView, while the view lifecycle owner still
        // exists. The "i_new_down" tag is the same one passed to bindNewEntityListViewHolderData.
        viewModel.getNoNetworkLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getAllNews().removeObservers(getViewLifecycleOwner());
        viewModel.getUpdateLiveData().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
        getMainActivity().initActionOfferRecommend("i_new_down");
    }

    @Override
    public void onDownloadWaiting(String key) {
        if (Logger.debugEnabled) {
            Logger.error(logTag, "click key " + key);
        }
        // Passes state code 11 for the clicked key to the view model and logs the click.
        viewModel.changeDownloadState(key, 11);
        EventLogger.logEvent("click_download_btn_new");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Logger.debugEnabled) {
            Logger.error(logTag, "onViewCreated hashCode=" + this.hashCode());
        }
        // The activity as owner means each recreation of this fragment gets the same view model
        // and its loaded list. The base class's download state stream is handed over before any
        // observer is attached.
        viewModel = new ViewModelProvider(getMainActivity()).get(NewViewModel.class);
        //处理下载
        viewModel.setDownloadStateLiveData(downloadStateViewModel.getDownloadStateLiveData());
        // Null means no result yet and is skipped. Only while the view model has no data does the
        // flag matter: true shows the no-network view, false submits an empty list.
        viewModel.getNoNetworkLiveData().observe(getViewLifecycleOwner(), isNetwork -> {
            if (isNetwork == null) {
                return;
            }
            if (!viewModel.hasData()) {
                if (isNetwork) {
                    showNoNetWork();
                } else {
                    submitList(new ArrayList<>());
                }
            }
        });
        viewModel.getAllNews().observe(getViewLifecycleOwner(), lists -> {
            Boolean fetchData = viewModel.getNoNetworkLiveData().getValue();
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "update ui count=" + lists.size() + ",fetchData=" + fetchData+ ",isVisible()="+isVisible());
            }
            // An empty list that arrives before the network flag has any value is taken as not
            // loaded yet and leaves the screen as it is; once the flag is set, even an empty list
            // is submitted.
            if (lists.isEmpty() && fetchData == null) {
                return;
            }
            //真的为空，更新界面提示用户
            submitList(lists);
        });

        // Each non-negative position in the set is rebound with a payload holding its entity. The
        // set is then cleared, so the same positions are not rebound if the value is delivered to
        // a new observer.
        viewModel.getUpdateLiveData().observe(getViewLifecycleOwner(), viewUpdate -> {
            if (viewUpdate != null) {
                Set<Integer> tmpSet = viewUpdate;
                for (Integer updatePosition : tmpSet) {
                    if (updatePosition != null && updatePosition > -1) {
                        if(Logger.debugEnabled){
                            Logger.debug(logTag,"discover new state change update position "+updatePosition);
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
        bindNewEntityListViewHolderData(viewHolder.getViewDataBinding(),item,payloads,"i_new_down", adapter.getCurrentList());
    }

    /**
     * Content counts as unchanged when th_id matches, even if other fields differ; sameItem
     * matches rows by id.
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
        return "discover_new";
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getItemLayout() {
        return R.layout.discover_new_list_item;
    }
}
