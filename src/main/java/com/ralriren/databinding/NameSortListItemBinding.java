/*
 * Declares the typed view fields and a bindable MusicEntity item for the name_sort_list_item
 * layout, plus static factories that inflate or bind that layout. A concrete subclass implements
 * setItem and passes the views into the constructor in the fixed order below. The non-deprecated
 * factories only add DataBindingUtil's default component and forward to the deprecated overloads,
 * which do the work by layout id.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

public abstract class NameSortListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView artistName;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatImageView addPlaylistIcon;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView sizeText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Holds the last item given to setItem. getItem returns it, and it may be null.
   */
  @Bindable
  public MusicEntity mItem;

  /**
   * Each view is stored once in a final field. Callers must pass the views in exactly this order:
   * several share the type AppCompatImageView or AppCompatTextView, so a swap compiles but binds
   * the wrong view.
   */
  public NameSortListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView artistName, AppCompatTextView durationText, ShapeableImageView icon,
      AppCompatImageView addPlaylistIcon, AppCompatImageView menuIcon,
      AppCompatImageView shareIcon, ProgressBar progress, AppCompatTextView sizeText,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistName = artistName;
    this.durationText = durationText;
    this.icon = icon;
    this.addPlaylistIcon = addPlaylistIcon;
    this.menuIcon = menuIcon;
    this.shareIcon = shareIcon;
    this.progress = progress;
    this.sizeText = sizeText;
    this.titleText = titleText;
  }

  /**
   * Implementations store the item and schedule the views to be updated.
   */
  public abstract void setItem(@Nullable MusicEntity item);

  @Nullable
  public MusicEntity getItem() {
    return mItem;
  }

  @NonNull
  public static NameSortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NameSortListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot set to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static NameSortListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NameSortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.name_sort_list_item and returns its binding. With attachToRoot true, the
    // new view is added to root.
    return ViewDataBinding.<NameSortListItemBinding>inflateInternal(inflater, R.layout.name_sort_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NameSortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated row is returned detached.
    return ViewDataBinding.<NameSortListItemBinding>inflateInternal(inflater, R.layout.name_sort_list_item, null, false, component);
  }

  @Deprecated
  public static NameSortListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout and casts the result to this type.
    return (NameSortListItemBinding)bind(component, view, R.layout.name_sort_list_item);
  }
}
