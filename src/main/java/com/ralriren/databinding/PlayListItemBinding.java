/*
 * Declares typed references to the play list row's seven views and a bindable MusicEntity, plus
 * static factories for the play_list_item layout. Every inflate overload ends in inflateInternal
 * with that layout id, and both bind overloads end in the base bind with the same id. The
 * overloads that take no component pass DataBindingUtil's default one. The subclass casts each
 * mapped view and passes it through the constructor, then implements setItem.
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
import com.ralriren.dao.entity.MusicEntity;
import com.mx.in.R;

public abstract class PlayListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView artistView;

  @NonNull
  public final AppCompatTextView durationView;

  @NonNull
  public final AppCompatImageView favoriteIcon;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatTextView sizeView;

  @NonNull
  public final AppCompatTextView titleView;

  @Bindable
  public MusicEntity item;

  /**
   * Each view arrives already cast from its mapped slot. The fields are final, so these references
   * never change for the life of the binding.
   */
  public PlayListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView artistView, AppCompatTextView durationView,
      AppCompatImageView favoriteIcon, ShapeableImageView icon, AppCompatImageView menuIcon,
      AppCompatTextView sizeView, AppCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistView = artistView;
    this.durationView = durationView;
    this.favoriteIcon = favoriteIcon;
    this.icon = icon;
    this.menuIcon = menuIcon;
    this.sizeView = sizeView;
    this.titleView = titleView;
  }

  /**
   * PlayListItemBindingImpl also sets a dirty bit and requests a rebind after storing the entity.
   */
  public abstract void setItem(@Nullable MusicEntity item);

  @Nullable
  public MusicEntity getItem() {
    return item;
  }

  @NonNull
  public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the row is inflated standalone, without parent layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated row, and attachToRoot decides whether the row
    // is also added to that parent.
    return ViewDataBinding.<PlayListItemBinding>inflateInternal(inflater, R.layout.play_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlayListItemBinding>inflateInternal(inflater, R.layout.play_list_item, null, false, component);
  }

  public static PlayListItemBinding bind(@NonNull View view) {
    // view must be the root of a play_list_item layout, because that layout id selects which
    // binding class is built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlayListItemBinding)bind(component, view, R.layout.play_list_item);
  }
}
