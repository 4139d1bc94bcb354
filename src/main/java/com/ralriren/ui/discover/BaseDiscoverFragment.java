/*
 * Shared base for the discover list screens. It builds an adapter that passes every bind to the
 * subclass's bindViewHolderData, and it picks a linear or grid layout from getSpanCount. It also
 * switches between the content layout and the no-network layout. For song rows it binds one
 * NewEntity: a click plays it online and opens the player, the download icon opens a download
 * selection dialog, and the icons follow the entity's download state. onViewCreated must run
 * before rows are bound, because it sets downloadStateViewModel, coverSize and the layout
 * references that the other methods use.
 */
package com.ralriren.ui.discover;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralriren.databinding.DiscoverNewListItemBinding;
import com.ralriren.discover.dao.entity.NewEntity;
import com.ralriren.recyclerview.MyGridLayoutManager;
import com.ralriren.recyclerview.MyLinearLayoutManager;
import com.ralriren.ui.DownloadStateViewModel;
import com.ralriren.ui.base.BaseListAdapter;
import com.ralriren.ui.base.BaseListFragment;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.views.DownloadSelectDialog;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.net.NetworkTypeHelper;
import app.util.AppExecutors;
import app.task.CallbackUrlAccessTask;

import java.util.List;

/**
 * ENTITY is the list element type and ITEM_BINDING the row binding; both pass unchanged to the
 * base list fragment and to the adapter built in initAdapter.
 */
