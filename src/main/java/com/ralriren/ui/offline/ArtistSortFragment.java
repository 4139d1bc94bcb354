/*
 * Shows local music grouped by artist as a sortable list, built on BaseSortFragment for rows,
 * menus and sharing. After the base onViewCreated has set mainViewModel, it observes the by-artist
 * live data and feeds every emission to the list. Each row binds its entity and routes taps to
 * play, share, add-to-playlist and menu actions. The two diff checks use the system id as
 * identity, and favorite state and duration as content.
 */
package com.ralriren.ui.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.util.AppContext;

import java.util.List;

public class ArtistSortFragment extends BaseSortFragment<MusicEntity, NameSortListItemBinding> {


    /**
     * Attaches an empty Bundle as the arguments, so getArguments() on a new instance is not null.
     */
    public static ArtistSortFragment newInstance() {
        ArtistSortFragment artistFragment = new ArtistSortFragment();
        Bundle bundle = new Bundle();
        artistFragment.setArguments(bundle);
        return artistFragment;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.artists);
    }

    @Override
    public String getScreenName() {
        return "pageview_artist";
    }

    @Override
    public void onDestroyView() {
        mainViewModel.getLocalMusicByArtistLiveData().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mainViewModel is only assigned in super.onViewCreated, so it is null until the view has
        // been created.
        // Each emission replaces the whole list and then calls recycleFirstVisible(0).
        mainViewModel.getLocalMusicByArtistLiveData().observe(getViewLifecycleOwner(), musicEntities -> {
            submitList(musicEntities);
            recycleFirstVisible(0);
        });
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<NameSortListItemBinding> holder, MusicEntity data, List<Object> payloads) {
        // The progress bar is hidden on every bind, whatever state a recycled row left it in.
        ProgressBar progressBar = holder.getViewDataBinding().progress;
        holder.getViewDataBinding().setItem(data);

        holder.getViewDataBinding().getRoot().setOnClickListener(v -> playMusic(data));
        holder.getViewDataBinding().shareIcon.setOnClickListener(v -> waShareFile(data));
        holder.getViewDataBinding().addPlaylistIcon.setOnClickListener(v -> addToPlayList(v, data));
        // The adapter position is read when the menu is tapped, not when the row is bound, so a
        // row that has moved since then still passes its current index.
        holder.getViewDataBinding().menuIcon.setOnClickListener(v -> showMenu(v, data, holder.getAdapterPosition()));

        // iconSize holds the pixel size of dp_64, set in the base onViewCreated.
        GlideUtil.loadMusicIcon(getMainActivity(), data, holder.getViewDataBinding().icon, iconSize);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean sameContent(MusicEntity oldItem, MusicEntity newItem) {
        // A change in favorite flag or duration makes the row rebind, for example after toggling a
        // favorite from the menu; changes to other fields are ignored here.
        return oldItem.getSysId() == newItem.getSysId() && oldItem.isFavorites() == newItem.isFavorites() && oldItem.getDuration() == newItem.getDuration();
    }

    @Override
    public boolean sameItem(MusicEntity oldItem, MusicEntity newItem) {
        // Two entities are the same row only when their system ids match.
        return oldItem.getSysId() == newItem.getSysId();
    }

    @Override
    public int getItemLayout() {
        return R.layout.name_sort_list_item;
    }
}
