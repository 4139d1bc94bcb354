/*
 * Shows one list that puts running downloads ahead of the saved download history, together with a
 * bar and text for device storage usage. DownloadViewModel supplies the merged list and the
 * storage figures through LiveData, which onViewCreated observes. A broadcast receiver is
 * registered on the activity when the view is created and removed in onDestroy. For music tasks it
 * turns download-state broadcasts into in-place changes on the matching list entity, then
 * refreshes that row. Each row's click handlers play finished files, delete them, or pause, resume
 * and retry downloads through WebDownloadService and WebDownloadManager.
 */
package com.ralriren.ui.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.databinding.DownloadListItemBinding;
import com.ralriren.service.WebDownloadService;
import com.ralriren.ui.base.BaseListFragment;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.utils.download.FavoriteMusicDownloadInfo;
import com.ralriren.utils.download.MusicWebDownloadInfo;
import com.ralriren.utils.download.WebDownloadInfo;
import com.mx.in.R;

import app.media.FileUtils;
import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;
import app.util.Logger;
import app.util.AppContext;
import app.util.EventLogger;
import app.download.fast.WebDownloadManager;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Lists the download history together with running downloads and shows the device storage usage.
 */
public class DownloadFragment extends BaseListFragment<DownloadHistoryEntity, DownloadListItemBinding> {
    /**
     * Layout of the row popup menu, inflated once together with popupMenu and reused for every
     * row.
     */
    public View menuView;

    public DownloadViewModel viewModel;

    /**
     * Cover size in pixels, read from the 64dp dimension in onViewCreated and used for both width
     * and height when loading covers.
     */
    public int iconSize;

    public ProgressBar storageProgressBar;

    public AppCompatTextView usedSpaceText;

    public String tag = DownloadFragment.class.getSimpleName();

    /**
     * Two-decimal pattern used by getPercentOfTotal, so 37.5 is shown as "37.50".
     */
    public DecimalFormat percentFormat = new DecimalFormat("0.00");

    /**
     * Receiver registered on the main activity; it stays set from onViewCreated until onDestroy,
     * not just for the life of the view.
     */
    public NotificationActionBroadcast downloadStateReceiver;

