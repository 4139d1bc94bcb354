/*
 * Declares typed references to the share sort row's seven views and a bindable MusicEntity, plus
 * static factories for the share_sort_list_item layout. Each inflate overload ends in
 * inflateInternal with that layout id, and each bind overload in the base bind with the same id.
 * The overloads without a component pass DataBindingUtil's default. The subclass casts the mapped
 * views, passes them through the constructor and implements setItem.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralriren.dao.entity.MusicEntity;
import com.mx.in.R;

public abstract class ShareSortListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView artistView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ImageView waShareIcon;

  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView titleView;

  @Bindable
  public MusicEntity item;

  /**
   * Stores the already-cast views in final fields, so each reference is fixed once the binding is
   * constructed.
   */
  public ShareSortListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView artistView, AppCompatCheckBox checkbox, TextView durationView,
      AppCompatImageView icon, ImageView waShareIcon, TextView sizeView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistView = artistView;
    this.checkbox = checkbox;
    this.durationView = durationView;
    this.icon = icon;
    this.waShareIcon = waShareIcon;
    this.sizeView = sizeView;
    this.titleView = titleView;
  }

  /**
   * ShareSortListItemBindingImpl also sets a dirty bit and requests a rebind when this is called.
   */
  public abstract void setItem(@Nullable MusicEntity item);

  @Nullable
  public MusicEntity getItem() {
    return item;
  }

  @NonNull
  public static ShareSortListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the row is inflated standalone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShareSortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareSortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives the inflated row its layout params, and attachToRoot decides whether the row is
    // added to that parent.
    return ViewDataBinding.<ShareSortListItemBinding>inflateInternal(inflater, R.layout.share_sort_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShareSortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Like the overload above with a null parent and no attach, using the given component.
    return ViewDataBinding.<ShareSortListItemBinding>inflateInternal(inflater, R.layout.share_sort_list_item, null, false, component);
  }

  public static ShareSortListItemBinding bind(@NonNull View view) {
    // view must be the root of a share_sort_list_item layout, because that layout id decides which
    // binding is built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareSortListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShareSortListItemBinding)bind(component, view, R.layout.share_sort_list_item);
  }
}
