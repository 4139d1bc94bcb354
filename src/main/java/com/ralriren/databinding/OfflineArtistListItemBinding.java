/*
 * Binding type for the offline_artist_list_item layout. It exposes an image view and three text
 * views for an artist row and holds a bindable ArtistEntity. Subclasses implement setItem. The
 * static factories either inflate the layout or wrap an existing view, and the short overloads
 * supply DataBindingUtil's default component.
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

import com.ralriren.discover.dao.entity.ArtistEntity;
import com.mx.in.R;

public abstract class OfflineArtistListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView unfollowText;

  /**
   * Returned by getItem; it may be null.
   */
  @Bindable
  public ArtistEntity mItem;

  /**
   * nameText, followText and unfollowText share the TextView type, so only the argument order
   * keeps them apart.
   */
  public OfflineArtistListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView nameText, TextView followText, TextView unfollowText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.nameText = nameText;
    this.followText = followText;
    this.unfollowText = unfollowText;
  }

  /**
   * Implementations store the item and arrange for the views to be updated.
   */
  public abstract void setItem(@Nullable ArtistEntity item);

  @Nullable
  public ArtistEntity getItem() {
    return mItem;
  }

  @NonNull
  public static OfflineArtistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OfflineArtistListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with attachToRoot set to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static OfflineArtistListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfflineArtistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id. With attachToRoot true, the view is added to root.
    return ViewDataBinding.<OfflineArtistListItemBinding>inflateInternal(inflater, R.layout.offline_artist_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OfflineArtistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated row is returned detached.
    return ViewDataBinding.<OfflineArtistListItemBinding>inflateInternal(inflater, R.layout.offline_artist_list_item, null, false, component);
  }

  @Deprecated
  public static OfflineArtistListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout and casts the result.
    return (OfflineArtistListItemBinding)bind(component, view, R.layout.offline_artist_list_item);
  }
}
