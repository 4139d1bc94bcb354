/*
 * Declares the binding type for the offline_artist_title_list_item layout, with two image views, a
 * title text view and a bindable OfflineArtistTitleEntity item. A subclass implements setItem. The
 * static factories inflate by layout id or wrap an existing view, and the short forms add
 * DataBindingUtil's default component.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralriren.dao.entity.OfflineArtistTitleEntity;
import com.mx.in.R;

public abstract class OfflineArtistTitleListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Returned by getItem; null until an item is set.
   */
  @Bindable
  public OfflineArtistTitleEntity mItem;

  /**
   * leftIcon and rightIcon are both ImageView, so swapping them still compiles. Only the caller's
   * argument order decides which is which.
   */
  public OfflineArtistTitleListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView leftIcon, ImageView rightIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
  }

  /**
   * Implementations decide how a new item reaches the views.
   */
  public abstract void setItem(@Nullable OfflineArtistTitleEntity item);

  @Nullable
  public OfflineArtistTitleEntity getItem() {
    return mItem;
  }

  @NonNull
  public static OfflineArtistTitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OfflineArtistTitleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent with attachToRoot set to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static OfflineArtistTitleListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfflineArtistTitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<OfflineArtistTitleListItemBinding>inflateInternal(inflater, R.layout.offline_artist_title_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OfflineArtistTitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view, since no parent is given.
    return ViewDataBinding.<OfflineArtistTitleListItemBinding>inflateInternal(inflater, R.layout.offline_artist_title_list_item, null, false, component);
  }

  @Deprecated
  public static OfflineArtistTitleListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view of this layout and casts the result to this type.
    return (OfflineArtistTitleListItemBinding)bind(component, view, R.layout.offline_artist_title_list_item);
  }
}
