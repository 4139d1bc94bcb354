/*
 * Wraps the views of the third_video_list_item layout and holds the YTMusicDownloadInfo item they
 * show. The static inflate methods build the view tree from that layout, and the bind methods
 * attach to a view that is already inflated; each one ends in ViewDataBinding with either the
 * given component or the default one. A subclass supplies setItem, which stores the item in mItem
 * and fills the text views, and getItem reads that item back.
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

public abstract class ThirdVideoListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView downloadBtn;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final AppCompatTextView tagText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView viewCountText;

  /**
   * This is set only through a subclass's setItem, so it stays null until then; getItem returns it
   * unchanged.
   */
  @Bindable
  public YTMusicDownloadInfo mItem;

  /**
   * The subclass passes the six views in after it has found them in the inflated root, and
   * _localFieldCount is handed on to ViewDataBinding.
   */
  public ThirdVideoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView downloadBtn, AppCompatTextView durationText, ShapeableImageView icon,
      AppCompatTextView tagText, AppCompatTextView titleText, AppCompatTextView viewCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.durationText = durationText;
    this.icon = icon;
    this.tagText = tagText;
    this.titleText = titleText;
    this.viewCountText = viewCountText;
  }

  public abstract void setItem(@Nullable YTMusicDownloadInfo item);

  @Nullable
  public YTMusicDownloadInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ThirdVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This works like the component overload below but uses the default component, so the result
    // has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ThirdVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ThirdVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ThirdVideoListItemBinding>inflateInternal(inflater, R.layout.third_video_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ThirdVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root and attachToRoot false, the caller must add the returned root view to a parent
    // itself.
    return ViewDataBinding.<ThirdVideoListItemBinding>inflateInternal(inflater, R.layout.third_video_list_item, null, false, component);
  }

  public static ThirdVideoListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ThirdVideoListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is created for the view, and the cast assumes that
    // binding is this class.
    return (ThirdVideoListItemBinding)bind(component, view, R.layout.third_video_list_item);
  }
}
