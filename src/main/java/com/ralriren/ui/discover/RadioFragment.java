/*
 * Shows the discover radio list with endless loading, backed by a RadioViewModel scoped to the
 * main activity so loaded data survives a rebuilt view. A scroll listener asks for more stations
 * when scrolling stops near the end, and isLoadingMore blocks repeat requests until the next list
 * arrives. Tapping a row checks connectivity, then starts online playback with the whole current
 * list. It then opens the player and, if the row has a callback URL, requests it on the network
 * executor.
 */
package com.ralriren.ui.discover;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralriren.databinding.DiscoverRadioListItemBinding;
import com.ralriren.discover.dao.entity.RadioEntity;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.discover.viewmodel.RadioViewModel;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.task.CallbackUrlAccessTask;

import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends BaseDiscoverFragment<RadioEntity, DiscoverRadioListItemBinding> {
    public RadioViewModel viewModel;
    /**
     * Set by loadMore and cleared only when getAllRadios delivers a list that is submitted, so the
     * scroll listener issues at most one load-more at a time.
     */
    public boolean isLoadingMore = false;

    public static RadioFragment newInstance() {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_discover_radio);
    }


    @Override
    public void onDownloadWaiting(String key) {

    }

    @Override
    public void loadMore() {
        isLoadingMore = true;
        viewModel.loadMore();
    }

    @Override
    public void netWorkTryAgain() {
        showLoading();
        viewModel.netWorkTryAgain();
    }

    @Override
    public void onDestroyView() {
        viewModel.getNoNetworkLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getAllRadios().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(getMainActivity()).get(RadioViewModel.class);
        // Null is skipped; while the view model has no data, true shows the no-network view and
        // false submits an empty list.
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
        viewModel.getAllRadios().observe(getViewLifecycleOwner(), lists -> {
            Boolean fetchData = viewModel.getNoNetworkLiveData().getValue();
            if (Logger.debugEnabled) {
                Logger.debug("RadioFragment", "getAllRadios size=" + lists.size() + ",fetchData=" + fetchData);
            }

            // An empty list before the network flag is set is ignored and leaves isLoadingMore
            // unchanged; any other list ends the pending load-more and replaces the adapter
            // contents.
            if (lists.isEmpty() && fetchData == null) {
                return;
            }
            isLoadingMore = false;
            submitList(lists);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 是否上滑
             */
            public boolean isSlidingToLast = false;

            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {//用于加载更多
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling settles, so one fling leads to at most one check.
                // The cast expects recyclerView to use a LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager)
                            recyclerView.getLayoutManager();
                    if (manager != null) {
                        // 当前RecyclerView显示出来的最后一个的item的position
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        // 已知数据集的大小
                        int totalItemCount = manager.getItemCount();
                        if (Logger.debugEnabled) {
                            Logger.debug("RadioFragment", "lastVisibleItem ui=" + lastVisibleItem + ",totalItemCount=" + (totalItemCount - 1) + ",isSlidingToLast" + isSlidingToLast + ",isLoadMore=" + isLoadingMore);
                        }
                        // 接近底部且正在上滑时加载更多
                        if (lastVisibleItem >= totalItemCount - 1 - 20 && isSlidingToLast) {
                            // Fires when the last fully visible row is within 20 of the end and
                            // the last scroll moved toward the end. With 50 items the threshold is
                            // 50-1-20 = 29, so a last visible position of 29 or more calls
                            // loadMore unless one is already running.
                            if (!isLoadingMore) {
                                loadMore();
                            }
                        }
                    }
                }
            }

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {//dx水平滚动距离     dy垂直滚动距离

                // Overwritten on every scroll step, so a final small scroll back toward the top
                // sets it false and suppresses loading when the list stops.
                super.onScrolled(recyclerView, dx, dy);
                //大于0表示正在向上滑动，小于等于0表示停止或向下滑动
                isSlidingToLast = dy > 0;
            }
        });
    }


    @Override
    public void bindViewHolderData(BaseViewHolder<DiscoverRadioListItemBinding> viewHolder, RadioEntity item, List<Object> payloads) {
        // The click handler reads adapter.getCurrentList() when tapped, so playback gets the list
        // as it is at that moment, including pages loaded after binding.
        viewHolder.getViewDataBinding().setItem(item);
        viewHolder.getViewDataBinding().getRoot().setOnClickListener(view -> {
            //需要网络判断
            if (NetworkTypeHelper.isNetWorkNotAvailable()) {
                toastMsg(R.string.download_pre_check_no_internet);
                return;
            }
            getMainActivity().playOnlineRadio(item, adapter.getCurrentList());
            getMainActivity().navigation(R.id.actionToPlayer);
            if (Logger.debugEnabled) {
                Logger.debug("RadioFragment", "bindViewHolderData getTitle=" + item.getTitle()+",getUrl="+item.getUrl());
            }
            //执行自己的上报
            if (!TextUtils.isEmpty(item.getCb_url())) {
                // The callback request runs on the network executor, off the main thread, after
                // playback and navigation have started.
                AppExecutors.getInstance().networkIo().execute(new CallbackUrlAccessTask(item.getCb_url()));
            }
        });
        // The cover is requested at coverSize by coverSize, with the default music icon as its
        // fallback drawable.
        GlideUtil.loadIconFromUri(getMainActivity(), Uri.parse(item.getCover()), viewHolder.getViewDataBinding().cover, R.drawable.svg_music_default_icon, coverSize, coverSize);

    }


    /**
     * Both checks compare only the stream URL, so two rows with the same URL count as one
     * unchanged station.
     */
    @Override
    public boolean sameContent(RadioEntity o, @NonNull RadioEntity newItem) {
        return TextUtils.equals(o.getUrl(), newItem.getUrl());
    }

    @Override
    public boolean sameItem(RadioEntity o, @NonNull RadioEntity newItem) {
        return TextUtils.equals(o.getUrl(), newItem.getUrl());
    }

    @Override
    public String getScreenName() {
        return "discover_radios";
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getItemLayout() {
        return R.layout.discover_radio_list_item;
    }
}
