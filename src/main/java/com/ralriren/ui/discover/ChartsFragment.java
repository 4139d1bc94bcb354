/*
 * Shows charts in two modes held by the activity-scoped ChartsViewModel: a 3-column grid of
 * ChartsEntity tiles, and a linear list of the NewEntity songs of the tapped chart. Tapping a tile
 * switches to list mode, installs a list adapter and asks for that chart's songs. The back handler
 * installed while the page is visible switches back to the grid and resubmits the cached charts.
 * Each LiveData observer checks the current mode, so only data that matches the installed adapter
 * reaches submitList.
 */
package com.ralriren.ui.discover;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.databinding.DiscoverNewGridItemBinding;
import com.ralriren.databinding.DiscoverNewListItemBinding;
import com.ralriren.discover.dao.entity.ChartsEntity;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.ui.base.BaseListAdapter;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.discover.viewmodel.ChartsViewModel;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;
import app.util.AppContext;
import app.util.EventLogger;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChartsFragment extends BaseDiscoverFragment<Object, ViewDataBinding> {

  public ChartsViewModel chartsViewModel;

  /**
   * Pixel size of the grid tile covers, read in onCreateView before the base class inflates the
   * view.
   */
  public int gridCoverSize;

  /**
   * Last visibility reported to this fragment. onViewCreated checks it so that a view created
   * while already visible still gets the back handler.
   */
  public boolean visibleToUser = false;

  /**
   * The view model enters list mode before the adapter is replaced, so the result observer's
   * isModelList check lets the fetched songs through. This adapter uses the list item layout, not
   * the grid layout that getItemLayout returns.
   */
  private void initListAdapter() {
    chartsViewModel.changeModelList();
    adapter = new BaseListAdapter<Object, ViewDataBinding>(R.layout.discover_new_list_item, diffCallback) {
      @Override
      public void bindData(@NonNull BaseViewHolder<ViewDataBinding> holder, @NonNull Object entity, @Nullable List<Object> payloads) {
        bindViewHolderData(holder, entity, payloads);
      }
    };
    recyclerView.setLayoutManager(getLinearLayoutManager());
    recyclerView.setAdapter(adapter);
  }

  private void setBackClickListener() {
    if (chartsViewModel != null) {
      // In list mode, back rebuilds the grid adapter through initAdapter, submits a copy of the
      // cached charts and returns false. In grid mode it returns true.
      getMainActivity().setOnBack(() -> {
        if (chartsViewModel.isModelList()) {
          chartsViewModel.changeModelGrid();
          initAdapter();
          submitList(new ArrayList<>(chartsViewModel.getChartsList()));
          return false;
        }
        return true;
      });
    }
  }

  public ChartsFragment() {
    // Required empty public constructor
  }

  public static ChartsFragment newInstance() {
    ChartsFragment fragment = new ChartsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void bindViewHolderData(BaseViewHolder<ViewDataBinding> holder, Object entity, List<Object> payloads) {
    ViewDataBinding binding = holder.getViewDataBinding();
    // Both the entity type and the binding type are checked, because one method serves both
    // adapters; a pair that matches neither branch binds nothing.
    if (entity instanceof ChartsEntity && (binding instanceof DiscoverNewGridItemBinding)) {
      DiscoverNewGridItemBinding chartBinding = (DiscoverNewGridItemBinding) binding;
      ChartsEntity charts = (ChartsEntity) entity;
      chartBinding.setItem(charts);
      // Offline, a tile tap only shows a toast. Otherwise it shows loading, switches to list mode
      // and requests that chart's songs by id.
      chartBinding.getRoot().setOnClickListener(v -> {
        if (NetworkTypeHelper.isNetWorkNotAvailable()) {
          toastMsg(R.string.download_pre_check_no_internet);
        } else {
          showLoading();
          initListAdapter();
          chartsViewModel.onChartsClicked(charts.getId());
        }
      });
      GlideUtil.loadIconFromUri(getMainActivity(), Uri.parse(charts.getCover()), chartBinding.icon, R.color.mx_FF8F1F, gridCoverSize, gridCoverSize);
    } else if ((entity instanceof NewEntity) && (binding instanceof DiscoverNewListItemBinding)) {
      // The play queue here is the view model's result list, not the adapter's list.
      bindNewEntityListViewHolderData((DiscoverNewListItemBinding) binding, (NewEntity) entity, payloads, "i_charts_down",
          chartsViewModel.getResultLiveData().getValue());
    }
  }

  @Override
  public int getItemLayout() {
    return R.layout.discover_new_grid_item;
  }

  @Override
  public String getScreenName() {
    return "discover_charts";
  }

  @Override
  public int getSpanCount() {
    // 3 makes initAdapter build a 3-column grid for the chart tiles.
    return 3;
  }

  @Override
  public String getTitle() {
    return AppContext.getInstance().getString(R.string.mx_discover_charts);
  }

  @Override
  public void netWorkTryAgain() {
    showLoading();
    chartsViewModel.netWorkTryAgain();
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    gridCoverSize = getResources().getDimensionPixelSize(R.dimen.dp_100);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Removes all four observers registered in onViewCreated before the base teardown.
    chartsViewModel.getNoNetworkLiveData().removeObservers(getViewLifecycleOwner());
    chartsViewModel.getResultLiveData().removeObservers(getViewLifecycleOwner());
    chartsViewModel.getAllCharts().removeObservers(getViewLifecycleOwner());
    chartsViewModel.getUpdateLiveData().removeObservers(getViewLifecycleOwner());
    super.onDestroyView();
    getMainActivity().initActionOfferRecommend("i_charts_down");
  }

  @Override
  public void onDownloadWaiting(String id) {
    if (Logger.debugEnabled) {
      Logger.error("downloadState", "click key " + id);
    }
    // Sets state 11, which the shared row binding draws as a spinning image, for the song whose
    // dialog started a task.
    chartsViewModel.changeDownloadState(id, 11);
    EventLogger.logEvent("click_download_btn_charts");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    chartsViewModel = new ViewModelProvider(getMainActivity()).get(ChartsViewModel.class);

    // The mode lives in the activity-scoped view model, so a recreated view gets back the adapter
    // that matches it.
    if (chartsViewModel.isModelList()) {
      initListAdapter();
    } else {
      initAdapter();
    }

    chartsViewModel.setDownloadStateLiveData(downloadStateViewModel.getDownloadStateLiveData());
    chartsViewModel.getNoNetworkLiveData().observe(getViewLifecycleOwner(), isNoNetWork -> {
      if (isNoNetWork != null && !chartsViewModel.hasData()) {
        if (isNoNetWork) {
          showNoNetWork();
        } else {
          List<Object> data = new ArrayList<>();
          submitList(data);
        }
      }
    });

    chartsViewModel.getAllCharts().observe(getViewLifecycleOwner(), datas -> {
      Boolean fetchData = chartsViewModel.getNoNetworkLiveData().getValue();
      if (Logger.debugEnabled) {
        Logger.debug(ChartsFragment.class.getSimpleName(), "update ui=" + datas.size() + ",fetchData=" + fetchData);
      }
      // Chart updates are submitted only in grid mode. A copy is submitted, so later changes to
      // the source list don't alter the list the adapter holds.
      if (chartsViewModel.isModelGrid()) {
        if (datas.isEmpty() && fetchData == null) {
          return;
        }
        submitList(new ArrayList<>(datas));
      }
    });

    // Song results are shown only in list mode; in grid mode they are ignored.
    chartsViewModel.getResultLiveData().observe(getViewLifecycleOwner(), results -> {
      if (chartsViewModel.isModelList()) {
        submitList(new ArrayList<>(results));
      }
    });

    chartsViewModel.getUpdateLiveData().observe(getViewLifecycleOwner(), updatePositions -> {
      // The update positions refer to song rows, and getNeedUpdateEntity casts to NewEntity, so
      // they are applied only in list mode.
      if (chartsViewModel.isModelList() && updatePositions != null) {
        for (Integer updatePosition : updatePositions) {
          if (updatePosition != null && updatePosition > -1) {
            if (Logger.debugEnabled) {
              Logger.debug(ChartsFragment.class.getSimpleName(), "discover new state change update position " + updatePosition);
            }
            notifyItemPayload(updatePosition, getNeedUpdateEntity(updatePosition));
          }
        }
        updatePositions.clear();
      }
    });

    if (Logger.debugEnabled) {
      Logger.debug(ChartsFragment.class.getSimpleName(), "onViewCreated isVisible:" + this.isVisible() + "," + "isVisibleToUser=" + visibleToUser);
    }
    // Visibility can be reported before the view model exists, and onVisibilityChangedToUser then
    // skips the handler, so it is installed here instead.
    if (visibleToUser) {
      setBackClickListener();
    }
  }

  @Override
  public void onVisibilityChangedToUser(boolean isVisibleToUser) {
    super.onVisibilityChangedToUser(isVisibleToUser);
    this.visibleToUser = isVisibleToUser;
    if (Logger.debugEnabled) {
      Logger.debug(ChartsFragment.class.getSimpleName(), " is visible to user:" + isVisibleToUser
          + ",chartsViewModel=" + chartsViewModel);
    }
    // The view model check keeps the handler from being installed before onViewCreated; the
    // visibleToUser field covers that case later.
    if (isVisibleToUser && chartsViewModel != null) {
      setBackClickListener();
    }
  }

  @Override
  public boolean sameContent(Object oldItem, Object newItem) {
    // Charts are equal in content when the title and the create and update times match, and songs
    // when the th ids match. Mixed types never match, so a mode switch replaces every row.
    if (oldItem instanceof ChartsEntity && newItem instanceof ChartsEntity) {
      ChartsEntity oldChart = (ChartsEntity) oldItem;
      ChartsEntity newChart = (ChartsEntity) newItem;
      return TextUtils.equals(oldChart.getTitle(), newChart.getTitle())
          && oldChart.getCreate_time() == newChart.getCreate_time()
          && oldChart.getUpdate_time() == newChart.getUpdate_time();
    } else if (oldItem instanceof NewEntity && newItem instanceof NewEntity) {
      NewEntity old = (NewEntity) oldItem;
      NewEntity bu = (NewEntity) newItem;
      return TextUtils.equals(old.getTh_id(), bu.getTh_id());
    }
    return false;
  }

  @Override
  public boolean sameItem(Object oldItem, Object newItem) {
    // Items are the same when the ids are equal within one type; a chart and a song are never the
    // same item.
    if (oldItem instanceof ChartsEntity && newItem instanceof ChartsEntity) {
      ChartsEntity old = (ChartsEntity) oldItem;
      ChartsEntity bu = (ChartsEntity) newItem;
      return old.getId() == bu.getId();
    } else if (oldItem instanceof NewEntity && newItem instanceof NewEntity) {
      NewEntity old = (NewEntity) oldItem;
      NewEntity bu = (NewEntity) newItem;
      return old.getId() == bu.getId();
    }
    return false;
  }
}
