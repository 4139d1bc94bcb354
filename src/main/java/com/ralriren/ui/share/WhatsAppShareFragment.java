/*
 * Lists local music from ShareViewModel in a list built by BaseSortFragment. The user can share
 * one song from its row icon, or check several songs and share them together. The activity's menu
 * item toggles between these two modes. Observers then swap the menu icon, show or hide the bottom
 * share bar, and redraw every row with a String payload that refreshes only the checkbox and the
 * share icon. The bar's label shows the selection count. After a multi-share the selection is
 * cleared, and the affected rows are redrawn through the queued index set.
 */
package com.ralriren.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.ShareSortListItemBinding;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.offline.BaseSortFragment;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.util.Logger;
import app.util.AppContext;
import app.util.EventLogger;

import java.util.List;
import java.util.Set;

public class WhatsAppShareFragment extends BaseSortFragment<MusicEntity, ShareSortListItemBinding> {

    public ShareViewModel viewModel;
    public MenuItem shareModeItem;
    public LinearLayout shareLayout;
    public AppCompatTextView shareButton;

    /**
     * The pixel size of the dp_64 dimension, read once the view exists and passed to the icon
     * loader for each row.
     */
    public int thumbSize;
    public final String logTag = WhatsAppShareFragment.class.getSimpleName();

    @Override
    public String getScreenName() {
        return "pageview_whatsapp_share";
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(R.string.mx_share_title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getLocalMusicByNameLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getModelLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getSelectedMusicLiveData().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        thumbSize = getResources().getDimensionPixelSize(R.dimen.dp_64);

        // initView runs before viewModel is assigned. Its click listeners read the field only when
        // tapped, so they see the view model assigned below.
        initView(view);

        // The view model is scoped to the main activity, so its mode and selection outlive this
        // fragment's view, and later instances of the fragment share it.
        viewModel = new ViewModelProvider(getMainActivity(),
                new ShareViewModel.Factory(getApp(), getMainActivity().getMainViewModel()))
                .get(ShareViewModel.class);

        viewModel.getLocalMusicByNameLiveData().observe(getViewLifecycleOwner(), list -> {
            if (Logger.debugEnabled) {
                Logger.d(logTag, "songs coming");
            }
            submitList(list);
            recycleFirstVisible(0);
        });

        viewModel.getModelLiveData().observe(getViewLifecycleOwner(), model -> {
            if (Logger.debugEnabled) {
                Logger.d(logTag, "model num changed");
            }
            shareModeItem.setIcon(viewModel.isSingleModel(model) ?
                    R.drawable.svg_share_more : R.drawable.svg_share_single);

            shareLayout.setVisibility(viewModel.isMultipleModel() ? View.VISIBLE : View.GONE);

            // The adapter may not exist yet when the current mode is first delivered.
            if (adapter == null) return;
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                // The "change" payload sends bindViewHolderData down its partial path, so rows
                // update their mode widgets without a full rebind or a thumbnail reload.
                adapter.notifyItemChanged(i, "change");
            }
        });

        viewModel.getSelectedMusicLiveData().observe(getViewLifecycleOwner(), list -> {
            if (Logger.debugEnabled) {
                Logger.d(logTag, "selected num changed");
            }
            // The label is mx_share followed by the count in parentheses; with three songs
            // selected the suffix is "(3)".
            shareButton.setText(String.format("%s%s", getString(R.string.mx_share),
                    String.format("(%s)", list.size())));
        });

        viewModel.getItemUpdateLiveData().observe(getViewLifecycleOwner(), set -> {
            if (adapter == null) return;
            if (Logger.debugEnabled) {
                Logger.d(logTag, "need change item position:" + set);
            }
            // Clearing empties the view model's own set, so indices already redrawn are not
            // redrawn again on the next update.
            if (set != null) {
                for (Integer index : set) {
                    adapter.notifyItemChanged(index, "change");
                }
                set.clear();
            }
        });
    }

    private void initView(View view) {
        shareModeItem = getMainActivity().getShareModeChange();

        shareLayout = view.findViewById(R.id.share_layout);
        // Does nothing when nothing is selected. Otherwise it logs the count, shares the selected
        // entities, and then clears the selection.
        shareLayout.setOnClickListener(v -> {
            if (viewModel.getShareEntities().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("count", viewModel.getShareEntities().size());
                EventLogger.logEvent("click_whatsappshare_multipleselect_share", bundle);
                waShareFiles(viewModel.getShareEntities());
                // waShareFiles was given the old list object. removeAllSelected replaces that list
                // with a new one rather than emptying it.
                viewModel.removeAllSelected();
            }
        });

        shareButton = view.findViewById(R.id.share_btn);

        // Returning true marks the menu click as handled.
        shareModeItem.setOnMenuItemClickListener(menuItem -> {
            viewModel.changeModel();
            return true;
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_share;
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<ShareSortListItemBinding> holder,
                                      MusicEntity item, List<Object> payloads) {
        // a String payload only refreshes the selection-mode widgets
        if (payloads != null && !payloads.isEmpty()) {
            // Each String payload resets checkbox visibility, icon visibility and check state from
            // the entity, and other payload types are ignored. The early return skips the full
            // bind in both cases.
            for (Object obj :
                    payloads) {
                if (obj instanceof String) {
                    if (Logger.debugEnabled) {
                        Logger.d(logTag, "update singe item");
                    }
                    holder.getViewDataBinding().checkbox.setVisibility(
                            item.isShareMultiple() ? View.VISIBLE : View.GONE);
                    holder.getViewDataBinding().waShareIcon.setVisibility(
                            item.isShareMultiple() ? View.GONE : View.VISIBLE);
                    holder.getViewDataBinding().checkbox.setChecked(item.isChecked());
                }
            }

            return;
        }
        // The full bind sets the binding item, the mode widgets, both click handlers and the
        // thumbnail.
        holder.getViewDataBinding().setItem(item);
        holder.getViewDataBinding().checkbox.setVisibility(
                item.isShareMultiple() ? View.VISIBLE : View.GONE);
        holder.getViewDataBinding().waShareIcon.setVisibility(
                item.isShareMultiple() ? View.GONE : View.VISIBLE);
        holder.getViewDataBinding().waShareIcon.setOnClickListener(v -> waShareFile(item, "share"));
        // The click has already toggled the checkbox, so isChecked gives the new state to record
        // in the view model.
        holder.getViewDataBinding().checkbox.setOnClickListener(v -> viewModel.selected(item, holder.getViewDataBinding().checkbox.isChecked()));
        holder.getViewDataBinding().checkbox.setChecked(item.isChecked());
        AppCompatImageView imageIcon = holder.getViewDataBinding().icon;
        GlideUtil.loadMusicIcon(getMainActivity(), item, imageIcon, thumbSize);
    }

    @Override
    public int getItemLayout() {
        return R.layout.share_sort_list_item;
    }

    @Override
    public boolean sameItem(MusicEntity oldItem, MusicEntity newItem) {
        // Two rows hold the same song when their system ids match.
        return oldItem.getSysId() == newItem.getSysId();
    }

    @Override
    public boolean sameContent(MusicEntity oldItem, MusicEntity newItem) {
        // Only the share-mode flag is compared, so a change to any other field does not trigger a
        // rebind through diffing.
        return oldItem.isShareMultiple() == newItem.isShareMultiple();
    }
}
