package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.ralriren.discover.dao.entity.NewEntity;
import com.mx.in.R;

/**
 * Base for discover_new_list_item, one online song row: cover, title, artist and length from
 * the NewEntity, plus the download, own-copy mark and WhatsApp share views the fragment drives.
 */
public abstract class DiscoverNewListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView artist;

  @NonNull
  public final AppCompatImageView download;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatImageView isSelf;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView waShare;

  /**
   * Set through setItem, which schedules the rebind.
   */
  @Bindable
  public NewEntity mItem;

  public DiscoverNewListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView artist, AppCompatImageView download, AppCompatTextView duration, ShapeableImageView icon, AppCompatImageView isSelf, AppCompatTextView title, AppCompatImageView waShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artist = artist;
    this.download = download;
    this.duration = duration;
    this.icon = icon;
    this.isSelf = isSelf;
    this.title = title;
    this.waShare = waShare;
  }

  public abstract void setItem(@Nullable NewEntity item);

  @Nullable
  public NewEntity getItem() {
    return mItem;
  }

  @NonNull
  public static DiscoverNewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscoverNewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DiscoverNewListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscoverNewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DiscoverNewListItemBinding>inflateInternal(inflater, R.layout.discover_new_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DiscoverNewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiscoverNewListItemBinding>inflateInternal(inflater, R.layout.discover_new_list_item, null, false, component);
  }

  @Deprecated
  public static DiscoverNewListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a discover_new_list_item inflation.
    return (DiscoverNewListItemBinding)bind(component, view, R.layout.discover_new_list_item);
  }
}
