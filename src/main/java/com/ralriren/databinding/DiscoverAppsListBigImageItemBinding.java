/*
 * Data binding class for the discover_apps_list_big_image_item layout, holding final references to
 * seven views of an app offer card and one bindable OfferApp. The seven views are description and
 * name text, a big image, an icon, the cbExtend image, a download progress bar and a button text.
 * Overloads without a component look up DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads. Those pass this layout id to inflateInternal or bind.
 * DiscoverAppsListBigImageItemBindingImpl fills only description and appName from the item,
 * leaving the other views for callers to drive.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

import app.download.offer.OfferApp;

public abstract class DiscoverAppsListBigImageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView bigIcon;

  @NonNull
  public final ImageView cbExtend;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView tvButton;

  /**
   * Null until the subclass's setItem stores a value.
   */
  @Bindable
  public OfferApp mItem;

  /**
   * The parameter order differs from the layout's slot order. The subclass casts each slot to the
   * matching parameter, so the two lists must change together.
   */
  public DiscoverAppsListBigImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ImageView bigIcon, ImageView cbExtend,
      ImageView icon, ProgressBar pbDownload, TextView appName, TextView tvButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.bigIcon = bigIcon;
    this.cbExtend = cbExtend;
    this.icon = icon;
    this.pbDownload = pbDownload;
    this.appName = appName;
    this.tvButton = tvButton;
  }

  public abstract void setItem(@Nullable OfferApp item);

  @Nullable
  public OfferApp getItem() {
    return mItem;
  }

  @NonNull
  public static DiscoverAppsListBigImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscoverAppsListBigImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscoverAppsListBigImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The four-argument form lets a caller attach to root directly; with attachToRoot false, root
    // only supplies layout params.
    return ViewDataBinding.<DiscoverAppsListBigImageItemBinding>inflateInternal(inflater, R.layout.discover_apps_list_big_image_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DiscoverAppsListBigImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the card is returned detached.
    return ViewDataBinding.<DiscoverAppsListBigImageItemBinding>inflateInternal(inflater, R.layout.discover_apps_list_big_image_item, null, false, component);
  }

  public static DiscoverAppsListBigImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiscoverAppsListBigImageItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view inflated from discover_apps_list_big_image_item.
    return (DiscoverAppsListBigImageItemBinding)bind(component, view, R.layout.discover_apps_list_big_image_item);
  }
}
