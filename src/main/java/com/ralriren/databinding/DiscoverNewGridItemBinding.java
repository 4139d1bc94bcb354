package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.ralriren.discover.dao.entity.ChartsEntity;
import com.mx.in.R;

/**
 * Base for discover_new_grid_item, one chart tile: its cover and the chart title.
 */
public abstract class DiscoverNewGridItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Set through setItem, which schedules the rebind.
   */
  @Bindable
  public ChartsEntity mItem;

  public DiscoverNewGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView icon, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setItem(@Nullable ChartsEntity item);

  @Nullable
  public ChartsEntity getItem() {
    return mItem;
  }

  @NonNull
  public static DiscoverNewGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscoverNewGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DiscoverNewGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscoverNewGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DiscoverNewGridItemBinding>inflateInternal(inflater, R.layout.discover_new_grid_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DiscoverNewGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiscoverNewGridItemBinding>inflateInternal(inflater, R.layout.discover_new_grid_item, null, false, component);
  }

  @Deprecated
  public static DiscoverNewGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a discover_new_grid_item inflation.
    return (DiscoverNewGridItemBinding)bind(component, view, R.layout.discover_new_grid_item);
  }
}
