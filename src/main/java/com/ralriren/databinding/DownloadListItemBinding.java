/*
 * Declares the typed view fields and the DownloadHistoryEntity variable for the download_list_item
 * layout, plus static factories that inflate or bind that layout. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.download_list_item and returns a concrete
 * subclass holding the mapped views. Callers then pass an entity through the abstract setEntity.
 * The view fields are final and set once by the constructor, so they point at the same view tree
 * for the binding's whole life.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.mx.in.R;

public abstract class DownloadListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final AppCompatTextView btnPause;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatTextView tvSize;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatImageView ivMedia;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvExtra;

  /**
   * getEntity reads this field and the subclass's setEntity writes it; it may be null.
   */
  @Bindable
  public DownloadHistoryEntity mEntity;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged. The views must arrive in exactly this
   * parameter order, because the order alone decides which field each one lands in.
   */
  public DownloadListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnLayout, AppCompatTextView btnPause, AppCompatTextView tvStatus,
      View divider, AppCompatImageView ivMenu, AppCompatTextView tvSize,
      ShapeableImageView ivCover, AppCompatImageView ivAction, AppCompatImageView ivMedia,
      AppCompatTextView tvName, ProgressBar progressBar, AppCompatTextView tvTime,
      AppCompatTextView tvProgress, AppCompatTextView tvExtra) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.btnPause = btnPause;
    this.tvStatus = tvStatus;
    this.divider = divider;
    this.ivMenu = ivMenu;
    this.tvSize = tvSize;
    this.ivCover = ivCover;
    this.ivAction = ivAction;
    this.ivMedia = ivMedia;
    this.tvName = tvName;
    this.progressBar = progressBar;
    this.tvTime = tvTime;
    this.tvProgress = tvProgress;
    this.tvExtra = tvExtra;
  }

  public abstract void setEntity(@Nullable DownloadHistoryEntity entity);

  @Nullable
  public DownloadHistoryEntity getEntity() {
    return mEntity;
  }

  @NonNull
  public static DownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; a null root gives the view no
    // parent layout params.
    return ViewDataBinding.<DownloadListItemBinding>inflateInternal(inflater, R.layout.download_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<DownloadListItemBinding>inflateInternal(inflater, R.layout.download_list_item, null, false, component);
  }

  public static DownloadListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from download_list_item.
    return (DownloadListItemBinding)bind(component, view, R.layout.download_list_item);
  }
}
