/*
 * Runs the Discover artists tab, which lists network artists and locally followed artists under a
 * collapsible title row, and switches the same RecyclerView to an artist's song list when an
 * artist row is tapped. An activity-scoped ArtistViewModel holds the shared state: the current
 * mode (artists or songs), the loaded data, and the first visible position saved before entering
 * songs mode. Every LiveData observer checks that mode before touching the list, so updates for
 * the hidden mode are dropped. A back handler installed while the tab is visible turns songs mode
 * back into the artist list and restores the saved scroll position. A scroll listener asks for the
 * next page by mode.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralriren.dao.entity.MusixEntity;
import com.ralriren.dao.entity.OfflineArtistTitleEntity;
import com.ralriren.databinding.DiscoverArtitsListItemBinding;
import com.ralriren.databinding.DiscoverNewListItemBinding;
import com.ralriren.databinding.OfflineArtistListItemBinding;
import com.ralriren.databinding.OfflineArtistTitleListItemBinding;
import com.ralriren.discover.dao.entity.ArtistEntity;
import com.ralriren.discover.dao.entity.ArtistNetEntity;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.ui.base.BaseListAdapter;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.discover.viewmodel.ArtistViewModel;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.task.CallbackUrlAccessTask;

import java.util.ArrayList;
import java.util.List;

public class ArtistsFragment extends BaseDiscoverFragment<MusixEntity, ViewDataBinding>{

    /**
     * Taken from the main activity's ViewModelProvider, so it outlives this view and keeps the
     * mode, data and saved position across view recreation.
     */
    public ArtistViewModel artistViewModel;

    public static ArtistsFragment newInstance() {
        ArtistsFragment fragment = new ArtistsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.discover_artits_list_item;
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "discover_artist";
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_discover_artists);
    }

    /**
     * Kept so onViewCreated can install the back handler when visibility was reported before the
     * view model existed.
     */
    public boolean isVisibleToUser = false;
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if(Logger.debugEnabled){
            Logger.debug("ArtistsFragment", " is visible to user:" + isVisibleToUser + ",artistViewModel=" + artistViewModel);
        }
        // Before onViewCreated the view model is still null, so this call skips and onViewCreated
        // repeats the check with the stored flag.
        if(isVisibleToUser && artistViewModel != null){
            setBackClickListener();
        }
    }

    @Override
    public void initAdapter() {
        // Replaces the adapter with one that maps each entity class to its own row layout; calling
        // it again discards the previous adapter and its rows.
        adapter = new BaseListAdapter<MusixEntity, ViewDataBinding>(getItemLayout(), diffCallback) {
            @Override
            public void bindData(@NonNull BaseViewHolder<ViewDataBinding> holder, @NonNull MusixEntity item, @Nullable List<Object> payloads) {
                ArtistsFragment.this.bindViewHolderData(holder, item, payloads);
            }

            @Override
            public int getItemViewType(int position) {
                // The instanceof checks run in order and the first match wins, so an entity
                // matching more than one class gets the earliest type, e.g. an ArtistNetEntity is
                // tested before ArtistEntity.
                MusixEntity entity = getItem(position);
                if(entity instanceof OfflineArtistTitleEntity){
                    return 2;
                }else if(entity instanceof ArtistNetEntity){
                    return 3;
                }else if(entity instanceof NewEntity){
                    return 4;
                }else if(entity instanceof ArtistEntity){
                    return 1;
                }
                return super.getItemViewType(position);
            }

            @NonNull
            @Override
            public BaseViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 1 is a followed-artist row, 2 the title row, 3 a network artist and 4 a
                // song row; any other type falls back to the base adapter's layout.
                if(viewType == 1){
                    OfflineArtistListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.offline_artist_list_item, parent, false);
                    return new BaseViewHolder(binding);
                }else if(viewType == 2){
                    OfflineArtistTitleListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.offline_artist_title_list_item, parent, false);
                    return new BaseViewHolder(binding);
                }else if(viewType == 3){
                    DiscoverArtitsListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.discover_artits_list_item, parent, false);
                    return new BaseViewHolder(binding);
                }else if(viewType == 4){
                    DiscoverNewListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.discover_new_list_item, parent, false);
                    return new BaseViewHolder(binding);
                }
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        recyclerView.setLayoutManager(getLinearLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    public void initSongsAdapter(){
        // Switches the model to songs mode first, so the songs observer and the state-update
        // observer accept data for the new adapter.
        artistViewModel.changeModelSongs();
        // Passes discover_new_list_item as the item layout and overrides no view types, so only
        // NewEntity items in that binding are filled by bindViewHolderData.
        adapter = new BaseListAdapter<MusixEntity, ViewDataBinding>(R.layout.discover_new_list_item, diffCallback) {
            @Override
            public void bindData(@NonNull BaseViewHolder<ViewDataBinding> holder, @NonNull MusixEntity item, @Nullable List<Object> payloads) {
                ArtistsFragment.this.bindViewHolderData(holder, item, payloads);
            }
        };
        recyclerView.setLayoutManager(getLinearLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean sameContent(MusixEntity oldItem, MusixEntity newItem) {
        // Artist rows keep their content when name, cover, follow flag and callback URL all match;
        // any one difference rebinds the row.
        if(oldItem instanceof ArtistNetEntity && newItem instanceof ArtistNetEntity){
            ArtistNetEntity newTemp = (ArtistNetEntity) newItem;
            ArtistNetEntity oldTemp = (ArtistNetEntity) oldItem;
            return (!TextUtils.equals(oldTemp.getName(), newTemp.getName())
                    || !TextUtils.equals(oldTemp.getCover(), newTemp.getCover())
                    || oldTemp.isFollow() != newTemp.isFollow()
                    || !TextUtils.equals(oldTemp.getCb_url(), newTemp.getCb_url())) ? false : true ;
        }else if(oldItem instanceof NewEntity && newItem instanceof NewEntity){
            NewEntity newTemp = (NewEntity) newItem;
            NewEntity oldTemp = (NewEntity) oldItem;
            // Song rows count as unchanged while their th_id matches.
            return TextUtils.equals(oldTemp.getTh_id(), newTemp.getTh_id());
        }else if(oldItem instanceof OfflineArtistTitleEntity && newItem instanceof OfflineArtistTitleEntity){
            OfflineArtistTitleEntity newTemp = (OfflineArtistTitleEntity) newItem;
            OfflineArtistTitleEntity oldTemp = (OfflineArtistTitleEntity) oldItem;
            // The title row rebinds only when its checked flag flips, which swaps its arrow icon.
            return oldTemp.isChecked() == newTemp.isChecked();
        }else if(oldItem instanceof ArtistEntity && newItem instanceof ArtistEntity){
            ArtistEntity newTemp = (ArtistEntity) newItem;
            ArtistEntity oldTemp = (ArtistEntity) oldItem;
            return (!TextUtils.equals(oldTemp.getName(), newTemp.getName())
                    || !TextUtils.equals(oldTemp.getCover(), newTemp.getCover())
                    || oldTemp.isFollow() != newTemp.isFollow()
                    || !TextUtils.equals(oldTemp.getCb_url(), newTemp.getCb_url())) ? false : true ;
        }
        // Items of different classes never count as equal.
        return false;
    }

    @Override
    public boolean sameItem(MusixEntity oldItem, MusixEntity newItem) {
        // Artists and songs are matched by id; mixed classes never match.
        if(oldItem instanceof ArtistNetEntity && newItem instanceof ArtistNetEntity){
            ArtistNetEntity newTemp = (ArtistNetEntity) newItem;
            ArtistNetEntity oldTemp = (ArtistNetEntity) oldItem;
            return oldTemp.getId() == newTemp.getId();
        }else if(oldItem instanceof NewEntity && newItem instanceof NewEntity){
            NewEntity newTemp = (NewEntity) newItem;
            NewEntity oldTemp = (NewEntity) oldItem;
            return oldTemp.getId() == newTemp.getId();
        }else if(oldItem instanceof OfflineArtistTitleEntity && newItem instanceof OfflineArtistTitleEntity){
            OfflineArtistTitleEntity newTemp = (OfflineArtistTitleEntity) newItem;
            OfflineArtistTitleEntity oldTemp = (OfflineArtistTitleEntity) oldItem;
            // Identity of the title row follows its checked flag, so a toggled title row counts as
            // a different item rather than a changed one.
            return oldTemp.isChecked() == newTemp.isChecked();
        }else if(oldItem instanceof ArtistEntity && newItem instanceof ArtistEntity){
            ArtistEntity newTemp = (ArtistEntity) newItem;
            ArtistEntity oldTemp = (ArtistEntity) oldItem;
            return oldTemp.getId() == newTemp.getId();
        }
        return false;
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<ViewDataBinding> holder, MusixEntity item, List<Object> payloads) {
        ViewDataBinding viewDataBinding = holder.getViewDataBinding();
        // Both the item class and the binding class must match for a branch to run; a mismatched
        // pair leaves the row unbound.
        if(item instanceof ArtistNetEntity && viewDataBinding instanceof DiscoverArtitsListItemBinding){
            DiscoverArtitsListItemBinding binding = (DiscoverArtitsListItemBinding) viewDataBinding;
            ArtistNetEntity entity = (ArtistNetEntity) item;
            binding.setItem(entity);
            // Only one of the follow and unfollow controls is shown, chosen by the artist's follow
            // flag.
            if(entity.isFollow()){
                binding.follow.setVisibility(View.GONE);
                binding.unFollow.setVisibility(View.VISIBLE);
            }else{
                binding.follow.setVisibility(View.VISIBLE);
                binding.unFollow.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(view -> {
                if(NetworkTypeHelper.isNetWorkNotAvailable()){
                    toastMsg(R.string.download_pre_check_no_internet);
                }else{
                    // Saves the first visible position, or -1 without a layout manager, so the
                    // back handler can scroll the artist list back to it.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    artistViewModel.setRecycleFirstVisiblePosition(layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1);
                    showLoading();
                    // The songs adapter is installed before songs are requested, so the result
                    // arrives while the model is already in songs mode.
                    initSongsAdapter();
                    artistViewModel.loadSongsWhenClick(entity.getId());
                }
            });
            binding.follow.setOnClickListener(view -> {
                // The position is read when the button is clicked, not when the row was bound.
                artistViewModel.follow(entity, holder.getAdapterPosition());
                // A callback URL, when present, is requested on the network executor so the click
                // handler does not wait for it.
                if(!TextUtils.isEmpty(entity.getCb_url())){
                    AppExecutors.getInstance().networkIo().execute(new CallbackUrlAccessTask(entity.getCb_url()));
                }
            });
            binding.unFollow.setOnClickListener(view -> {
                artistViewModel.unfollow(entity.getId(), holder.getAdapterPosition());
            });
            // The colour resource is passed as the placeholder while the cover loads at coverSize
            // square.
            GlideUtil.loadIconFromUri(getMainActivity() , Uri.parse(entity.getCover()),binding.icon, R.color.mx_E7F1FF, coverSize, coverSize);
        }else if(item instanceof NewEntity && viewDataBinding instanceof DiscoverNewListItemBinding){
            // Song rows use the shared binder with the same key that onDestroyView passes to the
            // activity, plus the current song list from the view model.
            bindNewEntityListViewHolderData((DiscoverNewListItemBinding) viewDataBinding, (NewEntity) item, payloads, "i_artists_down",
                    artistViewModel.getSongsByArtistLiveData().getValue());
        }else if(item instanceof OfflineArtistTitleEntity && viewDataBinding instanceof OfflineArtistTitleListItemBinding){
            OfflineArtistTitleListItemBinding binding = (OfflineArtistTitleListItemBinding) viewDataBinding;
            bindArtistTitleData(binding, (OfflineArtistTitleEntity)item, payloads, holder.getAdapterPosition());
        }else if(item instanceof ArtistEntity && viewDataBinding instanceof OfflineArtistListItemBinding){
            OfflineArtistListItemBinding binding = (OfflineArtistListItemBinding) viewDataBinding;
            bindFollowedArtistData(binding, (ArtistEntity) item, payloads, holder.getAdapterPosition());
        }
    }

    private void bindArtistTitleData(OfflineArtistTitleListItemBinding binding, OfflineArtistTitleEntity item, List<Object> payloads, int position){
        // The arrow points up while the section is expanded and down while it is collapsed.
        if(item.isChecked()){
            binding.leftIcon.setImageResource(R.mipmap.m_ic_up);
        }else{
            binding.leftIcon.setImageResource(R.mipmap.m_ic_down);
        }
        binding.getRoot().setOnClickListener(view -> {
            // Asks the view model to move to the opposite of the current checked state with its
            // current data, then refreshes adapter position 0 rather than the position argument.
            artistViewModel.artistTitleClicked(!item.isChecked(), artistViewModel.getData());
            notifyItemChanged(0);
        });
    }

    /**
     * Followed artists always show the unfollow control. Here the unfollow position is read
     * when the row is clicked, not when it is bound.
     */
    private void bindFollowedArtistData(OfflineArtistListItemBinding binding, ArtistEntity item, List<Object> payloads, int position){
        binding.setItem(item);
        binding.followText.setVisibility(View.GONE);
        binding.unfollowText.setVisibility(View.VISIBLE);
        // Follows the same flow as a network artist row: offline shows a toast, otherwise the
        // scroll position is saved and the songs adapter is set up before the songs are loaded.
        binding.getRoot().setOnClickListener(view -> {
            if(NetworkTypeHelper.isNetWorkNotAvailable()){
                toastMsg(R.string.download_pre_check_no_internet);
            }else{
                showLoading();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                artistViewModel.setRecycleFirstVisiblePosition(layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1);
                showLoading();
                initSongsAdapter();
                artistViewModel.loadSongsWhenClick(item.getId());
            }
        });
        binding.unfollowText.setOnClickListener(view -> {
            artistViewModel.unfollow(item.getId(), recyclerView.getChildAdapterPosition(binding.getRoot()));
        });
        GlideUtil.loadIconFromUri(getMainActivity() , Uri.parse(item.getCover()),binding.icon, R.color.mx_E7F1FF, coverSize, coverSize);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Chooses the adapter by the stored mode, so a view recreated while songs were shown opens
        // in songs mode.
        artistViewModel = new ViewModelProvider(getMainActivity()).get(ArtistViewModel.class);
        if(artistViewModel.isModelSongs()){
            initSongsAdapter();
        }else{
            initAdapter();
        }
        // Hands the download state LiveData to the view model so download changes reach song rows
        // through the state-update observer below.
        artistViewModel.setDownloadStateLiveData(downloadStateViewModel.getDownloadStateLiveData());
        artistViewModel.getNoNetworkLiveData().observe(getViewLifecycleOwner(), fetchData -> {
            // A null value means no network result yet, and existing data is kept, so the
            // no-network view and the empty list appear only when nothing has been loaded.
            if(fetchData == null){
                return;
            }
            if(artistViewModel.hasData()){
                return;
            }
            if(fetchData){
                showNoNetWork();
            }else{
                submitList(new ArrayList<>());
            }
        });
        artistViewModel.getAllData().observe(getViewLifecycleOwner(), artistEntities -> {
            Boolean fetchData = artistViewModel.getNoNetworkLiveData().getValue();
            if(Logger.debugEnabled){
                Logger.debug("ArtistsFragment", "getAllData size="+artistEntities.size() + ",fetchData=" + fetchData);
            }
            // An empty list that arrives before any network result is ignored, so an empty screen
            // is not shown ahead of the first fetch.
            if(artistEntities.isEmpty() && fetchData == null){
                return;
            }
            if(artistViewModel.isModelArtist()){
                // Submits a new list object rather than the view model's own list instance.
                submitList(new ArrayList<>(artistEntities));
            }
        });
        artistViewModel.getSongsByArtistLiveData().observe(getViewLifecycleOwner(), musicEntities -> {
            if(artistViewModel.isModelSongs()){
                submitList(new ArrayList<>(musicEntities));
            }
        });
        artistViewModel.getStateUpdateLiveData().observe(getViewLifecycleOwner(), data -> {
            if(!artistViewModel.isModelSongs()){
                return;
            }
            if(data == null){
                return;
            }
            // Each non-negative position gets a payload update from getNeedUpdateEntity; null and
            // negative entries are skipped.
            for(Integer position : data){
                if(position != null && position > -1){
                    if(Logger.debugEnabled){
                        Logger.debug("download_state", "discover new state change update position " + position);
                    }
                    notifyItemPayload(position, getNeedUpdateEntity(position));
                }
            }
            // Clears the shared list after applying it, so a later delivery of the same LiveData
            // value does not apply these positions again.
            data.clear();
        });
        artistViewModel.getLocalArtistUpdateLiveData().observe(getViewLifecycleOwner(), position -> {
            if(!artistViewModel.isModelArtist()){
                return;
            }
            if(position == null){
                return;
            }
            // Only a non-negative position is refreshed; a null value returns earlier and a
            // negative one is skipped.
            if(position > -1){
                notifyItemChanged(position);
            }
        });
        if(Logger.debugEnabled){
            Logger.debug("ArtistsFragment", "onViewCreated isVisible:" + isVisible() + ",isVisibleToUser=" + isVisibleToUser);
        }
        if(isVisibleToUser){
            setBackClickListener();
        }
        // The listener keeps the direction of the last scroll step so loading happens only when
        // the user scrolled down to the end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean isScrollingDown = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int lastIndex = layoutManager.getItemCount() - 1;
                        // load the next page once the end of the list is reached while scrolling down
                        if(lastPosition == lastIndex && isScrollingDown && lastIndex % 20 == 0){
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any upward or zero step clears the flag, so a fling that ends at the bottom
                // after moving up does not load more.
                isScrollingDown = (dy > 0);
            }
        });
    }

    private void setBackClickListener(){
        if(artistViewModel == null){
            return;
        }
        // In songs mode the handler switches to artist mode, rebuilds the artist adapter,
        // resubmits a copy of the artist data and returns false; in artist mode it does nothing
        // and returns true.
        getMainActivity().setOnBack(() -> {
            if(artistViewModel.isModelSongs()){
                artistViewModel.changeModelArtist();
                initAdapter();
                submitListWithCallBack(new ArrayList<>(artistViewModel.getData()), new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the submitted list is applied, so the scroll target exists;
                        // the saved position is reset so it is restored at most once.
                        int position = artistViewModel.getRecycleFirstVisiblePosition();
                        if(position > -1){
                            recyclerView.scrollToPosition(position);
                            artistViewModel.resetRecycleFirstVisiblePosition();
                        }
                    }
                });
            }else{
                return true;
            }
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        // Observers are removed from the view lifecycle owner before calling the superclass.
        artistViewModel.getNoNetworkLiveData().removeObservers(getViewLifecycleOwner());
        artistViewModel.getAllData().removeObservers(getViewLifecycleOwner());
        artistViewModel.getSongsByArtistLiveData().removeObservers(getViewLifecycleOwner());
        artistViewModel.getStateUpdateLiveData().removeObservers(getViewLifecycleOwner());
        artistViewModel.getLocalArtistUpdateLiveData().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
        // Called with the same key that song rows are bound with.
        getMainActivity().initActionOfferRecommend("i_artists_down");
    }

    @Override
    public void loadMore() {
        // The mode decides which list grows, so the same scroll listener pages both artists and
        // songs.
        if(artistViewModel.isModelArtist()){
            artistViewModel.loadMoreArtist();
        }else{
            artistViewModel.loadMoreSongs();
        }
    }

    @Override
    public void netWorkTryAgain() {
        // Shows the loading state before the retry, so the no-network view is replaced until a
        // result comes back.
        showLoading();
        artistViewModel.netWorkTryAgain();
    }

    @Override
    public void onDownloadWaiting(String entityId) {
        if(Logger.debugEnabled){
            Logger.error("downloadState", "click key " + entityId);
        }
        // Marks the entity with download state code 11 before logging the click event.
        artistViewModel.changeDownloadState(entityId, 11);
        EventLogger.logEvent("click_download_btn_artist");
    }
}
