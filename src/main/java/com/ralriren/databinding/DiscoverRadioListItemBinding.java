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
import com.ralriren.discover.dao.entity.RadioEntity;
import com.mx.in.R;

/**
 * Base for discover_radio_list_item: the radio cover, its play icon and the title text that
 * the subclass fills from the RadioEntity.
 */
public abstract class DiscoverRadioListItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Set through setItem, which schedules the rebind.
   */
  @Bindable
  public RadioEntity mItem;

  public DiscoverRadioListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView cover, AppCompatImageView ivPlay, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.ivPlay = ivPlay;
    this.title = title;
  }

  public abstract void setItem(@Nullable RadioEntity item);

  @Nullable
  public RadioEntity getItem() {
    return mItem;
  }

  @NonNull
  public static DiscoverRadioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscoverRadioListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DiscoverRadioListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscoverRadioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DiscoverRadioListItemBinding>inflateInternal(inflater, R.layout.discover_radio_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DiscoverRadioListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiscoverRadioListItemBinding>inflateInternal(inflater, R.layout.discover_radio_list_item, null, false, component);
  }

  @Deprecated
  public static DiscoverRadioListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a discover_radio_list_item inflation.
    return (DiscoverRadioListItemBinding)bind(component, view, R.layout.discover_radio_list_item);
  }
}