    /**
     * Sets an empty argument bundle; nothing in this class reads arguments.
     */
    public static DownloadFragment newInstance() {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(){
        return AppContext.getInstance().getString(R.string.download);
    }

    @Override
    public String getScreenName(){
        return "pageview_download";
    }
    /**
     * Creates a new receiver for every download and parse state action that the fragment reacts
     * to. Only the progress, failure, no-space and parse-end actions are acted on in onReceive;
     * the others reach it and change nothing.
     */
    private void registerDownloadStateBroad(){
        downloadStateReceiver = new NotificationActionBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mx.indownload.STATE_FAILURE");
        intentFilter.addAction("com.mx.indownload.STATE_START");
        intentFilter.addAction("com.mx.indownload.STATE_SUCCESS");
        intentFilter.addAction("com.mx.indownload.STATE_PAUSE");
        intentFilter.addAction("com.mx.indownload.PROGRESS_CHANGE");
        intentFilter.addAction("com.mx.indownload.NO_SPACE");
        intentFilter.addAction("com.mx.indownload.STATE_CANCEL");
        intentFilter.addAction("com.mx.inparse.STATE_END");
        // The receiver is registered on the activity context, so it has to be unregistered through
        // that same activity.
        getMainActivity().registerReceiver(downloadStateReceiver, intentFilter);
    }

    /**
     * Clears the field even when unregistering fails, so a later call never tries to unregister
     * the same receiver twice; any Throwable, such as the exception Android raises for a receiver
     * it no longer knows, is swallowed.
     */
    private void unregisterDownloadStateBroad(){
        try{
            if (downloadStateReceiver !=null) {
                getMainActivity().unregisterReceiver(downloadStateReceiver);
            }
            downloadStateReceiver = null;
        }catch (Throwable throwable){
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver outlives the view and is only removed here, so broadcasts that arrive
        // between onDestroyView and onDestroy still reach onReceive.
        unregisterDownloadStateBroad();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getStorageLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getDownloadedLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removing any earlier receiver first keeps a re-created view from stacking a second
        // receiver on the activity. Broadcasts are delivered on the main thread, so onReceive
        // cannot run before viewModel is assigned further down in this method.
        unregisterDownloadStateBroad();
        registerDownloadStateBroad();
        storageProgressBar = view.findViewById(R.id.phone_storage_progressbar);
        usedSpaceText = view.findViewById(R.id.used_space_tv);
        setShowStorage(true);
        iconSize = getResources().getDimensionPixelSize(R.dimen.dp_64);
        viewModel = new ViewModelProvider(this, new DownloadViewModel.Factory(getApp())).get(DownloadViewModel.class);

            viewModel.getDownloadedLiveData().observe(getViewLifecycleOwner(), histories -> {
                submitList(histories);
            });
        // The storage figures are computed on a background executor and posted, so asking for them
        // before the observer is attached still delivers the result to it.
        viewModel.updateStorageInfo();
        viewModel.getStorageLiveData().observe(getViewLifecycleOwner(), entity -> {
            if (entity != null) {
                // Progress is the used-storage percentage from updateStorageInfo. The total-size
                // field carries the available bytes, and those bytes are what the text formats
                // next to the percentage.
                storageProgressBar.setProgress((int) entity.getProgress());
                usedSpaceText.setText(String.format(Locale.US, AppContext.getInstance().getString(R.string.storage_space_has_used),  (int) entity.getProgress(), Formatter.formatFileSize(AppContext.getInstance(),entity.getTotalSize())));
            }
        });

    }

    /**
     * Created lazily on the first showMenu call and reused afterwards; only its listeners change
     * from call to call.
     */
    public PopupWindow popupMenu = null;

    /**
     * Shows the share/favorite-free row menu next to the tapped view. The listeners are set again
     * on every call so that they capture the current entity. Delete and add-to-playlist both
     * dismiss the popup after acting. Add-to-playlist is hidden for video rows.
     */
    public void showMenu(View view, DownloadHistoryEntity entity) {
        if (getContext() == null) {
            return;
        }
        boolean isVideo = entity.getCategory().equals("video");
        if (popupMenu == null) {
            menuView = LayoutInflater.from(getMainActivity()).inflate(R.layout.songs_menu, null);
            popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupMenu.setBackgroundDrawable(new ColorDrawable());
            popupMenu.setOutsideTouchable(true);
            popupMenu.setAnimationStyle(R.style.popupMenuStyle);
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Anchor point passed on to addDownloadMusic: half the view's x position, and the vertical
        // middle of the view.
        int[] anchorDivLoc = new int[]{location[0] / 2, location[1] + view.getHeight() / 2};
        menuView.findViewById(R.id.menuSongsShare).setVisibility(View.GONE);
        menuView.findViewById(R.id.menuSongsFavorite).setVisibility(View.GONE);
        View llDelete= menuView.findViewById(R.id.menuSongsDelete);
        llDelete.setOnClickListener((v)->{
            getMainActivity().deleteDownloadFile(entity);
            if (popupMenu!=null){
                popupMenu.dismiss();
            }
        });
        LinearLayout llAddPlayList= menuView.findViewById(R.id.menuSongsAddPlayList);
        llAddPlayList.setVisibility(isVideo?View.GONE:View.VISIBLE);
        llAddPlayList.setOnClickListener((v)->{
            getMainActivity().addDownloadMusic(entity, this, anchorDivLoc);
            EventLogger.logEvent("click_addto_playlist");
            if (popupMenu!=null){
                popupMenu.dismiss();
            }
        });
        popupMenu.setContentView(menuView);
        // In left-to-right layouts the popup is placed from the END edge. With a screen 1080
        // pixels wide and the view at x 980, the offset is (1080 - 980) / 2 = 50.
        int xoffest = (getMainActivity().getResources().getDisplayMetrics().widthPixels - location[0]) / 2;
        int grity = Gravity.TOP | Gravity.END;
        // Right-to-left locales anchor from the START edge at the view's own x and reset the popup
        // to the default animation style. Because the popup is reused, that style stays in place
        // on later calls.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())==View.LAYOUT_DIRECTION_RTL) {
            xoffest = location[0];
            grity = Gravity.TOP | Gravity.START;
            popupMenu.setAnimationStyle(-1);
        }

        popupMenu.showAtLocation(view, grity, xoffest, location[1] + view.getHeight() / 2);



    }

    @Override
    public void bindViewHolderData(BaseViewHolder<DownloadListItemBinding> viewHolder, DownloadHistoryEntity itemData, List<Object> payloads) {
        DownloadListItemBinding binding = viewHolder.getViewDataBinding();
        binding.setEntity(itemData);
        boolean isVideo = itemData.getCategory().equals("video");
        binding.getRoot().setOnClickListener((v) -> {
            // only finished downloads (status 1) can be played
            if (itemData.getStatus() != 1) {
                 return;
            }
            // A finished entry that has no uri or a zero size is taken to be gone: the user is
            // told, and the entry is deleted from the history repository.
            if (itemData.getUri() ==null || itemData.getTotalSize() ==0 ) {
                toastMsg(R.string.file_not_found);
                viewModel.delete(itemData);
                return;
            }
            if (!isVideo) {
                getMainActivity().playMusic(itemData);
            } else {
                getMainActivity().playVideo(itemData);
            }
        });
        viewHolder.getViewDataBinding().progressBar.setProgress((int) itemData.getProgress());
        viewHolder.getViewDataBinding().tvExtra.setText(getPercentOfTotal(itemData.getProgress()));
        Uri uri = itemData.getUri();
        binding.ivAction.setOnClickListener(v->showMenu(v, itemData));
        // Only rows that have a file uri get the overflow menu, since both actions in that menu
        // act on the stored file.
        binding.ivAction.setVisibility(uri != null?View.VISIBLE: View.GONE);
        if (Logger.debugEnabled) {
            Logger.debug(tag, "downloadHistoryEntity getPath=" + itemData.getPath() + ",payLoad=" + payloads + ",pathUri=" + uri + ",getTotalSize=" + itemData.getTotalSize() + ",getName=" + itemData.getName() + ",getProgress=" + itemData.getProgress() + ",getStatus=" + itemData.getStatus());
        }

        // When a uri exists the cover is loaded from the file, through a video loader or a music
        // loader. Without a uri a fixed placeholder icon for the category is shown instead.
        if (uri != null) {
            if (isVideo) {
                GlideUtil.loadVideoIcon(getMainActivity(), itemData.getPath(), uri, null,
                        binding.ivCover, iconSize, iconSize);

            } else {
                GlideUtil.loadMusicIcon(getMainActivity(), FileUtils.getFilePathFromUri(uri), null, uri,
                        viewHolder.getViewDataBinding().ivCover, iconSize);
            }
        } else {
            if (isVideo) {
                viewHolder.getViewDataBinding().ivCover.setImageResource(R.drawable.ic_mx_video_download);
            } else {
                viewHolder.getViewDataBinding().ivCover.setImageResource(R.drawable.svg_music_default_icon);
            }
        }

        // Cancels the task by category, task id, url and unique key, then asks the activity to
        // show its offer for the "i_history_delete" slot.
        viewHolder.getViewDataBinding().ivMenu.setOnClickListener((ivMenu) -> {
            WebDownloadService.cancelDownload(itemData.getCategory(), itemData.getTaskId(), itemData.getUrl(), itemData.getUniquekey());
            getMainActivity().showOfferRecommend("i_history_delete");
        });

        AppCompatImageView ivMedia = viewHolder.getViewDataBinding().ivMedia;
        AppCompatTextView btnPause = viewHolder.getViewDataBinding().btnPause;
        changePauseBtnUI(itemData, btnPause, viewHolder);

        TextView tvStatus = viewHolder.getViewDataBinding().tvStatus;
        // Retry needs a connection. When online it moves the row to waiting (10), swaps the status
        // and size texts for the spinning icon, and resumes the task with true as the second
        // argument. The pause button is then rebuilt, which hides it for status 10.
        tvStatus.setOnClickListener((v) -> {
            if (NetworkTypeHelper.isNetWorkNotAvailable()) {
                toastMsg(R.string.download_pre_check_no_internet);
            } else {
                // back to waiting (status 10)
                itemData.setStatus(10);
                viewHolder.getViewDataBinding().tvStatus.setVisibility(View.GONE);
                viewHolder.getViewDataBinding().tvSize.setVisibility(View.GONE);
                ivMedia.setVisibility(View.VISIBLE);
                ivMedia.startAnimation(rotateAnimation);
                if (Logger.debugEnabled) {
                    Logger.error(tag, "resumeDownload webDownloadInfo getUrl=" + itemData.getUrl() + ",getCdnUrl=" + itemData.getCdnUrl());
                }
                WebDownloadManager.getInstance().resumeDownload(itemData.getTaskId(), true);
                changePauseBtnUI(itemData, btnPause, viewHolder);
                EventLogger.logEvent("click_dldfailure_retry_btn");
            }

        });
        // Progress bar and percentage are hidden in both branches. Resuming uses false as the
        // second argument to resumeDownload, while the retry path above uses true.
        btnPause.setOnClickListener(v -> {
            viewHolder.getViewDataBinding().progressBar.setVisibility(View.GONE);
            viewHolder.getViewDataBinding().tvExtra.setVisibility(View.GONE);
            // downloading (status 0) is paused (status 14), anything else is resumed as waiting (status 10)
            if (itemData.getStatus() == 0) {
                EventLogger.logEvent("click_download_pause");
                itemData.setStatus(14);
                WebDownloadService.pauseDownload(itemData.getTaskId(), itemData.getUrl());
            } else {
                itemData.setStatus(10);
                ivMedia.setVisibility(itemData.getStatus() == 10 ? View.VISIBLE : View.GONE);
                ivMedia.startAnimation(rotateAnimation);
                if (Logger.debugEnabled) {
                    Logger.error(tag, "resumeDownload pause and download webDownloadInfo getUrl=" + itemData.getUrl() +  ",getCdnUrl=" + itemData.getCdnUrl());
                }
                WebDownloadManager.getInstance().resumeDownload(itemData.getTaskId(), false);
            }
            changePauseBtnUI(itemData, btnPause, viewHolder);
        });
        // Rows are recycled, so any animation left over from an earlier item is cleared before
        // deciding whether this item, waiting or not, needs the spinner.
        ivMedia.clearAnimation();
        if (itemData.getStatus() == 10) {
            ivMedia.setVisibility(View.VISIBLE);
            ivMedia.startAnimation(rotateAnimation);
        } else {
            ivMedia.setVisibility(View.GONE);
        }
        binding.tvName.setVisibility(isVideo? View.VISIBLE : View.GONE);

        // The divider is shown only for items that have a CDN url.
        binding.divider.setVisibility(TextUtils.isEmpty(itemData.getCdnUrl())? View.GONE : View.VISIBLE);


    }


    /**
     * Example: a row at status 0 gets a visible "pause" button with the accent background. At
     * status 14 it gets a "download" button with the primary background, and its progress bar and
     * percentage are hidden.
     */
    private void changePauseBtnUI(DownloadHistoryEntity itemData, AppCompatTextView btnPause, BaseViewHolder<DownloadListItemBinding> viewHolder) {
        // finished (1), failed (13) and waiting (10) items have no pause button
        boolean isShow = itemData.getStatus() == 1 || itemData.getStatus() == 13 || itemData.getStatus() == 10;
        btnPause.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (!isShow) {
            // paused (14) items offer to download again
            if (itemData.getStatus()!=14){
                btnPause.setBackgroundResource(R.drawable.mx_btn_accent_small);
                btnPause.setText(R.string.pause);
            }else{
                btnPause.setBackgroundResource(R.drawable.mx_btn_primary_small);
                btnPause.setText(R.string.download);
                viewHolder.getViewDataBinding().progressBar.setVisibility(View.GONE);
                viewHolder.getViewDataBinding().tvExtra.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.download_list_item;
    }

    /**
     * Decides whether two list entries are the same row. The url check dereferences the old item's
     * url directly.
     */
    @Override
    public boolean sameItem(DownloadHistoryEntity oldItem, DownloadHistoryEntity newItem) {
        // Rows are matched by id, uri, parse status and url. getUrl() must not be null
        // on the old item.
        return oldItem.getId() == newItem.getId() && Objects.equals(oldItem.getUri(), newItem.getUri()) && oldItem.getParse_status() == newItem.getParse_status() && oldItem.getUrl().equals(newItem.getUrl());
    }

    @Override
    public boolean sameContent(DownloadHistoryEntity oldItem, DownloadHistoryEntity newItem) {
        // Compares the same identity fields plus progress, so any change in percentage makes the
        // list adapter rebind the row.
        return oldItem.getId() == newItem.getId() && oldItem.getUri() == newItem.getUri() && oldItem.getUrl().equals(newItem.getUrl()) && oldItem.getParse_status() == newItem.getParse_status() && oldItem.getProgress() == newItem.getProgress();
    }

    /**
     * Zero gets its own short form, "0%", instead of "0.00%"; any other value, such as 12.345, is
     * formatted as "12.35%" by the two-decimal pattern.
     */
    private String getPercentOfTotal(float percent) {
        if (percent == 0f) {
            return "0%";
        }

        return percentFormat.format(percent) + "%";
    }

    /**
     * Turns download-state broadcasts into in-place changes on the merged list held by the view
     * model. It ignores broadcasts without an id, tasks the manager does not know, and tasks that
     * are not one of the three music download types.
     */
    public class NotificationActionBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String id = intent.getStringExtra("id");
            if (Logger.debugEnabled){
                Logger.debug(tag, "NotificationActionBroadcast---------action="+action+"\uff0cid="+id);
            }

            if (TextUtils.isEmpty(id)) {
                return;
            }
            WebDownloadInfo downloadInfo = WebDownloadManager.getInstance().getTask(id);
            if (Logger.debugEnabled){
                Logger.debug(tag, "NotificationActionBroadcast---------downloadInfo="+downloadInfo);
            }
            if (downloadInfo== null){
                return;
            }
            if ( downloadInfo instanceof MusicWebDownloadInfo || downloadInfo instanceof FavoriteMusicDownloadInfo || downloadInfo instanceof YTMusicDownloadInfo) {
                if ("com.mx.indownload.PROGRESS_CHANGE".equals(action)) {
                    // changeDownloadProgress finds the entity by task id, marks it downloading and
                    // records its index in the merged list. That index is the position handed to
                    // notifyItem. The size from the task is copied only while the row's size is
                    // still 0.
                    DownloadHistoryEntity entity= viewModel.changeDownloadProgress(id, downloadInfo.getProgress(), downloadInfo.getName(), downloadInfo.getUniqueKey());
                    if (entity!=null) {
                        if (entity.getTotalSize()==0){
                            entity.setTotalSize(downloadInfo.getTotalSize());
                        }
                        notifyItem(entity.getPosition(), entity);
                    }
                } else if ("com.mx.indownload.STATE_FAILURE".equals(action) || "com.mx.indownload.NO_SPACE".equals(action) ) {
                    DownloadHistoryEntity entity= viewModel.changeDownloadProgress(id, downloadInfo.getProgress(), downloadInfo.getName(), downloadInfo.getUniqueKey());
                    if (Logger.debugEnabled) {
                            Logger.debug(tag, "NotificationActionBroadcast---------entity="+entity);
                    }
                    if (entity!=null) {
                        // failed
                        entity.setStatus(13);
                        notifyItem(entity.getPosition(), entity);
                    }
                } else if ("com.mx.inparse.STATE_END".equals(action)) {
                    DownloadHistoryEntity entity= viewModel.changeDownloadProgress(id, downloadInfo.getProgress(), downloadInfo.getName(), downloadInfo.getUniqueKey());
                    if (entity!=null) {
                        // When parsing ends, the row takes the task's own download state and size,
                        // and its parse status becomes 16. Parse status is one of the fields that
                        // sameItem compares.
                        entity.setStatus(downloadInfo.getDownload_state());
                        entity.setTotalSize(downloadInfo.getTotalSize());
                        entity.setParse_status(16);
                        notifyItem(entity.getPosition(), entity);
                    }
                }
            }
        }
    }
}
