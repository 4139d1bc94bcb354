/*
 * Shows one linear list of NewEntity songs that comes from an activity-scoped BestViewModel.
 * onViewCreated hands the shared download-state LiveData to the view model, then observes three
 * streams: the no-network flag, the full list, and positions whose download state changed. Changed
 * positions are rebound with a payload and are not resubmitted. onDestroyView removes those
 * observers, and starting a download marks the song with state 11 in the view model.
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
import com.ralriren.ui.discover.viewmodel.BestViewModel;
import com.mx.in.R;

import app.util.AppContext;
import app.util.EventLogger;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BestFragment extends BaseDiscoverFragment<NewEntity, DiscoverNewListItemBinding> {
  public BestViewModel bestViewModel;

  /**
   * The framework recreates fragments through a public no-argument constructor; use newInstance to
   * create one in code.
   */
  public BestFragment() {
    // Required empty public constructor
  }

  /**
   * The arguments bundle is empty, and nothing in this class reads it.
   */
  public static BestFragment newInstance() {
    BestFragment fragment = new BestFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getTitle() {
    return AppContext.getInstance().getString(R.string.mx_discover_best);
  }

  @Override
  public void netWorkTryAgain() {
    showLoading();
    bestViewModel.netWorkTryAgain();
  }

  @Override
  public void onDestroyView() {
    // Removes the observers registered in onViewCreated before the base teardown, then gives the
    // activity the same category string used for downloads from this list.
    bestViewModel.getNoNetworkLiveData().removeObservers(getViewLifecycleOwner());
    bestViewModel.getAllBests().removeObservers(getViewLifecycleOwner());
    bestViewModel.getUpdateLiveData().removeObservers(getViewLifecycleOwner());
    super.onDestroyView();
    getMainActivity().initActionOfferRecommend("i_best_down");
  }

  @Override
  public void onDownloadWaiting(String id) {
    if (Logger.debugEnabled) {
      Logger.error("downloadState", "click key " + id);
    }
    // State 11 is the one the base row binding draws as a spinning image, so the row changes as
    // soon as the dialog's task starts.
    bestViewModel.changeDownloadState(id, 11);
    EventLogger.logEvent("click_download_btn_besttrack");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bestViewModel = new ViewModelProvider(getMainActivity()).get(BestViewModel.class);
    bestViewModel.setDownloadStateLiveData(downloadStateViewModel.getDownloadStateLiveData());
    // The flag matters only while the view model holds no data. true shows the retry layout, false
    // submits an empty list, and null is ignored.
    bestViewModel.getNoNetworkLiveData().observe(getViewLifecycleOwner(), isNoNetWork -> {
      if (isNoNetWork != null && !bestViewModel.hasData()) {
        if (isNoNetWork) {
          showNoNetWork();
        } else {
          List<NewEntity> data = new ArrayList<>();
          submitList(data);
        }
      }
    });
    bestViewModel.getAllBests().observe(getViewLifecycleOwner(), datas -> {
      Boolean fetchData = bestViewModel.getNoNetworkLiveData().getValue();
      if (Logger.debugEnabled) {
        Logger.debug(BestFragment.class.getSimpleName(), "update ui count=" + datas.size() + ",fetchData=" + fetchData);
      }
      // An empty list is skipped only while the no-network flag is still unset. Example: an empty
      // list with the flag null returns here, but an empty list with the flag false is submitted
      // and clears the screen.
      if (datas.isEmpty() && fetchData == null) {
        return;
      }
      submitList(datas);
    });

    // Each valid position is rebound with its current entity as the payload, and
    // bindNewEntityListViewHolderData reads that payload. The collection is cleared afterwards, so
    // the same positions are not applied a second time if the value is delivered again.
    bestViewModel.getUpdateLiveData().observe(getViewLifecycleOwner(), updatePositions -> {
      if (updatePositions != null) {
        for (Integer updatePosition : updatePositions) {
          if (updatePosition != null && updatePosition > -1) {
            if (Logger.debugEnabled) {
              Logger.debug("download_state", "discover new state change update position " + updatePosition);
            }
            notifyItemPayload(updatePosition, getNeedUpdateEntity(updatePosition));
          }
        }
        updatePositions.clear();
      }
    });
  }

  @Override
  public void bindViewHolderData(BaseViewHolder<DiscoverNewListItemBinding> holder, NewEntity item, List<Object> payloads) {
    DiscoverNewListItemBinding binding = holder.getViewDataBinding();
    // The adapter's current list is the play queue, so a tapped song plays within the list as it
    // is shown.
    bindNewEntityListViewHolderData(binding, item, payloads, "i_best_down", adapter.getCurrentList());
  }

  @Override
  public boolean sameContent(NewEntity oldItem, NewEntity newItem) {
    return TextUtils.equals(oldItem.getTh_id(), newItem.getTh_id());
  }

  @Override
  public boolean sameItem(NewEntity oldItem, NewEntity newItem) {
    return oldItem.getId() == newItem.getId();
  }

  @Override
  public int getItemLayout() {
    return R.layout.discover_new_list_item;
  }

  @Override
  public String getScreenName() {
    return "discover_best";
  }

  @Override
  public int getSpanCount() {
    return 0;
  }
}
