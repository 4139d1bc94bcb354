/*
 * Lists local videos from the view model's MV LiveData, replacing the whole list on each emission.
 * Rows reuse the song row layout with the artist name and add-to-playlist icon hidden. A tap plays
 * the video through the main activity by URI, or by file path when the URI is empty. Each time the
 * tab becomes visible an analytics event is logged.
 */
package com.ralriren.ui.offline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.util.AppContext;
import app.util.EventLogger;

import java.util.List;

public class MvSortFragment extends BaseSortFragment<MusicEntity, NameSortListItemBinding> {
    /**
     * Set in onViewCreated and null before it.
     */
    public MainViewModel viewModel;

    public static MvSortFragment newInstance() {
        MvSortFragment fragment = new MvSortFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.name_sort_list_item;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mv_title);
    }

    @Override
    public void onDestroyView() {
        viewModel.getLocalMvByNameLiveData().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = getMainActivity().getMainViewModel();

        // 批量更新数据到adapter中
        LiveData<List<MusicEntity>> localMvLiveData = viewModel.getLocalMvByNameLiveData();
        localMvLiveData.observe(getViewLifecycleOwner(), musicEntities -> {
            // Each emission replaces the whole list, and recycleFirstVisible(0) is called after
            // the submit.
            submitList(musicEntities);
            recycleFirstVisible(0);
        });
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            // Logged on every change to visible, not only the first.
            EventLogger.logEvent("click_MV_tab");
        }
    }

    @Override
    public void bindViewHolderData(@NonNull BaseViewHolder<NameSortListItemBinding> holder, MusicEntity item, List<Object> payloads) {
        // 初始化控件，并监听点击事件
        ProgressBar progressBar = holder.getViewDataBinding().progress;
        holder.getViewDataBinding().setItem(item);
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> {
            // The URI is preferred; the file path is used only when the URI is empty.
            if (!TextUtils.isEmpty(item.getUri())) {
                getMainActivity().playVideo(item.getUri(), item.getTitle());
            } else {
                getMainActivity().playVideo(item.getFilePath(), item.getTitle());
            }
        });
        // Videos have no artist name or playlist entry, so both views are hidden on every bind.
        holder.getViewDataBinding().artistName.setVisibility(View.GONE);
        holder.getViewDataBinding().shareIcon.setOnClickListener(v -> waShareFile(item));
        holder.getViewDataBinding().addPlaylistIcon.setVisibility(View.GONE);
        holder.getViewDataBinding().menuIcon.setOnClickListener(v -> showMenu(v, item, holder.getAdapterPosition()));

        // 加载icon
        GlideUtil.loadVideoIcon(getMainActivity(), item, holder.getViewDataBinding().icon, iconSize, iconSize);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean sameItem(MusicEntity oldItem, MusicEntity newItem) {
        // Rows are the same item when sysId matches.
        return oldItem.getSysId() == newItem.getSysId();
    }

    @Override
    public boolean sameContent(MusicEntity oldItem, MusicEntity newItem) {
        // Only sysId, favourite flag and duration are compared, so changes to other fields do not
        // rebind a row.
        return oldItem.getSysId() == newItem.getSysId()
                && oldItem.isFavorites() == newItem.isFavorites()
                && oldItem.getDuration() == newItem.getDuration();
    }

    @Override
    public String getScreenName() {
        return "pageview_mv";
    }
}
