/*
 * Data binding class for the added_play_list_item layout, holding final references to the row's
 * four views and one bindable PlayListEntity. The inflate and bind overloads that take no
 * component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads.
 * Those pass this layout id to the library's inflateInternal or bind. AddedPlayListItemBindingImpl
 * supplies setItem and decides which views actually show item data.
 */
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
import com.ralriren.dao.entity.PlayListEntity;
import com.mx.in.R;

public abstract class AddedPlayListItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatTextView listCount;

  @NonNull
  public final AppCompatTextView listTitle;

  /**
   * Written by the subclass's setItem and null until then; getItem returns it unchanged.
   */
  @Bindable
  public PlayListEntity mItem;

  /**
   * The views arrive already located in the inflated tree. _localFieldCount is the number of
   * observable fields the subclass tracks; AddedPlayListItemBindingImpl passes 0.
   */
  public AddedPlayListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView icon, AppCompatImageView ivMenu, AppCompatTextView listCount,
      AppCompatTextView listTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.ivMenu = ivMenu;
    this.listCount = listCount;
    this.listTitle = listTitle;
  }

  public abstract void setItem(@Nullable PlayListEntity item);

  @Nullable
  public PlayListEntity getItem() {
    return mItem;
  }

  @NonNull
  public static AddedPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddedPlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddedPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the new view is not added to root, and root only supplies layout
    // params.
    return ViewDataBinding.<AddedPlayListItemBinding>inflateInternal(inflater, R.layout.added_play_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AddedPlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view comes back detached, without parent layout params.
    return ViewDataBinding.<AddedPlayListItemBinding>inflateInternal(inflater, R.layout.added_play_list_item, null, false, component);
  }

  public static AddedPlayListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddedPlayListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from added_play_list_item.
    return (AddedPlayListItemBinding)bind(component, view, R.layout.added_play_list_item);
  }
}
