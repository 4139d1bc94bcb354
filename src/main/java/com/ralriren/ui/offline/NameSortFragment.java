/*
 * Song list that replaces its rows on each emission of the app-level song LiveData. An
 * activity-scoped NameSortViewModel drives a floating icon: one LiveData shows or hides it, and a
 * one-shot event starts its animation. A click on the icon runs the base handling and then the
 * view model's open-or-install step. Scrolling to the bottom asks the main activity to show an
 * offer under the "i_songs_scroll" key, and destroying the view passes the same key to
 * initActionOfferRecommend.
 */
package com.ralriren.ui.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.util.AppContext;
import app.util.EventLogger;

import java.util.List;

public class NameSortFragment extends BaseSortFragment<MusicEntity, NameSortListItemBinding> {
    public MainViewModel viewModel;
    /**
     * Pixel size of the dp_64 dimension, used for row icons in place of iconSize.
     */
    public int thumbSize;
    /**
     * Built with the main activity as owner, so the same instance is returned across recreations
     * of this fragment's view.
     */
    public NameSortViewModel sortViewModel;

    public static NameSortFragment newInstance() {
        NameSortFragment fragment = new NameSortFragment();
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
        return AppContext.getInstance().getString(R.string.songs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getApp().getLocalMusicByNameLiveData().removeObservers(getViewLifecycleOwner());
        sortViewModel.getShowIconLiveData().removeObservers(getViewLifecycleOwner());
        sortViewModel.getAnimLiveData().removeObservers(getViewLifecycleOwner());

        // Uses the same key that recyclerViewScrollToBottom passes to showOfferRecommend.
        getMainActivity().initActionOfferRecommend("i_songs_scroll");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thumbSize = getResources().getDimensionPixelSize(R.dimen.dp_64);
        viewModel = getMainActivity().getMainViewModel();
        // A custom factory is needed because the view model's constructor takes the MusiXApp.
        sortViewModel = new ViewModelProvider(getMainActivity(), new NameSortViewModel.Factory(getApp())).get(NameSortViewModel.class);

        // 批量更新数据到adapter中
        getApp().getLocalMusicByNameLiveData().observe(getViewLifecycleOwner(), new Observer<List<MusicEntity>>() {
            @Override
            public void onChanged(List<MusicEntity> musicEntities) {
                submitList(musicEntities);
                recycleFirstVisible(0);
            }
        });

        sortViewModel.getShowIconLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
            // A null value is treated as hidden; the show event is logged each time the value
            // turns true.
            if (aBoolean != null && aBoolean) {
                EventLogger.logEvent("show_offline_bralaro_float");
                showBralaroIcon();
            } else {
                dismissBralaroIcon();
            }
        });

        sortViewModel.getAnimLiveData().observe(getViewLifecycleOwner(), animEvent -> {
            // The animation runs only when the event reports that it has not been taken and
            // carries true.
            if (animEvent != null && !animEvent.isGeted() && animEvent.getData()) {
                bralaroAnim();
            }
        });
    }

    @Override
    public void recyclerViewScrollToBottom() {
        super.recyclerViewScrollToBottom();
        // The offer is requested after the base scroll handling.
        getMainActivity().showOfferRecommend("i_songs_scroll");
    }

    @Override
    public void bralaroClicked() {
        super.bralaroClicked();
        // After the base handling, the view model either opens the other app or sends the user to
        // its store listing.
        sortViewModel.bralaroClicked();
    }

    @Override
    public void bindViewHolderData(@NonNull BaseViewHolder<NameSortListItemBinding> holder, MusicEntity item, List<Object> payloads) {
        // 初始化控件，并监听点击事件
        ProgressBar progressBar = holder.getViewDataBinding().progress;
        holder.getViewDataBinding().setItem(item);
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> playMusic(item));
        holder.getViewDataBinding().shareIcon.setOnClickListener(v -> waShareFile(item));
        // Unlike the video lists, songs keep the add-to-playlist action.
        holder.getViewDataBinding().addPlaylistIcon.setOnClickListener(v -> addToPlayList(v, item));
        holder.getViewDataBinding().menuIcon.setOnClickListener(v -> showMenu(v, item, holder.getAdapterPosition()));

        // 加载icon
        GlideUtil.loadMusicIcon(getMainActivity(), item, holder.getViewDataBinding().icon, thumbSize);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean sameItem(MusicEntity oldItem, MusicEntity newItem) {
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
        return "pageview_songs";
    }
}
