/*
 * Shows local media grouped by folder in one list that switches between two modes: folder names,
 * and the entries of one chosen folder. showingFolders picks the row layout and currentFolder
 * remembers the open folder. A tap on a folder row flips the mode, rebuilds the adapter and
 * submits that folder's entries, and the back handler registered with the main activity flips it
 * back to the folder names. The folder LiveData observer refreshes whichever mode is active, and
 * falls back to folder mode when the open folder has become empty. Items are untyped: folder rows
 * are strings, entry rows are MusicEntity, and the diff callbacks handle both.
 */
package com.ralriren.ui.offline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.FolderListItemBinding;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.util.AppContext;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FolderSortFragment extends BaseSortFragment<Object, ViewDataBinding> {
    /**
     * Mode flag read by getItemLayout, so it has to hold the new mode before initAdapter is
     * called.
     */
    public boolean showingFolders = true;
    /**
     * Key passed to getLocalMusicByFolder; it only matters while showingFolders is false.
     */
    public String currentFolder = "";
    public MainViewModel viewModel;
    /**
     * Kept because visibility can be reported before the view exists and viewModel is set;
     * onViewCreated reads it to register the back handler then.
     */
    public boolean visibleToUser = false;

    public static FolderSortFragment newInstance() {
        FolderSortFragment fragment = new FolderSortFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.folders);
    }

    @Override
    public void onDestroyView() {
        viewModel.getLocalMusicByFolderLiveData().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = getMainActivity().getMainViewModel();

        // 监听列表数据变化
        LiveData<Map<String, List<MusicEntity>>> localMusicByFolderLiveData = viewModel.getLocalMusicByFolderLiveData();
        localMusicByFolderLiveData.observe(getViewLifecycleOwner(), folderMusicMap -> {
            // While a folder is open, an update refreshes that folder's entries instead of jumping
            // back; if the folder now has no entries, the mode drops back to folder names.
            if (!showingFolders && !TextUtils.isEmpty(currentFolder)) {
                List musicEntities = viewModel.getLocalMusicByFolder(currentFolder);
                if (musicEntities != null && musicEntities.size() > 0) {
                    // Returning here skips initAdapter, so the entry layout stays in place.
                    submitList(musicEntities);
                    return;
                } else {
                    showingFolders = true;
                }
            }

            // 初始化fragment的显示
            initAdapter();
            // Adapter is rebuilt first because the layout depends on the mode; the map's keys
            // become the folder rows, in the map's iteration order.
            submitList(new ArrayList<>(folderMusicMap.keySet()));
        });

        // 选择Folder之后，返回键处理
        if (visibleToUser) {
            setBackClickListener();
        }
    }

    @Override
    public int getItemLayout() {
        // Folder rows and entry rows use different layouts, chosen from showingFolders at the
        // moment this is read.
        if (showingFolders) {
            return R.layout.folder_list_item;
        }
        return R.layout.name_sort_list_item;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void bindViewHolderData(@NonNull BaseViewHolder<ViewDataBinding> holder, Object item, List<Object> payloads) {
        // 初始化控件并处理点击事件
        ViewDataBinding viewDataBinding = holder.getViewDataBinding();
        // Branches on the binding type, which follows the layout, and only then on the item type.
        if (viewDataBinding instanceof FolderListItemBinding) {
            FolderListItemBinding folderListItemBinding = (FolderListItemBinding) viewDataBinding;
            folderListItemBinding.setDir(item.toString());
            folderListItemBinding.getRoot().setOnClickListener(v -> {
                // The flag is set before initAdapter so the rebuilt adapter uses the entry layout;
                // the folder's list is copied before being submitted.
                showingFolders = false;
                initAdapter();
                currentFolder = item.toString();
                submitList(new ArrayList<>(viewModel.getLocalMusicByFolder(currentFolder)));
            });
        }

        if (viewDataBinding instanceof NameSortListItemBinding) {
            NameSortListItemBinding nameSortItemBinding = (NameSortListItemBinding) viewDataBinding;
            ProgressBar progressBar = nameSortItemBinding.progress;

            if (item instanceof MusicEntity) {
                MusicEntity musicEntity = (MusicEntity) item;
                // Names ending in ".mvx" are handled as video: "clip.mvx" opens the video player
                // and hides the artist and add-to-playlist controls, while "song.mp3" goes to
                // playMusic.
                boolean isMvx = musicEntity.getDisplayName().endsWith(".mvx");
                nameSortItemBinding.setItem(musicEntity);
                nameSortItemBinding.getRoot().setOnClickListener(v -> {
                    if (isMvx) {
                        // The URI is preferred; the file path is used only when the URI is empty.
                        if (!TextUtils.isEmpty(musicEntity.getUri())) {
                            getMainActivity().playVideo(musicEntity.getUri(), musicEntity.getTitle());
                        } else {
                            getMainActivity().playVideo(musicEntity.getFilePath(), musicEntity.getTitle());
                        }
                    } else {
                        playMusic(musicEntity);
                    }
                });
                nameSortItemBinding.shareIcon.setOnClickListener(v -> waShareFile(musicEntity));
                nameSortItemBinding.artistName.setVisibility(
                        isMvx ? View.GONE : View.VISIBLE
                );
                nameSortItemBinding.addPlaylistIcon.setVisibility(
                        isMvx ? View.GONE : View.VISIBLE
                );
                nameSortItemBinding.addPlaylistIcon.setOnClickListener(
                        v -> addToPlayList(v, musicEntity)
                );
                // The adapter position is read when the menu is clicked, so it matches the row's
                // position at that moment rather than at bind time.
                nameSortItemBinding.menuIcon.setOnClickListener(
                        v -> showMenu(v, musicEntity, holder.getAdapterPosition())
                );

                GlideUtil.loadMusicIcon(getMainActivity(), musicEntity, nameSortItemBinding.icon, iconSize);

                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean sameItem(Object oldItem, Object newItem) {
        // Songs match on sysId only. Folder keys are plain strings compared with equals.
        if (oldItem instanceof MusicEntity && newItem instanceof MusicEntity) {
            // Entries are the same item when their sysId values match, even if other fields
            // changed.
            return ((MusicEntity) oldItem).getSysId() == ((MusicEntity) newItem).getSysId();
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean sameContent(Object oldItem, Object newItem) {
        if (oldItem instanceof MusicEntity && newItem instanceof MusicEntity) {
            // Only sysId, favourite flag and duration count as content, so a change in any other
            // field does not rebind the row.
            return ((MusicEntity) oldItem).getSysId() == ((MusicEntity) newItem).getSysId()
                    && ((MusicEntity) oldItem).isFavorites() == ((MusicEntity) newItem).isFavorites()
                    && ((MusicEntity) oldItem).getDuration() == ((MusicEntity) newItem).getDuration();
        }
        return oldItem.equals(newItem);
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // Stored before the viewModel check so a view created later can still act on it.
        this.visibleToUser = isVisibleToUser;
        if (Logger.debugEnabled) {
            Logger.d("FolderSortFragment", " is visible to user:" + isVisibleToUser + ",mainViewModel=" + viewModel);
        }
        // viewModel is null until onViewCreated; in that case registration waits for
        // onViewCreated, which reads visibleToUser.
        if (viewModel != null) {
            if (isVisibleToUser) {
                setBackClickListener();
            } else {
                // Clears the handler when the tab is hidden, so back presses on other tabs are not
                // caught by this fragment.
                getMainActivity().setOnBack(null);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "pageview_folder";
    }

    // 处理是否显示列表的onback事件
    private void setBackClickListener() {
        if (viewModel != null) {
            // Returns false after stepping back from a folder to the folder names, and true when
            // the folder names are already showing; the main activity decides what each value
            // means.
            getMainActivity().setOnBack(() -> {
                // 是否为显示列表，false: 显示指定目录下的列表
                if (!showingFolders) {
                    // 返回文件夹列表
                    showingFolders = true;
                    initAdapter();
                    // The folder names here come from getLocalMusicFolder, not from the keys of
                    // the LiveData map.
                    submitList(new ArrayList<>(viewModel.getLocalMusicFolder()));
                } else {
                    return true;
                }
                return false;
            });
        }
    }
}