public abstract class BaseDiscoverFragment<ENTITY, ITEM_BINDING extends ViewDataBinding> extends
    BaseListFragment<ENTITY, ITEM_BINDING> {

  /**
   * Obtained from the main activity's ViewModelProvider, so every discover fragment shares one
   * instance and can hand its download-state LiveData to its own view model.
   */
  public DownloadStateViewModel downloadStateViewModel;
  //pic size
  public int coverSize;

  /**
   * Assigned in onViewCreated; the visibility methods null-check these, so a call before that
   * point leaves them alone.
   */
  public ConstraintLayout contentLayout;
  public ConstraintLayout networkLayout;
  public AppCompatTextView tryButton;

  /**
   * Binds one song row. playList is handed to the player on a row click, so playback continues
   * through that list. eventCategory is passed on to the download dialog. payloads come from
   * partial rebinds and can start the share button animation.
   */
  public void bindNewEntityListViewHolderData(DiscoverNewListItemBinding binding,
      final NewEntity entity, List<Object> payloads, final String eventCategory,
      final List<NewEntity> playList) {
    binding.setItem(entity);
    boolean needAnim = false;
    final ImageView downloadImageView = binding.download;
    // While offline, a row click only shows a toast. Otherwise the entity and playList start
    // online playback and the player screen opens. Any non-empty callback URL is fetched on the
    // network executor, not on the UI thread.
    binding.getRoot().setOnClickListener(v -> {
      if (NetworkTypeHelper.isNetWorkNotAvailable()) {
        toastMsg(R.string.download_pre_check_no_internet);
        return;
      }
      getMainActivity().playOnlineMusic(entity, playList, getScreenName());
      getMainActivity().navigation(R.id.actionToPlayer);
      if (!TextUtils.isEmpty(entity.getCb_url())) {
        AppExecutors.getInstance().networkIo().execute(new CallbackUrlAccessTask(entity.getCb_url()));
      }
    });

    // A partial rebind carries the updated entity as payloads[0], and its state decides whether to
    // animate, not the bound entity's state. Example: a payload in state 14 sets needAnim, so the
    // share-icon reset further down is skipped while the heartbeat animation runs.
    if (payloads != null && !payloads.isEmpty()
        && (payloads.get(0) instanceof NewEntity)
        && (((NewEntity) payloads.get(0)).getDownloadState() == 14)) {
      needAnim = true;
      playHeartbeatAnimation(binding.waShare, this);
    }

    binding.waShare.setOnClickListener(v -> doDiscoverWaShare(entity.getTitle(), entity.getArtist()));

    downloadImageView.setOnClickListener(v -> {
      // The dialog opens only in state 0 or 13, and only after preCheckCanDownload passes; taps in
      // any other state do nothing.
      if (entity.getDownloadState() == 0
          || entity.getDownloadState() == 0
          || entity.getDownloadState() == 13) {

        if (!preCheckCanDownload()) {
          return;
        }

        showDownloadSelectDialog(entity, downloadImageView, getScreenName(), eventCategory);
      }
    });
    binding.isSelf.setVisibility(TextUtils.isEmpty(entity.getRelative_path()) ? View.GONE : View.VISIBLE);

    // Rows are recycled, so a rotation left over from an earlier binding is cleared before the
    // icon for the current state is set.
    downloadImageView.clearAnimation();
    if (!needAnim) {
      if (entity.getDownloadState() == 14) {
        binding.waShare.setImageResource(R.drawable.svg_whatsapp);
      } else {
        binding.waShare.setImageResource(R.drawable.svg_share_right);
      }
    }
    // State 11 spins a still image with rotateAnimation. State 12 uses the frame animation
    // drawable, stores it as the view tag and starts it unless it is already running. States 0 and
    // 13 show the download icon and state 14 the other icon. Any other state keeps whatever image
    // the recycled view already had.
    if (entity.getDownloadState() == 11) {
      downloadImageView.setImageResource(R.mipmap.m_downloads_loading);
      downloadImageView.startAnimation(rotateAnimation);
    } else if (entity.getDownloadState() == 12) {
      downloadImageView.setImageResource(R.drawable.downloading_music_ic);
      AnimationDrawable animationDrawable = (AnimationDrawable) downloadImageView.getDrawable();
      downloadImageView.setTag(animationDrawable);
      if (null != animationDrawable && !animationDrawable.isRunning()) {
        animationDrawable.start();
      }
    } else if (entity.getDownloadState() == 13 ||
        entity.getDownloadState() == 0) {
      downloadImageView.setImageResource(R.mipmap.x_download_icon);
    } else if (entity.getDownloadState() == 14) {
      downloadImageView.setImageResource(R.mipmap.x_download_suc);
    }

    // The cover is loaded at coverSize pixels in both dimensions, the 64dp size read in
    // onViewCreated.
    GlideUtil.loadIconFromUri(getMainActivity(), Uri.parse(entity.getCover()), binding.icon, R.drawable.svg_music_default_icon, coverSize, coverSize);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Scoped to the activity, not to this fragment, so the download state outlives this fragment's
    // view.
    downloadStateViewModel = new ViewModelProvider(getMainActivity()).get(DownloadStateViewModel.class);
    coverSize = getResources().getDimensionPixelSize(R.dimen.dp_64);

    contentLayout = view.findViewById(R.id.clContent);
    networkLayout = view.findViewById(R.id.clNetwork);

    tryButton = view.findViewById(R.id.btnTry);
    // While still offline, the retry button shows a toast and the no-network layout stays; the
    // subclass's netWorkTryAgain runs only when a connection is available.
    tryButton.setOnClickListener(v -> {
      if (NetworkTypeHelper.isNetWorkNotAvailable()) {
        toastMsg(R.string.download_pre_check_no_internet);
        return;
      }
      netWorkTryAgain();
    });
  }

  @Override
  public int getLayout() {
    return R.layout.fragment_discover_base;
  }

  public abstract int getSpanCount();

  public abstract void onDownloadWaiting(String id);

  public abstract void netWorkTryAgain();

  /**
   * Undoes showNoNetWork before the base class handles the empty result, so the content area is
   * what stays visible.
   */
  @Override
  public void defaultShowNoResult() {
    if (contentLayout != null) {
      contentLayout.setVisibility(View.VISIBLE);
    }
    if (networkLayout != null) {
      networkLayout.setVisibility(View.GONE);
    }
    super.defaultShowNoResult();
  }

  /**
   * Like defaultShowNoResult, this brings the content layout back first, so a retry started from
   * the no-network screen shows its loading state.
   */
  @Override
  public void showLoading() {
    if (contentLayout != null) {
      contentLayout.setVisibility(View.VISIBLE);
    }
    if (networkLayout != null) {
      networkLayout.setVisibility(View.GONE);
    }
    super.showLoading();
  }

  /**
   * Returns null for any position outside the current list, for example position 5 in a five-item
   * list. Otherwise it casts the item to NewEntity, so it is valid only while the list holds song
   * rows.
   */
  public NewEntity getNeedUpdateEntity(int position) {
    return position >= adapter.getCurrentList().size() || position < 0 ? null : (NewEntity) adapter.getCurrentList().get(position);
  }

  public GridLayoutManager getGridLayoutManager() {
    return new MyGridLayoutManager(getContext(), getSpanCount());
  }

  public LinearLayoutManager getLinearLayoutManager() {
    return new MyLinearLayoutManager(getContext());
  }

  @Override
  public void initAdapter() {
    // Every bind, payload rebinds included, goes to the subclass's bindViewHolderData.
    adapter = new BaseListAdapter<ENTITY, ITEM_BINDING>(getItemLayout(), diffCallback) {
      @Override
      public void bindData(@NonNull BaseViewHolder<ITEM_BINDING> holder, @NonNull ENTITY entity, @Nullable List<Object> payloads) {
        bindViewHolderData(holder, entity, payloads);
      }
    };
    // A span count of 0 selects a linear list; any other value selects a grid with that many
    // columns.
    recyclerView.setLayoutManager(getSpanCount() == 0 ? getLinearLayoutManager() : getGridLayoutManager());
    recyclerView.setAdapter(adapter);
  }

  public void showDownloadSelectDialog(NewEntity entity, View view, String screenName, String eventCategory) {
    // The dialog is built on the main activity, so nothing is shown when there is no activity or
    // it is finishing.
    if (getMainActivity() == null || getMainActivity().isFinishing()) {
      return;
    }
    new DownloadSelectDialog(getMainActivity(), entity.getUrl(), entity.getTitle(), entity.getTh_id(), entity.getRelative_path(),
        entity.getMv_url(), view,
        screenName, this, eventCategory, new DownloadSelectDialog.DoTaskCallback() {
      @Override
      public void startDoTask() {
        onDownloadWaiting(entity.getTh_id());
      }
    }).show();

  }

  /**
   * The opposite of showLoading: it hides the content and shows the layout that holds the retry
   * button.
   */
  public void showNoNetWork() {
    if (contentLayout != null) {
      contentLayout.setVisibility(View.GONE);
    }
    if (networkLayout != null) {
      networkLayout.setVisibility(View.VISIBLE);
    }
  }
}
