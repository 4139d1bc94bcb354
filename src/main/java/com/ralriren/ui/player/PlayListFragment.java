/*
 * Shows one playlist and starts playback from it. onViewCreated takes the list name from a
 * one-shot title or else the current playlist title, and that name chooses the source: the
 * service's online queue, all local songs, downloaded songs, or a stored named playlist. Local
 * songs and download history are converted to PlayListEntity through switchMap. Tapping a row
 * checks the file, tells the player service which list and item to play, and moves to the player
 * screen. A per-row popup menu removes an entry or gives it a new add time. isListEmpty, refreshed
 * by each list update, decides whether back goes straight to the main screen.
 */
package com.ralriren.ui.player;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.databinding.PlayListItemBinding;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.base.BaseListFragment;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.util.AppContext;
import app.util.DisplayUtils;
import app.util.Logger;
import app.util.OneShotData;
import app.icon.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayListFragment extends BaseListFragment<PlayListEntity, PlayListItemBinding> {
    /**
     * Assigned in onViewCreated from one of four sources and observed for the view's lifetime.
     */
    public LiveData<List<PlayListEntity>> playListLiveData;
    public String listTitle;
    public int iconSize;
    public View menuView;
    /**
     * True when listTitle is the all-songs sentinel; hides row menus and changes how taps start
     * playback.
     */
    public boolean isDefaultAllList = false;
    /**
     * True for the downloads sentinel; also hides row durations.
     */
    public boolean isDownloadList = false;
    /**
     * Whether the last delivered list was empty; read and reset by both back paths.
     */
    public boolean isListEmpty;

    /**
     * Created on the first showMenu call and reused afterwards.
     */
    public PopupWindow popupWindow = null;

    private void backClick() {
        // With an empty list and the player screen behind, going back would return to the player,
        // so it jumps to the main screen instead; the flag is cleared first so the next back press
        // acts normally.
        if (isListEmpty) {
            isListEmpty = false;
            if (previousIsPlayerUi()) {
                getMainActivity().directlyNavToMain();
            } else {
                getMainActivity().onBackPressed();
            }
        } else {
            getMainActivity().onBackPressed();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconSize = getResources().getDimensionPixelSize(R.dimen.dp_64);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> backClick());
        OneShotData<String> tempList = getApp().getTempPlayListTitleLiveData().getValue();
        // The one-shot title is used only while it is not marked as taken; otherwise the current
        // playlist title below is used.
        if (tempList != null && !tempList.isGeted()) {
            listTitle = tempList.getData();
        }
        if (Logger.debugEnabled)
            Logger.debug("PlayListFragment", "listTitle=" + listTitle + "，tempList=" + tempList + "，isOnlinePlay=" + isOnlinePlay());
        if (TextUtils.isEmpty(listTitle)) {
            listTitle = getApp().getCurrentPlayListTitleLiveData().getValue();
            if (Logger.debugEnabled)
                Logger.debug("PlayListFragment", "getCurrentPlayListTitleLiveData listTitle=" + listTitle + "，isOnlinePlay=" + isOnlinePlay());
        }

        isDefaultAllList = TextUtils.equals(listTitle, "**defaultAll**");
        isDownloadList = TextUtils.equals(listTitle, "**download**");
        TextView textView = view.findViewById(R.id.tvTitle);
        // Example: for "**download**", title is still the raw sentinel and insideTitle replaces it
        // with the download string; "**defaultAll**" shows the songs string, and an empty name
        // shows the generic playlist label.
        String title = isDefaultAllList ? AppContext.getInstance().getString(R.string.songs) : listTitle;
        String insideTitle = isDownloadList ? AppContext.getInstance().getString(R.string.download) : title;
        textView.setText(TextUtils.isEmpty(listTitle) ? AppContext.getInstance().getString(R.string.mx_play_list) : insideTitle);
        // The online queue is used only when no name is set and playback is online; an empty name
        // with offline playback reaches the stored-playlist branch.
        if (TextUtils.isEmpty(listTitle) && isOnlinePlay()) {
            playListLiveData = getMusicPlayService().getOnlinePlayListLiveData();
        } else if (TextUtils.equals(listTitle, "**defaultAll**")) {
            // Each new local-music list is mapped into a fresh LiveData that already holds its
            // value, so the switchMap output updates at once.
            playListLiveData = Transformations.switchMap(getApp().getLocalMusicByNameLiveData(), input -> {
                MutableLiveData<List<PlayListEntity>> result = new MediatorLiveData<>();
                List<PlayListEntity> entityList = new ArrayList<>();
                for (MusicEntity entity : input) {
                    entityList.add(PlayListEntity.convert(entity));
                }
                result.setValue(entityList);
                return result;
            });
        } else if (TextUtils.equals(listTitle, "**download**")) {
            // Same mapping, applied to download history entries.
            playListLiveData = Transformations.switchMap(getApp().getMainDataRepository().getDownloadedMusicList(), input -> {
                MutableLiveData<List<PlayListEntity>> result = new MediatorLiveData<>();
                List<PlayListEntity> entityList = new ArrayList<>();
                for (DownloadHistoryEntity history : input) {
                    entityList.add(PlayListEntity.convert(history));
                }
                result.setValue(entityList);
                return result;
            });
        } else {
            playListLiveData = getApp().getMainDataRepository().getSelectPlayList(listTitle);
        }
        playListLiveData.observe(getViewLifecycleOwner(), playListEntities -> {
            isListEmpty = playListEntities.isEmpty();
            submitList(playListEntities);
        });
        // Same decision as backClick, for the activity's back path: it returns false after
        // navigating to main itself and true otherwise.
        getMainActivity().setOnBack(() -> {
            if (isListEmpty) {
                isListEmpty = false;
                if (previousIsPlayerUi()) {
                    getMainActivity().directlyNavToMain();
                    return false;
                }
            }
            return true;
        });
    }

    @Override
    public void onDestroyView() {
        // The observer and any open popup are released before the base teardown.
        playListLiveData.removeObservers(getViewLifecycleOwner());
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "pageview_playlist";
    }

    @Override
    public int getItemLayout() {
        return R.layout.play_list_item;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_play_list;
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<PlayListItemBinding> holder, PlayListEntity item, List<Object> payloads) {
        MusicEntity musicEntity = item.getMusicEntity();
        // The binding gets the entity before the null check, so a row without a music entity is
        // bound empty and gets no listeners.
        holder.getViewDataBinding().setItem(musicEntity);
        if (musicEntity == null) return;
        // Online rows hide size and menu, show the duration only when its text is non-empty, and
        // load the cover from the network.
        if (musicEntity.isOnline()) {
            holder.getViewDataBinding().sizeView.setVisibility(View.GONE);
            holder.getViewDataBinding().menuIcon.setVisibility(View.GONE);
            if (TextUtils.isEmpty(musicEntity.getDurationStr())) {
                holder.getViewDataBinding().durationView.setVisibility(View.GONE);
            } else {
                holder.getViewDataBinding().durationView.setVisibility(View.VISIBLE);
                holder.getViewDataBinding().durationView.setText(musicEntity.getDurationStr());
            }
            GlideUtil.loadIconFromNet(getMainActivity(), musicEntity.getCoverUrl(), holder.getViewDataBinding().icon, 0, iconSize, iconSize);
        } else {
            holder.getViewDataBinding().sizeView.setVisibility(View.VISIBLE);
            // Local rows hide the menu in the all-songs and downloads lists, and hide the duration
            // in downloads.
            holder.getViewDataBinding().menuIcon.setVisibility(isDefaultAllList || isDownloadList ? View.GONE : View.VISIBLE);
            holder.getViewDataBinding().durationView.setVisibility(isDownloadList ? View.GONE : View.VISIBLE);
            holder.getViewDataBinding().durationView.setText(stringForTime((int) musicEntity.getDuration()));
            holder.getViewDataBinding().menuIcon.setOnClickListener(v -> showMenu(v, item, holder.getAdapterPosition()));
            GlideUtil.loadMusicIcon(getMainActivity(), musicEntity, holder.getViewDataBinding().icon, iconSize);
        }
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> {
            String filePath = musicEntity.getFilePath();
            // Empty paths skip this check; a path that no longer exists shows a toast and drops
            // the entry from the queue and the store instead of playing.
            if (!TextUtils.isEmpty(filePath) && !new File(filePath).exists()) {
                toastMsg(R.string.file_not_exists);
                removePlaylist(item);
                return;
            }
            MusicPlayerService service = getMusicPlayService();
            // For the two sentinel lists the service starts, plays the tapped entity at its
            // position, then refreshes with list kind 4 for downloads or 3 for all songs.
            if (isDefaultAllList || isDownloadList) {
                if (service != null) {
                    service.startPlay();
                    service.playClickPositionEntity(musicEntity, holder.getAdapterPosition());
                    service.refreshPlayList(isDownloadList ? 4 : 3);
                }
            } else {
                // Named lists first record the entry's list title as the current playlist; the
                // service starts and refreshes with kind 0 only when this screen has a name, and
                // the tapped item is played in either case.
                getApp().setPlayListTitle(item.getList_title());
                if (service != null) {
                    if (!TextUtils.isEmpty(listTitle)) {
                        service.startPlay();
                        service.refreshPlayList(0);
                    }
                    service.playClickPositionEntity(musicEntity, holder.getAdapterPosition());
                }
            }
            // Returns to the player when it is the previous screen, otherwise navigates forward to
            // it.
            if (previousIsPlayerUi()) getMainActivity().onBackPressed();
            else navigation(R.id.actionPlaylistToPlayer);
        });
    }

    private void removePlaylist(PlayListEntity entity) {
        // The service's queue copy is cleared only when the service exists; the stored entry is
        // deleted regardless.
        if (getMusicPlayService() != null) {
            getMusicPlayService().removeList(entity.getMusicEntity().getSysId());
        }
        getApp().getMainDataRepository().deletePlayList(entity);
    }

    private void topPlaylist(PlayListEntity entity) {
        // Stamps the current time as the add time and saves; this is all the top action does.
        entity.setAddTime(System.currentTimeMillis());
        getApp().getMainDataRepository().updatePlaylist(entity);
    }

    @Override
    public boolean sameItem(PlayListEntity oldItem, PlayListEntity newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean sameContent(PlayListEntity oldItem, PlayListEntity newItem) {
        // Content is also compared by id, so an entry that keeps its id is treated as unchanged.
        return oldItem.getId() == newItem.getId();
    }

    public void showMenu(View view, PlayListEntity localEntity, int position) {
        if (getContext() == null) return;
        if (popupWindow == null) {
            // measure(0, 0) measures the menu without constraints; the popup wraps its content,
            // takes focus and closes on outside touches.
            menuView = LayoutInflater.from(getMainActivity()).inflate(R.layout.play_list_menu, null);
            menuView.measure(0, 0);
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popupMenuStyle);
        }
        // Listeners are reattached on every call because the popup is reused; each one captures
        // this call's entity.
        menuView.findViewById(R.id.menuPlayListRemove).setOnClickListener(v -> {
            removePlaylist(localEntity);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        menuView.findViewById(R.id.menuPlayListTop).setOnClickListener(v -> {
            topPlaylist(localEntity);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(menuView);
        DisplayMetrics metrics = getMainActivity().getResources().getDisplayMetrics();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // With END gravity, x is the anchor's distance from the right edge of the screen.
        int x = metrics.widthPixels - location[0];
        int y = location[1];
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        int gravity = Gravity.END | Gravity.TOP;
        // For right-to-left locales the animation is turned off, gravity switches to START, and x
        // becomes the anchor's left plus 40dp in pixels; if that converts to 110, an anchor at 20
        // gives 130, passed as 65.
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            popupWindow.setAnimationStyle(-1);
            gravity = Gravity.START | Gravity.TOP;
            x = location[0] + DisplayUtils.dip2px(40.0F);
        }
        // Both offsets are adjusted here: x is halved and y moves down by half the anchor's
        // height. Example: screen width 1080 and anchor left at 1000 give x 80, passed as 40.
        popupWindow.showAtLocation(view, gravity, x / 2, y + view.getHeight() / 2);
    }
}
