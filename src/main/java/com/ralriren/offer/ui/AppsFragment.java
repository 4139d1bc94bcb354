/*
 * Lists offer apps in a RecyclerView using two row layouts: a big video row for items whose
 * background type is 2, and a big image row otherwise. Data comes from AppsViewModel. The full
 * list goes through submitList, and two index-list LiveData cause either full rebinds or
 * "progress" payload rebinds that only refresh download progress. Tapping a row's progress control
 * acts according to the offer subtype: a download offer starts or pauses its download, an
 * OfferEntity opens or installs its file, and an ActiveOffer activates the installed app, with
 * events logged along the way. Observers and the scroll listener added in onViewCreated are
 * removed in onDestroyView.
 */
package com.ralriren.offer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.databinding.DiscoverAppsListBigImageItemBinding;
import com.ralriren.databinding.DiscoverAppsListBigVideoItemBinding;
import com.ralriren.recyclerview.AppMarginDecoration;
import com.ralriren.recyclerview.MyLinearLayoutManager;
import com.ralriren.recyclerview.RecycleViewScrollHelper;
import com.ralriren.service.WebDownloadService;
import com.ralriren.ui.base.BaseListAdapter;
import com.ralriren.ui.base.BaseListFragment;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.activate.AppActivateManager;
import app.analytics.PushEventPoster;
import app.download.offer.ActiveOffer;
import app.download.offer.DownOffer;
import app.download.offer.OfferApp;
import app.download.offer.OfferEntity;
import app.file.util.FileOpener;
import app.icon.GlideUtil;
import app.media.DownloadStarter;
import app.offer.event.InstallClickEvent;
import app.offer.event.OfferClickDownEvent;
import app.util.AppContext;
import app.util.DisplayUtils;
import app.util.EventLogger;
import app.util.Logger;

import java.util.List;
import java.util.Set;

public class AppsFragment extends BaseListFragment<OfferApp, ViewDataBinding> {

    public final String logTag = "apps_f";

    /**
     * Pixel sizes are computed once per fragment: 37dp square icons, and big images 206dp tall by
     * the full screen width, used as Glide target sizes.
     */
    public final int iconSize;
    public final int screenWidth;
    public final int bigImageHeight;

    public AppsViewModel viewModel;
    public RecycleViewScrollHelper scrollHelper;

