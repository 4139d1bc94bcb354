/*
 * Data binding class for the discover_apps_list_big_video_item layout, the video variant of the
 * offer card. It holds final references to description and name text, an icon, the cbExtend image,
 * a progress bar, an XpVideoViewLayout and a button text, plus one bindable OfferApp. Overloads
 * without a component obtain DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads. Those give this layout id to inflateInternal or bind. setItem is abstract, so the
 * concrete binding decides which views show item data.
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
import com.xx.videoplayer.XpVideoViewLayout;

import app.download.offer.OfferApp;

public abstract class DiscoverAppsListBigVideoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView cbExtend;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stored like the other views; this class never starts or configures playback.
   */
  @NonNull
  public final XpVideoViewLayout videoPlayer;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView tvButton;

  /**
   * Only a concrete setItem writes this, so getItem may return null.
   */
  @Bindable
  public OfferApp mItem;

  /**
   * Each argument must be the view found in the inflated layout for its position here; the
   * constructor only stores them.
   */
  public DiscoverAppsListBigVideoItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ImageView icon, ImageView cbExtend,
      ProgressBar progressBar, XpVideoViewLayout videoPlayer, TextView appName, TextView tvButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.icon = icon;
    this.cbExtend = cbExtend;
    this.progressBar = progressBar;
    this.videoPlayer = videoPlayer;
    this.appName = appName;
    this.tvButton = tvButton;
  }

  public abstract void setItem(@Nullable OfferApp item);

  @Nullable
  public OfferApp getItem() {
    return mItem;
  }

  @NonNull
  public static DiscoverAppsListBigVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscoverAppsListBigVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DiscoverAppsListBigVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params and does not receive the view.
    return ViewDataBinding.<DiscoverAppsListBigVideoItemBinding>inflateInternal(inflater, R.layout.discover_apps_list_big_video_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DiscoverAppsListBigVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the view detached, without parent layout params.
    return ViewDataBinding.<DiscoverAppsListBigVideoItemBinding>inflateInternal(inflater, R.layout.discover_apps_list_big_video_item, null, false, component);
  }

  public static DiscoverAppsListBigVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiscoverAppsListBigVideoItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is correct only for a view inflated from discover_apps_list_big_video_item.
    return (DiscoverAppsListBigVideoItemBinding)bind(component, view, R.layout.discover_apps_list_big_video_item);
  }
}
