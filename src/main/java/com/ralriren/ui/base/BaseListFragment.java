/*
 * Shows a list of entities in a RecyclerView and switches between loading, empty and list states,
 * with extra helpers for favoriting, playing and deleting music and for a small icon animation.
 * Subclasses supply the item layout, the binding code and the identity and content checks, which
 * diffCallback passes to the adapter built in initAdapter. onCreateView must run first to find the
 * views, then onViewCreated builds the adapter, and only after that may submitList or the notify
 * methods be called. Scroll events feed the loadMore, recycleFirstVisible and
 * recyclerViewScrollToBottom hooks, which do nothing here unless a subclass overrides them.
 */
package com.ralriren.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.NavBackStackEntry;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.recyclerview.MyLinearLayoutManager;
import com.ralriren.service.MusicPlayerService;
import com.mx.in.R;

import app.anim.GotoPlayListAnimation;
import app.prefs.AppPreferences;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.ToastUtils;
import app.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseListFragment<ENTITY, ITEM_BINDING extends ViewDataBinding> extends BaseFragment {

    public RecyclerView recyclerView;

    public ConstraintLayout storageSpaceLayout;

    public View loadingView;

    public View tvLoadingView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public AppCompatTextView noDataTips;

    public AppCompatImageView bralaroHomeIcon;
    public AppCompatImageView bralaroReceiveIcon;
    public AppCompatImageView bralaroSendIcon;

    public BaseListAdapter<ENTITY, ITEM_BINDING> adapter;

    /**
     * Created with the fragment, so it already exists when initAdapter hands it to the adapter;
     * every diff run by submitList decides moves and changes only through sameItem and
     * sameContent.
     */
    public DiffUtil.ItemCallback<ENTITY> diffCallback = new DiffUtil.ItemCallback<ENTITY>() {
        @Override
        public boolean areItemsTheSame(@NonNull ENTITY oldItem, @NonNull ENTITY newItem) {
            return BaseListFragment.this.sameItem(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ENTITY oldItem, @NonNull ENTITY newItem) {
            return BaseListFragment.this.sameContent(oldItem, newItem);
        }
    };

    public int getLayout() {
        return R.layout.fragment_list_base;
    }

    public abstract int getItemLayout();

    public abstract void bindViewHolderData(BaseViewHolder<ITEM_BINDING> holder, ENTITY data, List<Object> payloads);

    public abstract boolean sameContent(ENTITY oldT, ENTITY newT);

    public abstract boolean sameItem(ENTITY oldT, ENTITY newT);

    public BaseListAdapter<ENTITY, ITEM_BINDING> getAdapter() {
        return adapter;
    }

    /**
     * Private and always false, so onCreateView turns off pull-to-refresh and subclasses cannot
     * turn it back on through this method.
     */
    private boolean isRefreshEnable() {
        return false;
    }

    public void loadMore() {
    }

    /**
     * The loading and empty views are null-checked because a layout from an overridden getLayout
     * may lack them, but swipeRefreshLayout is used without a check, so every such layout must
     * contain R.id.swipeRefreshLayout.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (tvLoadingView != null) {
            tvLoadingView.setVisibility(View.VISIBLE);
        }

        if (noDataTips != null) {
            noDataTips.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (tvLoadingView != null) {
            tvLoadingView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same as hideLoading except that the empty-state text is shown and the swipe layout stays
     * hidden.
     */
    public void defaultShowNoResult() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (tvLoadingView != null) {
            tvLoadingView.setVisibility(View.GONE);
        }

        if (noDataTips != null) {
            noDataTips.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Needs recyclerView from onCreateView, which is why onViewCreated calls it. The cast relies
     * on the RecyclerView's item animator being a SimpleItemAnimator, as the default
     * DefaultItemAnimator is. Turning off change animations stops notifyItemChanged calls from
     * playing a change animation on rebound rows.
     */
    public void initAdapter() {
        adapter = new BaseListAdapter<ENTITY, ITEM_BINDING>(getItemLayout(), diffCallback) {
            @Override
            public void bindData(@NonNull BaseViewHolder<ITEM_BINDING> holder, @NonNull ENTITY data, @Nullable List<Object> payloads) {
                BaseListFragment.this.bindViewHolderData(holder, data, payloads);
            }
        };

        recyclerView.setHasFixedSize(true);
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the adapter a copy, so later changes the caller makes to data do not touch the
     * adapter's list. An empty list still shows the swipe layout, because hideLoading runs first,
     * and then shows the empty-state text on top of it.
     */
    public void submitList(List<ENTITY> data) {
        hideLoading();
        adapter.submitList(new ArrayList<>(data));

        if (noDataTips != null) {
            if (data.isEmpty()) {
                noDataTips.setVisibility(View.VISIBLE);
            } else {
                noDataTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike submitList, this does not call hideLoading, so any loading views stay visible.
     * callBack is passed to the adapter along with the copied list.
     */
    public void submitListWithCallBack(List<ENTITY> data, Runnable callBack) {
        adapter.submitList(new ArrayList<>(data), callBack);

        if (noDataTips != null) {
            if (data.isEmpty()) {
                noDataTips.setVisibility(View.VISIBLE);
            } else {
                noDataTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the entity as the change payload, so bindViewHolderData gets it in payloads.
     * notifyItemChanged below sends no payload, which means a full rebind.
     */
    public void notifyItem(int index, ENTITY data) {
        adapter.notifyItemChanged(index, data);
    }

    public void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    public void notifyItemPayload(int index, Object payload) {
        adapter.notifyItemChanged(index, payload);
    }

    /**
     * Returns true only when the previous back-stack destination has the id navPlayer. A missing
     * previous entry, or any Throwable thrown while looking it up, gives false.
     */
    public boolean previousIsPlayerUi() {
        boolean previousIsPlayerUi = false;
        try {
            NavBackStackEntry backStackEntry = getMainActivity().getNavController().getPreviousBackStackEntry();
            if (app.util.Logger.debugEnabled) {
                Logger.error("previousIsPlayerUi", "previousIsPlayerUi backStackEntry=" + backStackEntry);

                if (backStackEntry != null) {
                    Logger.error("previousIsPlayerUi", "previousIsPlayerUi getDestination=" + backStackEntry.getDestination());
                }
            }
            if (backStackEntry != null) {
                previousIsPlayerUi = R.id.navPlayer == backStackEntry.getDestination().getId();
            }
        } catch (Throwable e) {

        }

        return previousIsPlayerUi;
    }

    public void skipPositionByLetter(String letter) {

    }


    public void setShowStorage(boolean showStorage) {
        storageSpaceLayout.setVisibility(showStorage ? View.VISIBLE : View.GONE);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        storageSpaceLayout = view.findViewById(R.id.storage_space_layout_view);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(isRefreshEnable());
        loadingView = view.findViewById(R.id.loading);
        tvLoadingView = view.findViewById(R.id.tvLoading);
        noDataTips = view.findViewById(R.id.no_data_tips);

        initBralaroIcon(view);

        // scrolledDown and bottomScrollTriggered belong to this listener, so a new set is created
        // each time onCreateView runs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean scrolledDown = false;
            public AtomicBoolean bottomScrollTriggered = new AtomicBoolean();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so these checks run once a scroll has
                // settled. The cast relies on the manager set in initAdapter being a
                // LinearLayoutManager.
                if (newState == 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int count = layoutManager.getItemCount();

                        // load the next page once the last full page is completely visible after scrolling down
                        if (lastCompletelyVisibleItemPosition == count - 1 && scrolledDown && count % 20 == 0) {
                            // Example: with 40 rows, last fully visible position 39 and a downward
                            // last scroll step, 40 % 20 == 0 and loadMore runs. With 35 rows it
                            // does not run, because a count that is not a multiple of 20 is read
                            // as a final, partial page.
                            loadMore();
                        }

                        // The hook gets the first visible position plus one; if row 5 is the first
                        // visible row, it receives 6.
                        recycleFirstVisible(layoutManager.findFirstVisibleItemPosition() + 1);
                    }
                }


                if (app.util.Logger.debugEnabled) {
                    app.util.Logger.debug("recycler_scroll", "onScrollStateChanged state=" + newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Holds only the direction of the latest scroll step, so a small upward movement
                // just before the scroll settles stops loadMore for that settle.
                scrolledDown = dy > 0;

                // The flag is set once and never reset here, so recyclerViewScrollToBottom runs at
                // most once per view: on the first downward step of 10 pixels or more.
                if (dy >= 10) {
                    if (bottomScrollTriggered.compareAndSet(false, true)) {
                        if (app.util.Logger.debugEnabled) {
                            app.util.Logger.debug("recycler_scroll", "scroll to bottom happened " + dy);
                        }
                        recyclerViewScrollToBottom();
                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has filled recyclerView, which initAdapter needs.
        initAdapter();
    }

    public void recyclerViewScrollToBottom() {
    }

    public void recycleFirstVisible(int i) {
    }

    private void initBralaroIcon(View view) {
        bralaroHomeIcon = view.findViewById(R.id.bralaro_home);
        bralaroReceiveIcon = view.findViewById(R.id.bralaro_receive);
        bralaroSendIcon = view.findViewById(R.id.bralaro_send);
    }

    /**
     * Only the home icon gets a click handler; the receive and send icons appear only during
     * bralaroAnim.
     */
    public void showBralaroIcon() {
        bralaroHomeIcon.setVisibility(View.VISIBLE);
        bralaroHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bralaroClicked();
            }
        });
    }

    /**
     * Hides all three icons, including the receive and send icons that bralaroAnim shows.
     */
    public void dismissBralaroIcon() {
        bralaroHomeIcon.setVisibility(View.GONE);
        bralaroReceiveIcon.setVisibility(View.GONE);
        bralaroSendIcon.setVisibility(View.GONE);
    }

    public void bralaroClicked() {
    }

    /**
     * Waits for a layout pass on the send icon so that getLocationInWindow returns real positions.
     * Each moving icon is then shifted from its own centre to the home icon's centre. Example:
     * home centre (500,100) and receive centre (300,400) give translationX 0 to 200 and
     * translationY 0 to -300.
     */
    public void bralaroAnim() {
        bralaroReceiveIcon.setVisibility(View.VISIBLE);
        bralaroSendIcon.setVisibility(View.VISIBLE);

        ViewUtils.listenGlobalLayoutListener(bralaroSendIcon, () -> {
            //destX destY
            int[] locDest = new int[2];
            int destX, destY;

            bralaroHomeIcon.getLocationInWindow(locDest);
            destX = locDest[0] + bralaroHomeIcon.getWidth() / 2;
            destY = locDest[1] + bralaroHomeIcon.getHeight() / 2;

            //start1X start1Y
            int[] startLoc1 = new int[2];
            int start1X, start1Y;

            bralaroReceiveIcon.getLocationInWindow(startLoc1);
            start1X = startLoc1[0] + bralaroReceiveIcon.getWidth() / 2;
            start1Y = startLoc1[1] + bralaroReceiveIcon.getHeight() / 2;

            //start2X start2Y
            int[] startLoc2 = new int[2];
            int start2X, start2Y;

            bralaroSendIcon.getLocationInWindow(startLoc2);
            start2X = startLoc2[0] + bralaroSendIcon.getWidth() / 2;
            start2Y = startLoc2[1] + bralaroSendIcon.getHeight() / 2;


            ObjectAnimator obj1XAnim = ObjectAnimator.ofFloat(bralaroReceiveIcon, "translationX", 0, destX - start1X);
            ObjectAnimator obj1YAnim = ObjectAnimator.ofFloat(bralaroReceiveIcon, "translationY", 0, destY - start1Y);

            ObjectAnimator obj2XAnim = ObjectAnimator.ofFloat(bralaroSendIcon, "translationX", 0, destX - start2X);
            ObjectAnimator obj2YAnim = ObjectAnimator.ofFloat(bralaroSendIcon, "translationY", 0, destY - start2Y);

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(obj1XAnim, obj1YAnim, obj2XAnim, obj2YAnim);
            animSet.setInterpolator(new AccelerateInterpolator());

            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Resetting the translations puts both icons back at their layout positions,
                    // so the next call measures from there rather than from the home icon.
                    bralaroReceiveIcon.setVisibility(View.GONE);
                    bralaroSendIcon.setVisibility(View.GONE);
                    bralaroReceiveIcon.setTranslationX(0);
                    bralaroReceiveIcon.setTranslationY(0);
                    bralaroSendIcon.setTranslationX(0);
                    bralaroSendIcon.setTranslationY(0);
                }
            });

            // The icons wait 1500 ms and then move over 300 ms, so the whole effect ends about 1.8
            // seconds after start.
            animSet.setDuration(300);
            animSet.setStartDelay(1500);
            animSet.start();
        });
    }

    /**
     * Any Exception from the animation is printed and swallowed, so a favorite toggle that already
     * finished does not crash when the animation fails.
     */
    public void startGotoPlayListAnimation(int[] favoritesLocation, int draw) {
        try {
            new GotoPlayListAnimation().startAnimation(this, favoritesLocation, getMainActivity(), draw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file check runs on the calling thread. If the file is missing, the user sees a toast,
     * the entry is deleted through the main activity, and the favorite flag is not changed.
     */
    public void favoriteMusic(MusicEntity music, int[] favoritesLocation) {
        File file = new File(music.getFilePath());
        if (!file.exists()) {
            toastMsg(R.string.file_not_found);
            getMainActivity().deleteFile(music);
            return;
        }

        AppExecutors.getInstance().diskIo().execute(() -> {
            // The limit applies only when adding. The limit comes from the
            // "max_songs_favorite_count" preference, with 500 as the default. Example: 500 stored
            // favorites against a limit of 500 shows the toast and returns, so nothing is changed
            // or saved.
            if (!music.isFavorites()) {//如果要加入我喜欢的歌曲，先判断数量
                int favoriteCount = getApp().getCloudDataRepository().getLocalFavoriteCount();
                int limitCount = AppPreferences.getIntNeedReturn("max_songs_favorite_count", 500);
                if (Logger.debugEnabled) {
                    Logger.error("favoriteMusic", "favoriteCount=" + favoriteCount + ",limitCount=" + limitCount);
                }
                if (favoriteCount >= limitCount) {
                    // The toast is posted to the main thread because this block runs on the disk
                    // executor.
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        ToastUtils.show(AppContext.getInstance(), String.format(Locale.US, getString(R.string.over_playlist_songs_max_count), limitCount), Toast.LENGTH_SHORT);
                    });

                    return;
                }
            }

            // When removing, the song is also taken out of the service's current list, but only if
            // that list's title matches the favorites title. TextUtils.equals returns false
            // instead of throwing when playListTitle is null.
            if (music.isFavorites()) {//要移除掉
                MusicPlayerService musicPlayService = getMusicPlayService();
                if (musicPlayService != null) {
                    if (TextUtils.equals(musicPlayService.playListTitle, musicPlayService.getString(R.string.favorite_title))) {
                        musicPlayService.removeList(music.getSysId());
                    }
                }
            }

            // The flag flips only after the checks pass, and the new value is saved before the
            // animation is posted back to the main thread. The same animation plays for both
            // adding and removing.
            music.setFavorites(!music.isFavorites());
            getApp().getCloudDataRepository().updateFavoriteStatus(music);

            AppExecutors.getInstance().mainThread().execute(() -> {
                startGotoPlayListAnimation(favoritesLocation, R.drawable.ic_x_favorites_icon);
            });

        });
    }

    /**
     * Playback and deletion are both handled by the main activity.
     */
    public void playMusic(MusicEntity music) {
        getMainActivity().playMusic(music);
    }

    public void deleteMusic(MusicEntity music) {
        getMainActivity().deleteFile(music);
    }
}
