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
import com.ralriren.discover.dao.entity.ArtistNetEntity;
import com.mx.in.R;

/**
 * Base for discover_artits_list_item, one online artist row: cover, name and the follow /
 * unfollow buttons, whose visibility ArtistsFragment sets from the entity.
 */
public abstract class DiscoverArtitsListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView follow;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView unFollow;

  /**
   * Set through setItem, which schedules the rebind.
   */
  @Bindable
  public ArtistNetEntity mItem;

  public DiscoverArtitsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView follow, ShapeableImageView icon, AppCompatTextView name, AppCompatTextView unFollow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.follow = follow;
    this.icon = icon;
    this.name = name;
    this.unFollow = unFollow;
  }

  public abstract void setItem(@Nullable ArtistNetEntity item);

  @Nullable
  public ArtistNetEntity getItem() {
    return mItem;
  }

  @NonNull
  public static DiscoverArtitsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscoverArtitsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DiscoverArtitsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscoverArtitsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DiscoverArtitsListItemBinding>inflateInternal(inflater, R.layout.discover_artits_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DiscoverArtitsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DiscoverArtitsListItemBinding>inflateInternal(inflater, R.layout.discover_artits_list_item, null, false, component);
  }

  @Deprecated
  public static DiscoverArtitsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a discover_artits_list_item inflation.
    return (DiscoverArtitsListItemBinding)bind(component, view, R.layout.discover_artits_list_item);
  }
}
