/*
 * Declares typed references to the recommended songs row's six views and a bindable
 * YTMusicDownloadInfo item, plus static factories for the recommend_songs_list_item layout. The
 * inflate overloads funnel into inflateInternal with that layout id, and the bind overloads into
 * the base bind with the same id. The overloads without a component use DataBindingUtil's default.
 * The concrete subclass supplies the views through the constructor and implements setItem.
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
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.mx.in.R;

public abstract class RecommendSongsListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView downloadButton;

  @NonNull
  public final AppCompatTextView durationView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatTextView tagView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView viewCountView;

  @Bindable
  public YTMusicDownloadInfo item;

  /**
   * The caller passes views already cast from their slots. They are kept in final fields, so the
   * row's view references are fixed once the binding exists.
   */
  public RecommendSongsListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView downloadButton, AppCompatTextView durationView,
      ShapeableImageView icon, AppCompatTextView tagView, AppCompatTextView titleView,
      AppCompatTextView viewCountView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.durationView = durationView;
    this.icon = icon;
    this.tagView = tagView;
    this.titleView = titleView;
    this.viewCountView = viewCountView;
  }

  /**
   * RecommendSongsListItemBindingImpl stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setItem(@Nullable YTMusicDownloadInfo item);

  @Nullable
  public YTMusicDownloadInfo getItem() {
    return item;
  }

  @NonNull
  public static RecommendSongsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the row gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecommendSongsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecommendSongsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout params, and attachToRoot decides whether the inflated row is added to
    // that parent as well.
    return ViewDataBinding.<RecommendSongsListItemBinding>inflateInternal(inflater, R.layout.recommend_songs_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RecommendSongsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with no parent and no attach, but using the given component.
    return ViewDataBinding.<RecommendSongsListItemBinding>inflateInternal(inflater, R.layout.recommend_songs_list_item, null, false, component);
  }

  public static RecommendSongsListItemBinding bind(@NonNull View view) {
    // view must be the root of a recommend_songs_list_item layout, since that layout id picks the
    // binding class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecommendSongsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecommendSongsListItemBinding)bind(component, view, R.layout.recommend_songs_list_item);
  }
}