    /**
     * Uses the application context rather than the fragment's, so these values are ready before
     * the fragment is attached.
     */
    public AppsFragment(){
        iconSize = DisplayUtils.dip2px(37.0F);
        screenWidth = DisplayUtils.getScreenWidth(AppContext.getInstance());
        bigImageHeight =  DisplayUtils.dip2px(206.0F);
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_discover_apps);
    }

    @Override
    public void initAdapter() {
        adapter = new BaseListAdapter<OfferApp, ViewDataBinding>(getItemLayout(), diffCallback){

            @Override
            public int getItemViewType(int position) {
                OfferApp app = getItem(position);
                // Only type 3 is checked in onCreateViewHolder, so type 1, or any other value,
                // inflates the big image layout.
                if (app.getBgtype() == 2) {
                    return 3;
                }
                return 1;
            }

            @Override
            public void bindData(@NonNull BaseViewHolder<ViewDataBinding> viewHolder, @NonNull OfferApp item, @Nullable List<Object> payloads) {
                AppsFragment.this.bindViewHolderData(viewHolder, item, payloads);
            }

            @NonNull
            @Override
            public BaseViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 3) {
                    return new BaseViewHolder<>(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.discover_apps_list_big_video_item, parent, false));
                }
                return new BaseViewHolder<>(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.discover_apps_list_big_image_item, parent, false));
            }
        };
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new AppMarginDecoration(getContext(), 15.0F));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers tied to the view lifecycle owner are also removed explicitly here, along with
        // the scroll listener.
        viewModel.getAllOffers().removeObservers(getViewLifecycleOwner());
        viewModel.getNeedNotifyChangedIndex().removeObservers(getViewLifecycleOwner());
        viewModel.getNeedNotifyProgressIndex().removeObservers(getViewLifecycleOwner());
        recyclerView.removeOnScrollListener(scrollHelper);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the helper reports a non-null view whose row is a video item, playback in that row
        // is stopped; other rows are left alone.
        scrollHelper = new RecycleViewScrollHelper(centerView -> {
            if (centerView == null)
                return;
            BaseViewHolder<ViewDataBinding> viewHolder = (BaseViewHolder<ViewDataBinding>) recyclerView.getChildViewHolder(centerView);
            ViewDataBinding viewDataBinding = viewHolder.getViewDataBinding();
            if (viewDataBinding instanceof DiscoverAppsListBigVideoItemBinding) {
                DiscoverAppsListBigVideoItemBinding binding = (DiscoverAppsListBigVideoItemBinding) viewDataBinding;
                binding.videoPlayer.stopPlayIfNeed();
            }
        });
        recyclerView.addOnScrollListener(scrollHelper);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.mx_app_bg));
        // Scoped to the fragment, not the view, so the same view model and its data survive view
        // recreation while observers are registered again on each onViewCreated.
        viewModel = new ViewModelProvider(this).get(AppsViewModel.class);
        showLoading();
        // Every list emission replaces the adapter contents and then lets the view model decide
        // whether to log the list event.
        viewModel.getAllOffers().observe(getViewLifecycleOwner(), offerApps -> {
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "offer list:" + offerApps);
            }
            submitList(offerApps);
            viewModel.firebaseLogEventAppsListIfNeed();
        });
        // Null or negative indices are skipped. The list is cleared after use, so a LiveData
        // re-delivery to a new observer does not notify the same rows again.
        viewModel.getNeedNotifyChangedIndex().observe(getViewLifecycleOwner(), indexs -> {
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "index change:" + indexs);
            }
            if (indexs != null) {
                for (Integer index : indexs) {
                    if (index != null && index > -1) {
                        notifyItemChanged(index);
                    }
                }
                indexs.clear();
            }
        });
        // Each index gets the "progress" payload, which the bind methods treat as a progress-only
        // update.
        viewModel.getNeedNotifyProgressIndex().observe(getViewLifecycleOwner(), progressIndex -> {
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "progress notify:" + progressIndex);
            }
            if (progressIndex != null) {
                for (Integer index : progressIndex) {
                    if (index != null && index > -1) {
                        notifyItemPayload(index, "progress");
                    }
                }
                progressIndex.clear();
            }
        });
    }

    @Override
    public int getItemLayout() {
        // Default layout handed to BaseListAdapter; row types are actually chosen in
        // onCreateViewHolder.
        return R.layout.discover_apps_list_big_image_item;
    }

    @Override
    public boolean sameItem(OfferApp oldItem, OfferApp newItem) {
        // Identity means the same concrete class, package name and size. If a package changes from
        // DownOffer to OfferEntity, its row is therefore replaced rather than rebound.
        return TextUtils.equals(oldItem.getClass().getName(), newItem.getClass().getName())
                && TextUtils.equals(oldItem.getPkgName(), newItem.getPkgName()) && oldItem.getSize() == newItem.getSize();
    }

    @Override
    public boolean sameContent(OfferApp oldItem, OfferApp newItem) {
        // This test matches sameItem, so the diff never rebinds a row for changed content;
        // progress and state changes reach rows through the index observers instead.
        return TextUtils.equals(oldItem.getClass().getName(), newItem.getClass().getName())
                && TextUtils.equals(oldItem.getPkgName(), newItem.getPkgName()) && oldItem.getSize() == newItem.getSize();
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<ViewDataBinding> viewHolder, OfferApp current, List<Object> payloads) {
        ViewDataBinding viewDataBinding = viewHolder.getViewDataBinding();
        // The binding class created in onCreateViewHolder decides which bind path runs.
        if (viewDataBinding instanceof DiscoverAppsListBigImageItemBinding) {
            DiscoverAppsListBigImageItemBinding binding = (DiscoverAppsListBigImageItemBinding) viewDataBinding;
            bindOfferImageData(binding, current, viewHolder.getAdapterPosition(), payloads);
            // Listeners are set only on full binds. Payload binds keep the earlier listener, which
            // captured the item from the last full bind.
            if (payloads.isEmpty()) {
                binding.pbDownload.setOnClickListener(v -> {
                    // Any Throwable from starting, pausing or opening is only logged, so a failed
                    // action does not crash the list.
                    try {
                        btnClick(current);
                    } catch (Throwable e) {
                        Log.e(logTag, "offer button click failed", e);
                    }
                });
            }
        }else if (viewDataBinding instanceof DiscoverAppsListBigVideoItemBinding) {
            DiscoverAppsListBigVideoItemBinding binding = (DiscoverAppsListBigVideoItemBinding) viewDataBinding;
            bindOfferVideoItem(binding, current, viewHolder.getAdapterPosition(), payloads);
            if (payloads.isEmpty()) {
                binding.progressBar.setOnClickListener(v -> {
                    try {
                        btnClick(current);
                    } catch (Throwable e) {
                        Log.e(logTag, "offer progress click failed", e);
                    }
                });
            }
        }
    }

    private void bindOfferImageData(DiscoverAppsListBigImageItemBinding binding, OfferApp item, int position, List<Object> payloads) {
        // An empty payload list means a full bind; otherwise only the payloads are applied.
        if (payloads.isEmpty()) {
            binding.setItem(item);
            if (Logger.debugEnabled) {
                Logger.debug(logTag, "bindOfferData checked :" + item.isChecked());
            }
            binding.cbExtend.setSelected(item.isChecked());
            // Only these three subtypes set the button, progress and icons; any other OfferApp
            // gets just the item binding and checked state.
            if (item instanceof DownOffer) {
                // The button shows pause while downloading and get otherwise, matching what
                // btnClick will do.
                binding.tvButton.setText(((DownOffer) item).isDownloading() ? R.string.pause : R.string.mx_get);
                binding.pbDownload.setProgress(((DownOffer) item).getDownloadPercent());
                GlideUtil.loadIconFromNet(getContext(), ((DownOffer) item).getIconUrl(), binding.icon, R.drawable.mx_ic_type_apk, iconSize, iconSize);
                GlideUtil.loadIconFromNet(getContext(), item.getBgurl(), binding.bigIcon, R.drawable.image_default, screenWidth, bigImageHeight);
            }else if (item instanceof OfferEntity) {
                binding.tvButton.setText(R.string.mx_install);
                binding.pbDownload.setProgress(0);
                GlideUtil.loadMixFileIcon(getContext(), ((OfferEntity) item).getLoadIconCate().getUri(), null,
                        ((OfferEntity) item).getLoadIconCate(), binding.icon, iconSize, iconSize);
                GlideUtil.loadIconFromNet(getContext(), item.getBgurl(), binding.bigIcon, R.drawable.image_default, screenWidth, bigImageHeight);
            }else if (item instanceof ActiveOffer) {
                binding.tvButton.setText(R.string.mx_open);
                binding.pbDownload.setProgress(0);
                GlideUtil.loadApplicationIcon(getContext(), item.getPkgName(), binding.icon, iconSize, iconSize);
                GlideUtil.loadIconFromNet(getContext(), item.getBgurl(), binding.bigIcon, R.drawable.image_default, screenWidth, bigImageHeight);
            }
        }else {
            // Only the "progress" payload is handled, and only DownOffer items have progress to
            // show.
            for (Object o : payloads) {
                if ("progress".equals(o)) {
                    if (item instanceof DownOffer) {
                        binding.pbDownload.setProgress(((DownOffer) item).getDownloadPercent());
                    }
                }
            }
        }
    }

    private void bindOfferVideoItem(DiscoverAppsListBigVideoItemBinding binding, OfferApp item, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            binding.setItem(item);
            // In this layout the checked state goes on icon, while the app icon is loaded into
            // cbExtend.
            binding.icon.setSelected(item.isChecked());
            // The background URL serves as the cover and the video URL as the media; loadCover
            // shows the cover until playback starts.
            binding.videoPlayer.setUrls(item.getBgurl(), item.getVideourl());
            binding.videoPlayer.loadCover();
            if (item instanceof DownOffer) {
                binding.tvButton.setText(((DownOffer) item).isDownloading() ? R.string.pause : R.string.mx_get);
                binding.progressBar.setProgress(((DownOffer) item).getDownloadPercent());
                GlideUtil.loadIconFromNet(getContext(), ((DownOffer) item).getIconUrl(), binding.cbExtend, R.drawable.mx_ic_type_apk, iconSize, iconSize);
            }else if (item instanceof OfferEntity) {
                binding.tvButton.setText(R.string.mx_install);
                binding.progressBar.setProgress(0);
                GlideUtil.loadMixFileIcon(getContext(), ((OfferEntity) item).getLoadIconCate().getUri(), null,
                        ((OfferEntity) item).getLoadIconCate(), binding.cbExtend, iconSize, iconSize);
            }else if (item instanceof ActiveOffer) {
                binding.tvButton.setText(R.string.mx_open);
                binding.progressBar.setProgress(0);
                GlideUtil.loadApplicationIcon(getContext(), item.getPkgName(), binding.cbExtend, iconSize, iconSize);
            }
        }else {
            for (Object o : payloads) {
                if ("progress".equals(o)) {
                    if (item instanceof DownOffer) {
                        binding.progressBar.setProgress(((DownOffer) item).getDownloadPercent());
                    }
                }
            }
        }
    }

    private void btnClick(OfferApp item){
        if (item instanceof DownOffer) {
            boolean downloading = ((DownOffer) item).isDownloading();
            // A download that is neither running nor waiting is started and reported. A running or
            // waiting one is paused instead.
            if (!downloading && !((DownOffer) item).isWaiting()) {
                new DownloadStarter(getMainActivity()).startOfferDownload(((DownOffer) item).getTaskId(),
                        item.getPkgName(), ((DownOffer) item).getDownloadUrl(), item.getAppName(), item.getMd5());
                PushEventPoster.sendEvent(new OfferClickDownEvent(item));
            }else {
                WebDownloadService.pauseDownload(((DownOffer) item).getTaskId(), ((DownOffer) item).getDownloadUrl());
            }
        }else if (item instanceof OfferEntity) {
            // An appType of "bundle" selects bundle installation; any other value opens the file
            // at getPath directly.
            boolean isBundle = "bundle".equals(((OfferEntity) item).getAppType());
            if (isBundle) {
                FileOpener.openBundleApk(getContext(), ((OfferEntity) item).getPath(), item.getPkgName());
            }else {
                FileOpener.openFile(getContext(), ((OfferEntity) item).getPath());
            }
            // Records the install click with the "apps" scene and the bundle flag.
            AppActivateManager.getInstance().clickInstall(item.getPkgName(),
                    ((OfferEntity) item).getPath(), isBundle, "apps");
            PushEventPoster.sendEvent(new InstallClickEvent(((OfferEntity) item).getAppType(), ((OfferEntity) item).getPath(), ((OfferEntity) item).getBundleBasePath(), "apps"));

            firebaseS(item.getPkgName(), "install");
        }else if (item instanceof ActiveOffer) {
            // Activation uses only the package name; the analytics event is logged with action
            // "open".
            AppActivateManager.getInstance().appSceneActivate(item.getPkgName());
            firebaseS(item.getPkgName(), "open");
        }
    }

    private void firebaseS(String pkg, String action){
        // Logs a click_app_offer event whose app and action parameters carry the package name and
        // the chosen action.
        Bundle bundle = new Bundle();
        bundle.putString("app", pkg);
        bundle.putString("action", action);
        EventLogger.logEvent("click_app_offer", bundle);
    }

}
