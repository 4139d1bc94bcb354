/*
 * Shows the recently played songs as a list fed by the cloud view model's recent-play LiveData,
 * and turns a tap on a row into playback of that song. The view model is created in onViewCreated
 * and observed with the view lifecycle owner, and onDestroyView drops those observers, so
 * onDestroyView relies on onViewCreated having run first. Each row binds the song held inside its
 * recent-play entry and picks a network or a local cover loader by the song's online flag.
 */
package com.ralriren.ui.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;
import com.ralriren.databinding.PlayListItemBinding;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.base.BaseListFragment;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.icon.GlideUtil;

import java.util.List;

public class RecentMusicListFragment extends BaseListFragment<RecentPlayListEntity, PlayListItemBinding> {

    public CloudViewModel viewModel;
    public int coverSize;

    @Override
    public int getItemLayout() {
        return R.layout.play_list_item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers are requested at this pixel size for both width and height, so it has to be set
        // before any row is bound.
        coverSize = getResources().getDimensionPixelSize(R.dimen.dp_64);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_play_list;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getRecentPlayListLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.recent_play_list_title);
        viewModel = new ViewModelProvider(this, new CloudViewModel.Factory(getApp())).get(CloudViewModel.class);
        // Each emitted list replaces the shown rows; the id-based diff callbacks at the end decide
        // which rows rebind.
        viewModel.getRecentPlayListLiveData().observe(getViewLifecycleOwner(), this::submitList);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getMainActivity().onBackPressed());
    }
    @Override
    public void bindViewHolderData(BaseViewHolder<PlayListItemBinding> holder, RecentPlayListEntity item, List<Object> payloads){
        MusicEntity musicEntity = item.getMusicEntity();
        holder.getViewDataBinding().setItem(musicEntity);
        holder.getViewDataBinding().durationView.setText(stringForTime((int) musicEntity.getDuration()));
        holder.getViewDataBinding().menuIcon.setVisibility(View.GONE);
        // Online songs hide the size field and load the cover from its URL; local songs show the
        // size and use the song-based loader.
        if(musicEntity.isOnline()){
            holder.getViewDataBinding().sizeView.setVisibility(View.GONE);
            GlideUtil.loadIconFromNet(getMainActivity(), musicEntity.getCoverUrl(), holder.getViewDataBinding().icon, 0, coverSize, coverSize);
        }else{
            holder.getViewDataBinding().sizeView.setVisibility(View.VISIBLE);
            GlideUtil.loadMusicIcon(getMainActivity(), musicEntity, holder.getViewDataBinding().icon, coverSize);
        }
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> {
            MusicPlayerService musicService = getMusicPlayService();
            // The title is set before the null check, so it changes even when no player service is
            // available.
            getApp().setPlayListTitle(getString(R.string.recent_play_list_title));
            if (musicService != null) {
                musicService.startPlay();
                // The adapter position is read at click time, so it matches the row's current
                // place in the list rather than its place when it was bound.
                musicService.playClickPositionEntity(musicEntity, holder.getAdapterPosition());
                musicService.refreshPlayList(2);
            }
            // Goes back to the player screen when it is the previous destination instead of
            // pushing another player on top.
            if(previousIsPlayerUi()){
                getMainActivity().onBackPressed();
            }else{
                navigation(R.id.actionRecentToPlayer);
            }

        });
    }

    @Override
    public boolean sameContent(RecentPlayListEntity old, RecentPlayListEntity news){
        // Both checks compare only ids, so an entry with an unchanged id is not rebound even if
        // its song data differs.
        return old.getId() == news.getId();
    }

    @Override
    public boolean sameItem(RecentPlayListEntity old, RecentPlayListEntity news){
        return old.getId() == news.getId();
    }
}
